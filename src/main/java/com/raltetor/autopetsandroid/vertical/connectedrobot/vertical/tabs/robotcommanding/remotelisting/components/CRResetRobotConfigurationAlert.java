/*
 * Wraps a confirmation AlertDialog for resetting a robot's configuration. It is built once in the
 * constructor, with a title, a message, a caller-supplied positive action and a negative button
 * with no listener. show also paints the positive button in the app's red colour, while hide and
 * isShowing forward to the dialog.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.components;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public class CRResetRobotConfigurationAlert implements BaseContract.Alert {

    //Instance Private Data
    private AlertDialog alertDialog;
    private Integer positiveColor;


    //Instantiation
    public CRResetRobotConfigurationAlert (@NonNull Context context, @NonNull DialogInterface.OnClickListener positiveListener) {
        alertDialog =
                new AlertDialog.Builder(context)
                .setTitle(R.string.cr_meta_remote_configuration_reset_alert_title)
                .setMessage(R.string.cr_meta_remote_configuration_reset_alert_subtitle)
                .setPositiveButton(R.string.cr_meta_remote_configuration_reset_alert_positive_action, positiveListener)
                .setNegativeButton(R.string.cr_meta_remote_configuration_alert_negative_action, null)
                .create();

        // Resolved once here and applied in show, because the dialog's buttons exist only after it
        // has been shown.
        positiveColor = context.getResources().getColor(R.color.ap_red);
    }


    //Instance Public Methods
    @Override public boolean isShowing () {
        return alertDialog.isShowing();
    }


    @Override public void show () {
        alertDialog.show();
        // getButton returns null until the dialog has been created, so the recolouring follows
        // show and the null check covers the missing case.
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        if (positiveButton != null && positiveColor != null) {
            positiveButton.setTextColor(positiveColor);
        }
    }


    @Override public void hide () {
        // Calls hide, not dismiss, so the dialog stays attached and can be shown again.
        alertDialog.hide();
    }
}
