/*
 * Runs the notification-preferences screen: it inflates the layout, binds the list and save
 * button, and connects them to a presenter and a repository created through the base class's
 * initPresenter and initRepository hooks. The list adapter reads each row from the repository and
 * sends toggle events to the presenter. The presenter calls back into loadListData to redraw the
 * rows and into showUserSettingsFailureAlert when loading fails. The alert's two buttons and the
 * save button report to the presenter, which decides whether to retry, save or close.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.notificationlisting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.controllers.APAuthenticationController;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.settingchanging.APSettingChangingActivity;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.notificationlisting.components.GPNotificationArrayAdapter;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.notificationlisting.components.GPUserSettingsFailureAlert;

public class GPNotificationListingActivity
        extends APSettingChangingActivity<GPNotificationListingContract.View,
                                          GPNotificationListingContract.Repository,
                                          GPNotificationListingContract.Presenter>
        implements GPNotificationListingContract.View {

    // region --- VARIABLE & INNER CLASS ---

    // region - variable

    // region -- UI
    @BindView(R.id.list_view)
    ListView listView;

    @BindView(R.id.button_save)
    Button saveButton;
    // endregion

    @SuppressWarnings("FieldCanBeLocal")
    private GPNotificationArrayAdapter listViewAdapter;

    @SuppressWarnings("FieldCanBeLocal")
    private GPUserSettingsFailureAlert userSettingsFailureAlert;

    // endregion

    // endregion

    // region --- LIFECYCLE METHOD ---

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_activity_notification_listing);
        // The binding has to come after setContentView, because it looks up list_view and
        // button_save in the inflated layout; until then listView and saveButton are null.
        ButterKnife.bind(this);

        // Accepting the alert makes the presenter fetch the settings again, and rejecting it
        // closes the screen without saving.
        userSettingsFailureAlert = new GPUserSettingsFailureAlert(
                this,
                (dialog, which) -> presenter.onUserAcceptUserSettingsFailureAlert(),
                (dialog, which) -> presenter.onUserRejectUserSettingsFailureAlert()
        );

        // The presenter is the adapter's toggle listener and the repository is its data provider,
        // so every row's title, state, alpha and enabled flag comes from the repository, and every
        // switch change goes to the presenter.
        listViewAdapter =
                new GPNotificationArrayAdapter(
                        this,
                        lazyInitPresenter(),
                        lazyInitRepository()
                );
        listView.setAdapter(listViewAdapter);

        saveButton.setOnClickListener(v -> presenter.onUserTapSaveButton());
    }

    // endregion

    // region --- GPNotificationListingContract.View METHOD ---

    @Override
    public void showUserSettingsFailureAlert() {
        // The null check covers calls made before onCreate built the alert, and isShowing stops a
        // second copy of the dialog from opening. runOnUiThread makes sure the dialog is shown on
        // the UI thread, whichever thread the presenter calls from.
        if (userSettingsFailureAlert != null &&
            !userSettingsFailureAlert.isShowing()) {
            runOnUiThread(() -> userSettingsFailureAlert.show());
        }
    }

    @Override
    public void loadListData() {
        // This needs onCreate to have run, because listViewAdapter is assigned there. Notifying
        // the adapter makes every visible row read the repository again.
        listViewAdapter.notifyDataSetChanged();
    }

    // endregion

    // region --- APToolbarManagingActivity METHOD ---

    @Override
    protected GPNotificationListingContract.Presenter initPresenter() {
        return new GPNotificationListingPresenter();
    }

    @Override
    protected GPNotificationListingContract.Repository initRepository() {
        // The repository is tied to the user id that is authenticated when it is created; the id
        // is passed on as it is, including when it is null.
        Integer userId = APAuthenticationController.getAuthenticatedUserId();
        return new GPNotificationListingRepository(userId);
    }

    // endregion

}
