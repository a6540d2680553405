package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.components;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

/**
 * Alerts the user that cr robot usage insights could not be refreshed
 */
public class CRRobotInsightsRefreshFailureAlert implements BaseContract.Alert
{
    // Properties
    private AlertDialog alertDialog;

    // Constructor
    public CRRobotInsightsRefreshFailureAlert(Context context, DialogInterface.OnClickListener onRetryClickListener)
        {
            // The dialog is built once here, so show() and hide() always act on the same instance.
            // Not cancelable, so the back key and outside taps do not close it. The retry button
            // is the only way out, and it hands the click to onRetryClickListener.
            alertDialog = new AlertDialog.Builder(context)
                                         .setTitle(R.string.ap_error_title)
                                         .setMessage(R.string.cr_refresh_robot_insights_failure_alert_title)
                                         .setPositiveButton(R.string.ap_action_retry, onRetryClickListener)
                                         .setCancelable(false)
                                         .create();
        }

    // Interface BaseContract.Alert
    @Override public void show()        // Makes the alert visible
        {
            alertDialog.show();
        }
    @Override public void hide()        // Makes the alert invisible
        {
            // hide() keeps the dialog alive without dismissing it, so a later show() can bring
            // back the same alert.
            alertDialog.hide();
        }
    @Override public boolean isShowing()// Tells the client whether the alert is currently visible
        {
            return alertDialog.isShowing();
        }
}
