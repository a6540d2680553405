package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionpending.components;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

/**
 * Tells the user that the robot could not join the chosen network with the given password. It
 * only informs, so accepting just dismisses it.
 */
public class RCNetworkCredentialsAuthenticationAlert implements BaseContract.Alert {

    private AlertDialog alertDialog;

    public RCNetworkCredentialsAuthenticationAlert(Context context) {
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.rc_invalid_network_credentials_alert_title)
                .setMessage(R.string.rc_invalid_network_credentials_alert_message)
                .setPositiveButton(R.string.ap_action_accept, null)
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
