/*
 * Wraps a camera-access alert built from a custom layout. Its single accept button has no click
 * listener, so pressing it just closes the dialog. Callers react to the closing through
 * setOnDismissListener.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.components;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public class RCCameraAccessAlertDialog implements BaseContract.Alert {

    private AlertDialog alertDialog;

    public RCCameraAccessAlertDialog(Context context) {
        View contentView = View.inflate(context, R.layout.rc_alert_dialog_camera_access, null);

        // Not cancelable, so back presses and outside taps don't close it; the accept button or
        // hide() are the only ways out, and both fire the dismiss listener.
        alertDialog = new AlertDialog.Builder(context)
                .setView(contentView)
                .setCancelable(false)
                .setPositiveButton(R.string.ap_action_accept, null)
                .create();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        alertDialog.setOnDismissListener(listener);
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
