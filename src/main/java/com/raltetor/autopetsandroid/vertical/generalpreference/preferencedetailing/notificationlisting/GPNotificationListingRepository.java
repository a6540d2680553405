/*
 * Keeps two copies of the user's notification settings: oldUserSettings as fetched from the server
 * and newUserSettings as edited by the user. A fetch sets both copies from the server value,
 * toggles change only the working copy, save posts the working copy, and "changed" means the two
 * copies are not equal. For each GPNotificationFixedData row it also gives the adapter a title
 * from the app's string resources, a toggle state, an alpha and an enabled flag. The master ALL
 * setting dims and disables every other item row while it is off.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.notificationlisting;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.components.enums.APToggleState;
import com.raltetor.autopetsandroid.horizontal.controllers.APServerController;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.settingchanging.APSettingChangingRepository;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandler;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APUserSettings;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.notificationlisting.components.GPNotificationFixedData;

public class GPNotificationListingRepository
        extends APSettingChangingRepository
        implements GPNotificationListingContract.Repository {

    // region --- VARIABLE & INNER CLASS ---

    // region - variable

    private APUserSettings oldUserSettings;
    /**
     * This working copy is changed by setUserSettingEnabled and posted by updateUserSettings. Both
     * copies are null until the first successful fetch, and they are assigned together.
     */
    private APUserSettings newUserSettings;

    // endregion

    // region - inner class

    // Constant

    private abstract static class Constant {

        /**
         * Full opacity is for active rows, section rows and the master row.
         */
        static final float ALPHA_ENABLED  = 1.0f;
        /**
         * Half opacity is used for item rows while the master notification setting is off.
         */
        static final float ALPHA_DISABLED = 0.5f;

    }

    // endregion

    // endregion

    // region --- CONSTRUCTOR & LIFECYCLE METHOD ---

    public GPNotificationListingRepository(Integer userId) {
        // The base class keeps the user id, and getUserId returns it for both server calls.
        super(userId);
    }

    // endregion

    // region --- GPNotificationListingContract.Repository METHOD ---

    // region - data providing

    @Override
    public String getToolbarTitle() {
        APApp app = APApp.getApp();
        // Without an application instance this falls back to the base class title.
        if (app == null) { return super.getToolbarTitle(); }

        return app.getString(R.string.gp_title_listed_notification);
    }

    @Override
    public String getTitle(GPNotificationFixedData fixedData) {
        APApp app = APApp.getApp();
        // Without an application instance every title is an empty string.
        if (app == null) { return ""; }

        // fixedData must not be null here, because a switch on a null enum throws
        // NullPointerException.
        switch (fixedData) {
            case ALL:
                return app.getString(R.string.gp_title_listed_notification_item_all);
            case SECTION_FOOTER_ALL:
                return app.getString(R.string.gp_title_listed_notification_section_footer_all);
            case SECTION_HEADER_OPERATION:
                return app.getString(R.string.gp_title_listed_notification_section_header_operation);

            case OPERATION_CLEAN_CYCLE_COMPLETED:
                return app.getString(R.string.gp_title_listed_notification_item_clean_cycle_completed);
            case OPERATION_CLEAN_CYCLE_INTERRUPTED:
                return app.getString(R.string.gp_title_listed_notification_item_clean_cycle_interrupted);
            case OPERATION_DRAWER_FULL:
                return app.getString(R.string.gp_title_listed_notification_item_drawer_full);

            case SECTION_HEADER_ERROR:
                return app.getString(R.string.gp_title_listed_notification_section_header_error);

            case ERROR_CAT_SENSOR_FAULT:
                return app.getString(R.string.gp_title_listed_notification_item_cat_sensor_fault);
            case ERROR_PINCH_DETECT_FAULT:
                return app.getString(R.string.gp_title_listed_notification_item_pinch_detect_fault);
            case ERROR_OVER_TORQUE_FAULT:
                return app.getString(R.string.gp_title_listed_notification_item_over_torque_fault);
            case ERROR_POSITION_FAULT:
                return app.getString(R.string.gp_title_listed_notification_item_position_fault);
            case ERROR_BONNET_REMOVED:
                return app.getString(R.string.gp_title_listed_notification_item_bonnet_removed);

            case SECTION_FOOTER_ERROR:
                return app.getString(R.string.gp_title_listed_notification_section_footer_error);
            // Any constant without its own case gets an empty title.
            default:
                return "";
        }
    }

    @Override
    public APToggleState getToggleState(GPNotificationFixedData fixedData) {
        // The check is on oldUserSettings but the values come from newUserSettings; both are
        // assigned together in the fetch callback, so both are null or both are set. Before the
        // first fetch, every row shows PENDING.
        if (oldUserSettings == null) { return APToggleState.PENDING; }

        switch (fixedData) {
            case ALL:
                // For example, if isNotifying() is true on the working copy, the ALL row shows ON.
                return getToggleState(newUserSettings.isNotifying());

            case OPERATION_CLEAN_CYCLE_COMPLETED:
                return getToggleState(newUserSettings.isNotifyingOperationCleanCycleCompleted());
            case OPERATION_CLEAN_CYCLE_INTERRUPTED:
                return getToggleState(newUserSettings.isNotifyingOperationCleanCycleInterrupted());
            case OPERATION_DRAWER_FULL:
                return getToggleState(newUserSettings.isNotifyingOperationDrawerFull());

            case ERROR_CAT_SENSOR_FAULT:
                return getToggleState(newUserSettings.isNotifyingErrorCatSensorFault());
            case ERROR_PINCH_DETECT_FAULT:
                return getToggleState(newUserSettings.isNotifyingErrorPinchDetectFault());
            case ERROR_OVER_TORQUE_FAULT:
                return getToggleState(newUserSettings.isNotifyingErrorOverTorqueFault());
            case ERROR_POSITION_FAULT:
                return getToggleState(newUserSettings.isNotifyingErrorPositionFault());
            case ERROR_BONNET_REMOVED:
                return getToggleState(newUserSettings.isNotifyingErrorBonnetRemoved());
            default:
                // Section rows, and any constant not listed, have no switch value and show
                // PENDING.
                return APToggleState.PENDING;
        }
    }

    @Override
    public float getViewAlpha(GPNotificationFixedData fixedData) {
        // Normally.
        if (fixedData == null ||
            newUserSettings == null) {
            // With no item or no data yet, the row is drawn at full opacity.
            return Constant.ALPHA_ENABLED;
        }

        // No need to return view alpha for section.
        if (fixedData.isSection()) { return Constant.ALPHA_ENABLED; }

        switch (fixedData) {
            case ALL:
                return Constant.ALPHA_ENABLED;
            default:
                // For example, when isNotifying() is false, every item row other than ALL gets
                // 0.5, and when it is true, they get 1.0.
                return (newUserSettings.isNotifying() ? Constant.ALPHA_ENABLED : Constant.ALPHA_DISABLED);
        }
    }

    @Override
    public boolean isToggleEnabled(GPNotificationFixedData fixedData) {
        // Normally.
        if (fixedData == null ||
            newUserSettings == null) {
            // Before the settings load, no switch can be used.
            return false;
        }

        // Always return false for section.
        if (fixedData.isSection()) { return false; }

        switch (fixedData) {
            case ALL:
                return true;
            default:
                // Item switches other than ALL can only be used while the master setting is on.
                return newUserSettings.isNotifying();
        }
    }

    // endregion

    // region - GPNotificationListingContract.Repository

    @Override
    public void getUserSettings(APResponseSuccessErrorHandling<APResponseError> responseListener) {
        // The server response fills both copies before the presenter's listener is told, so the
        // presenter can redraw at once.
        APServerController.getUserSettings(getUserId(), new APResponseValueHandler<APUserSettings, APResponseError>() {
            @Override
            public void onSuccess(APUserSettings value) {
                super.onSuccess(value);

                // Change the old and new user settings to the same clone values of value.
                oldUserSettings = value.safelyCloned();
                // Each copy comes from its own safelyCloned() call, and isUserSettingChanged
                // compares them with equals. A successful fetch therefore resets the change state
                // and drops any unsaved toggles.
                newUserSettings = value.safelyCloned();

                responseListener.onSuccess();
            }

            @Override
            public void onFailure(APResponseError e) {
                super.onFailure(e);

                responseListener.onFailure(e);
            }
        });
    }

    @Override
    public void setUserSettingEnabled(GPNotificationFixedData fixedData, boolean isEnabled) {
        // Toggles made before the first successful fetch are ignored.
        if (newUserSettings == null) { return; }

        // Section rows and constants without a case leave the working copy unchanged.
        switch (fixedData) {
            case ALL:
                newUserSettings.setNotifying(isEnabled);
                break;

            case OPERATION_CLEAN_CYCLE_COMPLETED:
                newUserSettings.setNotifyingOperationCleanCycleCompleted(isEnabled);
                break;
            case OPERATION_CLEAN_CYCLE_INTERRUPTED:
                newUserSettings.setNotifyingOperationCleanCycleInterrupted(isEnabled);
                break;
            case OPERATION_DRAWER_FULL:
                newUserSettings.setNotifyingOperationDrawerFull(isEnabled);
                break;

            case ERROR_CAT_SENSOR_FAULT:
                newUserSettings.setNotifyingErrorCatSensorFault(isEnabled);
                break;
            case ERROR_PINCH_DETECT_FAULT:
                newUserSettings.setNotifyingErrorPinchDetectFault(isEnabled);
                break;
            case ERROR_OVER_TORQUE_FAULT:
                newUserSettings.setNotifyingErrorOverTorqueFault(isEnabled);
                break;
            case ERROR_POSITION_FAULT:
                newUserSettings.setNotifyingErrorPositionFault(isEnabled);
                break;
            case ERROR_BONNET_REMOVED:
                newUserSettings.setNotifyingErrorBonnetRemoved(isEnabled);
                break;
        }
    }

    @Override
    public void updateUserSettings(APResponseSuccessErrorHandling<APViewAlert> responseListener) {
        if (newUserSettings == null) {
            // With nothing loaded there is nothing to post, so the listener gets the unknown-error
            // alert straight away and no request is made.
            responseListener.onFailure(getUnknownViewAlert());
            return;
        }

        // The working copy is turned into a request body with mappedRequest(). The returned
        // settings are not stored, so oldUserSettings stays as it was fetched.
        APServerController.postUserSettings(getUserId(), newUserSettings.mappedRequest(), new APResponseValueHandler<APUserSettings, APResponseError>() {
            @Override
            public void onSuccess(APUserSettings value) {
                super.onSuccess(value);

                responseListener.onSuccess();
            }

            @Override
            public void onFailure(APResponseError responseError) {
                super.onFailure(responseError);

                // Normally.
                if (responseError.getCode() != APResponseError.CODE_NETWORK) {
                    // Any error code other than CODE_NETWORK is shown as the unknown-error alert;
                    // CODE_NETWORK is shown as the network alert.
                    responseListener.onFailure(getUnknownViewAlert());
                }
                // Off network.
                else {
                    responseListener.onFailure(getNetworkViewAlert());
                }
            }
        });
    }

    @Override
    public boolean isUserSettingChanged() {
        // This returns false before the first fetch. After a fetch, it depends entirely on
        // APUserSettings.equals.
        return (oldUserSettings != null &&
                newUserSettings != null &&
                !oldUserSettings.equals(newUserSettings));
    }

    // endregion

    // endregion

    // region --- PRIVATE METHOD ---

    private static APToggleState getToggleState(boolean userSetting) {
        // This helper only returns ON or OFF; PENDING comes only from the missing-data and default
        // branches of getToggleState.
        return (userSetting ? APToggleState.ON : APToggleState.OFF);
    }

    // endregion

}
