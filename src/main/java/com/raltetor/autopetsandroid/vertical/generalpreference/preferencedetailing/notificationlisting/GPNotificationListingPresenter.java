/*
 * Controls the notification listing screen. Binding the view starts a settings fetch; success
 * makes the list reload, and failure shows an alert whose accept retries the fetch and whose
 * reject closes the screen. Toggles from the adapter are written into the repository's working
 * copy. Save closes the screen at once if nothing changed; otherwise it posts the copy, with a
 * progress alert that either a confirmation or an error alert replaces. Every asynchronous
 * callback gets the view again and stops if it is gone.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.notificationlisting;

import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.settingchanging.APSettingChangingPresenter;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.notificationlisting.components.GPNotificationFixedData;

public class GPNotificationListingPresenter
        extends APSettingChangingPresenter<GPNotificationListingContract.View,
                                           GPNotificationListingContract.Repository>
        implements GPNotificationListingContract.Presenter {

    // region --- GPNotificationListingContract.Presenter METHOD ---

    // region - view alert

    @Override
    public void onUserAcceptUserSettingsFailureAlert() {
        // Each time the user accepts, this issues one new request, the same one made when the view
        // is bound.
        fetchUserSettings();
    }

    @Override
    public void onUserRejectUserSettingsFailureAlert() {
        GPNotificationListingContract.View view = getView();
        if (view == null) { return; }

        view.finishWithoutChangedSetting();
    }

    // endregion

    // region - User Action

    @Override
    public void onUserToggle(GPNotificationFixedData fixedData, boolean isEnabled) {
        GPNotificationListingContract.Repository repository = getRepo();
        if (repository == null) { return; }

        // The edit stays local until the user taps save.
        repository.setUserSettingEnabled(fixedData, isEnabled);

        // Update data in special requirement.
        switch (fixedData) {
            // Only the master switch triggers a full reload, because the alpha and enabled state
            // of every other item row depend on its value. For example, turning ALL off redraws
            // all item rows at half alpha with their switches disabled.
            case ALL:
                GPNotificationListingContract.View view = getView();
                if (view == null) { return; }

                view.loadListData();
                break;
        }
    }

    @Override
    public void onUserTapSaveButton() {
        GPNotificationListingContract.View view           = getView();
        GPNotificationListingContract.Repository repository = getRepo();
        if (view == null || repository == null) { return; }

        // If nothing changed, the screen closes without any network request.
        if (!hasSettingChanged()) {
            view.finishWithoutChangedSetting();
            return;
        }

        // The progress alert shown here is hidden in both the success callback and the failure
        // callback.
        view.showProgressAlert();

        repository.updateUserSettings(new APResponseSuccessErrorHandling<APViewAlert>() {
            @Override
            public void onSuccess() {
                // The view is fetched again because the screen may have been unbound while the
                // request was running.
                GPNotificationListingContract.View view = getView();
                if (view == null) { return; }

                view.hideProgressAlert();
                view.showSettingChangedConfirmingAlert();
            }

            @Override
            public void onFailure(APViewAlert errorViewAlert) {
                GPNotificationListingContract.View view = getView();
                if (view == null) { return; }

                view.hideProgressAlert();
                view.showGenericAlert(errorViewAlert);
            }
        });
    }

    @Override
    public boolean hasSettingChanged() {
        GPNotificationListingContract.Repository repository = getRepo();

        // With no repository this returns true; otherwise the answer comes from the repository's
        // comparison of the fetched copy and the working copy.
        return (repository == null ||
                repository.isUserSettingChanged());
    }

    // endregion

    // endregion

    // region --- LIFECYCLE METHOD ---

    @Override
    public void onBindView() {
        super.onBindView();

        // Each bind starts a fetch that, when it succeeds, replaces both the fetched copy and the
        // working copy in the repository, so any unsaved toggles are discarded.
        fetchUserSettings();
    }

    // endregion

    // region --- PRIVATE METHOD ---

    private void fetchUserSettings() {
        GPNotificationListingContract.Repository repository = getRepo();
        if (repository == null) { return; }

        // Success only redraws the list, because the repository has already stored the settings
        // before it reports back.
        repository.getUserSettings(new APResponseSuccessErrorHandling<APResponseError>() {
            @Override
            public void onSuccess() {
                GPNotificationListingContract.View view = getView();
                if (view == null) { return; }

                // Try to load list data.
                view.loadListData();
            }

            @Override
            public void onFailure(APResponseError responseError) {
                GPNotificationListingContract.View view = getView();
                if (view == null) { return; }

                // Show user setting failure alert.
                view.showUserSettingsFailureAlert();
            }
        });
    }

    // endregion

}
