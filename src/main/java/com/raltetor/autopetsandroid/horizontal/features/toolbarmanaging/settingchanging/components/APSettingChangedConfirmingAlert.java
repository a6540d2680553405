/*
 * Wraps one AlertDialog that asks the user to acknowledge a finished robot setting change. The
 * dialog is built once in the constructor. isShowing, show and hide all forward to that same
 * dialog, so the alert can be shown again after it is hidden.
 */
package com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.settingchanging.components;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

/*
    Used to allow the user to confirm that they completed a robot setting change
 */
public class APSettingChangedConfirmingAlert implements BaseContract.Alert {
    // Properties
    // =================================================================================================================
    private AlertDialog alertDialog;

    // Constructor
    // =================================================================================================================
    public APSettingChangedConfirmingAlert(Context context, DialogInterface.OnClickListener actionListener) {
        // The dialog is not cancelable, so back presses and outside touches cannot close it; the
        // only way out is the positive button, which runs actionListener.
        this.alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.ap_editing_setting_changed_alert_confirming_title)
                .setPositiveButton(R.string.ap_action_accept, actionListener)
                .setCancelable(false)
                .create();
    }

    // Alert Overrides
    // =================================================================================================================
    @Override
    public boolean isShowing() {
        return this.alertDialog.isShowing();
    }

    @Override
    public void show() {
        this.alertDialog.show();
    }

    @Override
    public void hide() {
        this.alertDialog.hide();
    }
}
