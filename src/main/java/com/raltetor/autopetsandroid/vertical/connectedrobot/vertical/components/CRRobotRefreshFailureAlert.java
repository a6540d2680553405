/*
 * Wraps a single error AlertDialog, built once in the constructor, behind the BaseContract.Alert
 * calls show, hide and isShowing. The dialog cannot be cancelled, so only its retry button or hide
 * closes it. The caller's retry listener decides what a retry does.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

/**
 * An alert implementation controls AlertDialog
 */
public class CRRobotRefreshFailureAlert implements BaseContract.Alert {
    private AlertDialog alertDialog;

    /**
     * The message uses the plural robots string when isMultipleRobots is true, and the single
     * robot string otherwise.
     */
    public CRRobotRefreshFailureAlert(Context context, DialogInterface.OnClickListener retryListener, boolean isMultipleRobots) {
        this.alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.ap_error_title)
                .setMessage(isMultipleRobots ?
                        R.string.cr_refresh_robots_failure_alert_title : R.string.cr_refresh_robot_failure_alert_title
                )
                .setPositiveButton(R.string.ap_action_retry, retryListener)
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
