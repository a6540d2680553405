/*
 * Builds one non-cancelable alert dialog in the constructor and exposes it through the shared
 * alert contract, where show, hide and isShowing all act on that same dialog.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.components;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

/**
 * Tells the user the password was changed. Accepting it is the only way out, and closes the screen.
 */
public class GPChangePasswordSuccessAlert implements BaseContract.Alert {

    //  VARIABLE
    private AlertDialog alertDialog;

    //  CONSTRUCTOR
    public GPChangePasswordSuccessAlert(Context context, DialogInterface.OnClickListener onAcceptListener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.gp_title_alert_password_change_success);
        alert.setPositiveButton(R.string.ap_action_accept, onAcceptListener);
        // Back presses and touches outside the dialog do not close it, so the accept listener
        // passed in is the one path away.
        alert.setCancelable(false);
        this.alertDialog = alert.create();
    }

    //  CONTRACT - Alert
    @Override public void show() {
        this.alertDialog.show();
    }

    @Override public void hide() {
        // Hides the window without dismissing the dialog, so a later show call can display the
        // same dialog again.
        this.alertDialog.hide();
    }

    @Override public boolean isShowing() {
        return this.alertDialog.isShowing();
    }

}
