/*
 * Builds a titled confirmation asking whether to cancel onboarding. The accept button runs the
 * caller's click listener; the reject button has none and just closes the dialog. Showing and
 * Listening declare the calls a screen makes to show the alert and to handle acceptance.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.components;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public class RCCancelOnboardingAlert implements BaseContract.Alert {

    public interface Showing {
        void showCancelOnboardingAlert();
    }

    public interface Listening {
        void onUserAcceptCancelOnboardingAlert();
    }

    private AlertDialog alertDialog;

    public RCCancelOnboardingAlert(Context context, DialogInterface.OnClickListener onClickListener) {
        // The dialog keeps the default cancelable setting, so back or an outside tap closes it
        // like reject, without calling onClickListener.
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.rc_cancel_onboarding_alert_title)
                .setPositiveButton(R.string.rc_cancel_onboarding_alert_accept, onClickListener)
                .setNegativeButton(R.string.rc_cancel_onboarding_alert_reject, null)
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
