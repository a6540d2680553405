/*
 * Sets out the three MVP roles of the notification listing screen. The Presenter also serves as
 * the adapter's toggle listener and the Repository as the adapter's data provider, so the list
 * adapter works with both without going through the activity. The view only redraws rows and shows
 * a settings-load failure alert; everything else it needs comes from the setting-changing base
 * contract.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.notificationlisting;

import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.settingchanging.APSettingChangingContract;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.notificationlisting.components.GPNotificationArrayAdapter;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.notificationlisting.components.GPNotificationFixedData;

/**
 * MVP contract.
 * - V: {@link GPNotificationListingContract.View}
 * - P: {@link GPNotificationListingContract.Presenter}
 * - R: {@link GPNotificationListingContract.Repository}
 */
public interface GPNotificationListingContract {

    public interface View
            extends APSettingChangingContract.View {

        // region --- VIEW FUNCTIONALITY ---

        void showUserSettingsFailureAlert();

        /**
         * This asks the view to redraw the rows from the repository's current state, with no new
         * fetch.
         */
        void loadListData();

        // endregion

    }

    public interface Presenter
            extends APSettingChangingContract.Presenter<View, Repository>,
                    GPNotificationArrayAdapter.ToggleListening {

        // region --- VIEW ALERT ---

        void onUserAcceptUserSettingsFailureAlert();

        /**
         * Called when the user declines to retry after the settings failed to load.
         */
        void onUserRejectUserSettingsFailureAlert();

        // endregion

    }

    public interface Repository
            extends APSettingChangingContract.Repository,
                    GPNotificationArrayAdapter.DataProviding {

        // region --- REPOSITORY FUNCTIONALITY ---

        void getUserSettings(APResponseSuccessErrorHandling<APResponseError> responseListener);

        /**
         * This changes only the local working copy; nothing is sent until updateUserSettings is
         * called.
         */
        void setUserSettingEnabled(GPNotificationFixedData fixedData, boolean isEnabled);

        /**
         * The listener gets either success or a view alert that is ready to display.
         */
        void updateUserSettings(APResponseSuccessErrorHandling<APViewAlert> responseListener);

        /**
         * This should be true only when the working copy differs from the settings as fetched.
         */
        boolean isUserSettingChanged();

        // endregion

    }

}
