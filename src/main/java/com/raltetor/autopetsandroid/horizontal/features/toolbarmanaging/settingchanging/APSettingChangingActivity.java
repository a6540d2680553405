/*
 * Toolbar activity for screens that edit a setting and return a result to the screen that opened
 * them. It builds a warning alert and a confirming alert once in onCreate. Accepting either alert
 * forwards to the presenter, which then calls finishWithoutChangedSetting or
 * finishWithChangedSetting. Those set RESULT_CANCELED or RESULT_OK before finishing.
 */
package com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.settingchanging;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.settingchanging.components.APSettingChangedConfirmingAlert;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.settingchanging.components.APSettingChangedWarningAlert;

public abstract class APSettingChangingActivity<V extends APSettingChangingContract.View, R extends APSettingChangingContract.Repository, P extends APSettingChangingContract.Presenter<V, R>> extends APToolbarManagingActivity<V, R, P> implements APSettingChangingContract.View
{
    //region Fields

    private APSettingChangedWarningAlert settingChangedWarningAlert;
    /**
     * Both alerts are null until onCreate runs; the show methods return early in that case.
     */
    private APSettingChangedConfirmingAlert settingChangedConfirmingAlert;

    //endregion

    //region Override Default Implementation's BaseActivity.

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Built after super.onCreate; each button listener ignores the dialog and button and only
        // tells the presenter the alert was accepted.
        settingChangedWarningAlert = new APSettingChangedWarningAlert(this, (dialog, which) -> presenter.onUserAcceptSettingChangedWarningAlert());
        settingChangedConfirmingAlert = new APSettingChangedConfirmingAlert(this, (dialog, which) -> presenter.onUserAcceptSettingChangedConfirmingAlert());
    }

    //endregion

    //region APSettingChangingContract.View

    @Override
    public void showSettingChangedWarningAlert()
    {
        //region Protection

        if (settingChangedWarningAlert == null) { return; }

        //endregion

        runOnUiThread(() -> settingChangedWarningAlert.show());
    }

    @Override
    public void showSettingChangedConfirmingAlert()
    {
        //region Protection

        if (settingChangedConfirmingAlert == null) { return; }

        //endregion

        runOnUiThread(() -> settingChangedConfirmingAlert.show());
    }

    @Override
    public void finishWithoutChangedSetting()
    {
        // The result is set before finish is posted, so the calling screen receives
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        runOnUiThread(this::finish);
    }

    @Override
    public void finishWithChangedSetting()
    {
        // An empty Intent goes with RESULT_OK; the caller only learns that the setting changed,
        // not what it changed to.
        setResult(RESULT_OK, new Intent());
        runOnUiThread(this::finish);
    }

    //endregion
}
