/*
 * Contract for setting-editing screens: the view can show two alerts and finish with or without a
 * changed result, and the presenter also handles back taps.
 */
package com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.settingchanging;

import com.raltetor.autopetsandroid.horizontal.components.interfaces.APBackButtonTapListening;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingContract;

public interface APSettingChangingContract
{
    interface View extends APToolbarManagingContract.View
    {
        void showSettingChangedWarningAlert();

        void showSettingChangedConfirmingAlert();

        void finishWithoutChangedSetting();

        void finishWithChangedSetting();
    }

    interface Repository extends APToolbarManagingContract.Repository {}

    /**
     * The presenter also handles back-button taps, so it can stop the activity from leaving while
     * changes are unsaved.
     */
    interface Presenter<V extends View, R extends Repository> extends APToolbarManagingContract.Presenter<V, R>, APBackButtonTapListening
    {
        /**
         * Its answer decides whether a back tap shows the warning alert instead of leaving at
         * once.
         */
        boolean hasSettingChanged();

        void onUserTapSaveButton();

        void onUserAcceptSettingChangedWarningAlert();

        void onUserAcceptSettingChangedConfirmingAlert();
    }
}
