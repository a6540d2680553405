/*
 * Abstract presenter for setting-editing screens that handles back taps and alert acceptance.
 * Subclasses supply hasSettingChanged and the save handling.
 */
package com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.settingchanging;

import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingPresenter;

public abstract class APSettingChangingPresenter<V extends APSettingChangingContract.View, R extends APSettingChangingContract.Repository> extends APToolbarManagingPresenter<V, R> implements APSettingChangingContract.Presenter<V, R>
{
    //region APBackButtonTapListening

    /**
     * Shows the warning alert when the setting has changed.
     *
     * @return true if the back tap was handled here.
     */
    @Override
    public boolean onUserTapBackButton()
    {
        // Stays false when there is no view or nothing changed, so the caller goes back normally.
        boolean hasHandled = false;

        V view = getView();
        if (view != null)
        {
            if (hasSettingChanged())
            {
                hasHandled = true;
                // Example: after an edit, hasSettingChanged is true, so back shows the warning;
                // accepting it then finishes with RESULT_CANCELED.
                view.showSettingChangedWarningAlert();
            }
        }

        return hasHandled;
    }

    @Override
    public void onUserAcceptSettingChangedWarningAlert()
    {
        V view = getView();
        // Without a view nothing finishes, and the accept is lost.
        if (view == null) { return; }

        view.finishWithoutChangedSetting();
    }

    @Override
    public void onUserAcceptSettingChangedConfirmingAlert()
    {
        V view = getView();
        if (view == null) { return; }

        view.finishWithChangedSetting();
    }

    //endregion
}
