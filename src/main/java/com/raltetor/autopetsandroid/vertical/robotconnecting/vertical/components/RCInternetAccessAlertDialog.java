/*
 * Wraps an internet-access alert built from a custom layout, with a single accept button that runs
 * the caller's click listener. Showing and Listening declare the calls a screen makes to show the
 * alert and to handle its acceptance.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.components;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public class RCInternetAccessAlertDialog implements BaseContract.Alert {

    public interface Showing {
        void showInternetAccessDialog();
    }

    public interface Listening {
        void onUserAcceptInternetAccessAlert();
    }

    private AlertDialog alertDialog;

    public RCInternetAccessAlertDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        View contentView = View.inflate(context, R.layout.rc_alert_dialog_internet_access, null);

        // Not cancelable, so back presses and outside taps don't close it; it closes only through
        // the accept button, which runs onClickListener, or through hide(), which doesn't.
        alertDialog = new AlertDialog.Builder(context)
                .setView(contentView)
                .setCancelable(false)
                .setPositiveButton(R.string.ap_action_accept, onClickListener)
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
