/*
 * Shows the signed-in user's account details as a list and opens the password-changing screen when
 * a password row is tapped. onCreate sets the layout, binds the list view and gives the list an
 * adapter fed by the screen's repository; taps go to the presenter, which calls back
 * showPasswordChangingView on this activity.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.horizontal.controllers.APAuthenticationController;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.GPDetailingActivity;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.components.GPAccountFixedListData;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.components.GPAccountListAdapter;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.GPPasswordChangingActivity;

public class GPAccountListingActivity
        extends GPDetailingActivity<
        GPAccountListingContract.View,
        GPAccountListingContract.Repository,
        GPAccountListingContract.Presenter>
        implements GPAccountListingContract.View {

    //  VARIABLE
    GPAccountListAdapter listViewAdapter;

    //  VIEW BINDING
    @BindView(com.raltetor.autopetsandroid.R.id.list_view) ListView listView;

    //  VIEW - Initializing
    @Override protected GPAccountListingContract.Presenter initPresenter() {
        return new GPAccountListingPresenter();
    }

    @Override protected GPAccountListingContract.Repository initRepository() {
        // The repository is built for the currently authenticated user, so the name and email rows
        // show that user's data.
        Integer userId = APAuthenticationController.getAuthenticatedUserId();
        return new GPAccountListingRepository(userId);
    }

    //  VIEW - Changing
    @Override public void showPasswordChangingView() {
        final Intent intent = new Intent(this, GPPasswordChangingActivity.class);
        // Going through runOnUiThread lets the presenter call this from any thread; on the main
        // thread the start runs at once.
        runOnUiThread(() -> startActivity(intent));
    }

    //  OVERRIDE
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, otherwise the required list view cannot
        // be found and binding throws.
        setContentView(com.raltetor.autopetsandroid.R.layout.gp_activity_account_listing);
        ButterKnife.bind(this);
        // The screen's repository doubles as the adapter's data provider, since the Repository
        // contract extends GPAccountListAdapter.DataProviding.
        this.listViewAdapter = new GPAccountListAdapter(
            this,
            APAuthenticationController.getAuthenticatedUserId(),
            lazyInitRepository());
        this.listView.setAdapter(this.listViewAdapter);
        this.listView.setOnItemClickListener((parent, view, position, id) -> {
            Object object = this.listViewAdapter.getItem(position);
            // getItem returns Object, so rows that are not GPAccountFixedListData entries are
            // ignored.
            if (!(object instanceof GPAccountFixedListData)) {
                return;
            }
            GPAccountFixedListData source = (GPAccountFixedListData) object;
            switch (source) {
                // The password section header and the password item both start the same reset
                // flow; every other row does nothing.
                case SECTION_PASSWORD:
                case ITEM_PASSWORD:
                    this.presenter.onUserTapResetPassword();
                    break;
                default:
                    break;
            }
        });
    }

}
