/*
 * Wraps one AlertDialog that asks the user to confirm deleting a robot. The constructor builds the
 * dialog once, with a title, a positive button wired to the caller's listener and a negative
 * button with no listener. show, hide and isShowing then forward to that dialog.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.components;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public class CRDeleteRobotAlert implements BaseContract.Alert {

    private AlertDialog alertDialog;

    public CRDeleteRobotAlert (@NonNull Context context, @NonNull DialogInterface.OnClickListener positiveListener) {
        alertDialog =
                new AlertDialog.Builder(context)
                        .setTitle(R.string.cr_meta_remote_configuration_delete_alert_title)
                        .setPositiveButton(R.string.cr_meta_remote_configuration_delete_alert_positive_action, positiveListener)
                        .setNegativeButton(R.string.cr_meta_remote_configuration_alert_negative_action, null)
                        .create();
    }


    //Instance Public Methods
    @Override public boolean isShowing () {
        return alertDialog.isShowing();
    }


    @Override public void show () {
        alertDialog.show();
    }


    @Override public void hide () {
        // Uses dismiss rather than hide, unlike the reset alert, so the dialog window is removed
        // rather than kept hidden.
        alertDialog.dismiss();
    }
}
