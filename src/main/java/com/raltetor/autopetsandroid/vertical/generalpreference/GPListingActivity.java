/*
 * Shows the fixed list of six general preferences and passes each tap to the presenter. The
 * presenter answers through the View methods, which open account, notification or web screens, or
 * the sign-out alert, always on the UI thread. In onCreate, setContentView has to run before
 * ButterKnife.bind so list_view exists to be bound. The alert is built before the tap listener is
 * set, so a sign-out tap cannot find it missing. The presenter field comes from the base activity,
 * built via initPresenter.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APGeneralPreference;
import com.raltetor.autopetsandroid.vertical.generalpreference.components.GPArrayAdapter;
import com.raltetor.autopetsandroid.vertical.generalpreference.components.GPConstant;
import com.raltetor.autopetsandroid.vertical.generalpreference.components.GPSignOutConfirmingAlert;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.GPAccountListingActivity;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.notificationlisting.GPNotificationListingActivity;
import com.raltetor.autopetsandroid.vertical.generalpreference.webloading.GPWebLoadingActivity;
import com.raltetor.autopetsandroid.vertical.generalpreference.webloading.components.GPWebPage;

import java.util.Arrays;
import java.util.List;

/**
 * Listing of general preferences
 */
public class GPListingActivity extends APToolbarManagingActivity<GPListingContract.View, GPListingContract.Repository, GPListingContract.Presenter>
                               implements GPListingContract.View
{
    // Properties
    @BindView(R.id.list_view) ListView listView;
    /**
     * Holds APGeneralPreference values and renders them; its positions are what the click listener
     * reads back.
     */
    private GPArrayAdapter listViewArrayAdapter;

    // Alerts
    private GPSignOutConfirmingAlert signOutConfirmingAlert;

    // Activity Override
    @Override protected void onCreate(@Nullable Bundle savedInstanceState)
        {
            // Let super process
            super.onCreate(savedInstanceState);
            
            // Configure content view
            setContentView(R.layout.gp_activity_listing);

            // Configure ButterKnife
            ButterKnife.bind(this);

            // Configure alert
            signOutConfirmingAlert = new GPSignOutConfirmingAlert(this, (dialogInterface, i) -> 
                {presenter.onUserAcceptSignOutConfirmingAlert();});

            // Configure View
            listViewArrayAdapter = new GPArrayAdapter(this);
            // Rows appear in DATA_LIST order, which is the order the user sees.
            listViewArrayAdapter.addAll(Constant.DATA_LIST);
            listView.setAdapter(listViewArrayAdapter);
            // Maps the tapped enum value to the matching presenter callback; the activity itself
            // makes no navigation choices.
            listView.setOnItemClickListener((adapterView, view, i, l) -> 
            {
                // Get necessary data
                APGeneralPreference data = listViewArrayAdapter.getItem(i);
                    // A null item at the tapped position ends the tap silently.
                    if (data == null) { return; }

                // Tell presenter about user tap
                switch (data)
                    {
                        // Each of the six listed values has a case; any value without one would be
                        // ignored.
                        case ACCOUNT_DETAIL:    presenter.onUserTapAccountDetail(); break;
                        case NOTIFICATION:      presenter.onUserTapNotification(); break;
                        case QUESTION:          presenter.onUserTapQuestion(); break;
                        case SUPPORT:           presenter.onUserTapSupport(); break;
                        case PRIVACY:           presenter.onUserTapPrivacy(); break;
                        case SIGN_OUT:          presenter.onUserTapSignOut(); break;
                    }
            });
        }

    ///region -- Abstract Methods

    @Override protected GPListingContract.Presenter initPresenter() { return new GPListingPresenter(); }
    /**
     * The repository supplies the toolbar title through the base class.
     */
    @Override protected GPListingContract.Repository initRepository() { return new GPListingRepository(); }

    ///endregion

    ///region -- Interface GPListingContract.View

    @Override public void showSignOutConfirmingAlert()
        {
            // Skips a second show while the alert is already up, and does nothing if onCreate has
            // not built the alert yet.
            if ((signOutConfirmingAlert == null) || (signOutConfirmingAlert.isShowing()))
                {
                    return;
                }

            // runOnUiThread runs at once when already on the UI thread and posts otherwise, so the
            // presenter can call this from any thread.
            runOnUiThread(() -> signOutConfirmingAlert.show());
        }

    @Override
    public void showAccountListingView() {
            // The intent is built on the calling thread; only startActivity is posted to the UI
            // thread.
            Intent intent = new Intent(this, GPAccountListingActivity.class);
            runOnUiThread(() -> {
                startActivity(intent);
            });
    }

    @Override
    public void showNotificationListingView() {
            Intent intent = new Intent(this, GPNotificationListingActivity.class);
            runOnUiThread(() -> startActivity(intent));
    }

    @Override
    public void showWebLoadingView(GPWebPage webPage) {
            Intent intent = new Intent(this, GPWebLoadingActivity.class);
            // The page is stored under GPConstant.EXTRA_WEB_PAGE, where the started activity can
            // read it from its intent.
            intent.putExtra(GPConstant.EXTRA_WEB_PAGE, webPage);
            runOnUiThread(() -> startActivity(intent));
    }

    ///endregion

    ///region -- Constant

    private static class Constant
        {
            /**
             * Arrays.asList gives a fixed-size list; both the rows shown and their order are set
             * here.
             */
            static final List<APGeneralPreference> DATA_LIST = Arrays.asList(APGeneralPreference.ACCOUNT_DETAIL,
                                                                            APGeneralPreference.NOTIFICATION,
                                                                            APGeneralPreference.QUESTION,
                                                                            APGeneralPreference.SUPPORT,
                                                                            APGeneralPreference.PRIVACY,
                                                                            APGeneralPreference.SIGN_OUT);
        }

    ///endregion
}
