/*
 * Wraps one Android alert dialog that reports a failed refresh of robot statuses and offers a
 * single retry button; the dialog is built once in the constructor and reused by show, hide and
 * isShowing.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.statuslisting.components;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public class CRRobotStatusesRefreshFailureAlert implements BaseContract.Alert {

    private AlertDialog alertDialog;

    public CRRobotStatusesRefreshFailureAlert(Context context, DialogInterface.OnClickListener onPositiveClicked) {
        // setCancelable(false) disables back-button and outside-touch dismissal, so the dialog
        // closes through its retry button or through hide().
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.ap_error_title)
                .setMessage(R.string.cr_refresh_robot_statuses_failure_alert_title)
                .setPositiveButton(R.string.ap_action_retry, onPositiveClicked)
                .setCancelable(false)
                .create();
    }

    @Override
    public void show() {
        alertDialog.show();
    }

    @Override
    public void hide() {
        alertDialog.dismiss();
    }

    @Override
    public boolean isShowing() {
        return alertDialog.isShowing();
    }
}
