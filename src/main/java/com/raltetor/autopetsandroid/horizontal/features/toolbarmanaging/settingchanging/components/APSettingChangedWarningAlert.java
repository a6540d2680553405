/*
 * Wraps one AlertDialog that warns about a setting change and asks for yes or no. The dialog is
 * built once in the constructor, and isShowing, show and hide all forward to it.
 */
package com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.settingchanging.components;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

/*
    Used to warn the user about a setting change and to get their approval
 */
public class APSettingChangedWarningAlert implements BaseContract.Alert {
    // Properties
    // =================================================================================================================
    private AlertDialog alertDialog;

    // Constructor
    // =================================================================================================================
    public APSettingChangedWarningAlert(Context context, DialogInterface.OnClickListener actionListener) {
        // Only the yes button runs actionListener. The no button has a null listener and just
        // closes the dialog. Cancelable keeps its default, so a back press or an outside touch
        // also closes the dialog without calling actionListener.
        this.alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.ap_editing_setting_changed_alert_warning_title)
                .setMessage(R.string.ap_editing_setting_changed_alert_warning_subtitle)
                .setPositiveButton(R.string.ap_action_yes, actionListener)
                .setNegativeButton(R.string.ap_action_no, null)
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
        // Dialog.hide only hides the window and does not dismiss it, so a later show reuses the
        // same dialog.
        this.alertDialog.hide();
    }
}
