/*
 * Wraps an error dialog for a failed user-settings step, with yes and no buttons whose handlers
 * the caller supplies. The dialog is built once in the constructor, then shown, hidden and queried
 * through the Alert methods.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.notificationlisting.components;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public class GPUserSettingsFailureAlert implements BaseContract.Alert {

    private AlertDialog     alertDialog;

    public GPUserSettingsFailureAlert(Context context, DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick) {

        // setCancelable(false) stops back presses and outside taps from closing it, so the user
        // must pick one of the two buttons.
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.ap_error_title)
                .setMessage(R.string.gp_subtitle_alert_user_settings_failure)
                .setPositiveButton(R.string.ap_action_yes, positiveClick)
                .setNegativeButton(R.string.ap_action_no, negativeClick)
                .setCancelable(false)
                .create();
    }


    //
    // Alert
    //

    @Override
    public void show() {
        alertDialog.show();
    }

    @Override
    public void hide() {
        // hide keeps the dialog object, so show can bring back the same instance later.
        alertDialog.hide();
    }

    @Override
    public boolean isShowing() {
        return alertDialog.isShowing();
    }
}
