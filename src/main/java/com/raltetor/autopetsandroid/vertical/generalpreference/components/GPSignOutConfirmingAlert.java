/*
 * Wraps a yes/no sign-out confirmation dialog that is built once in the constructor and then
 * shown, hidden or queried through the Alert contract. Only the yes button carries a
 * caller-supplied action.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.components;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public class GPSignOutConfirmingAlert implements BaseContract.Alert {

    //  VARIABLE
    private AlertDialog alertDialog;

    //  CONSTRUCTOR
    public GPSignOutConfirmingAlert(Context context, DialogInterface.OnClickListener onYesListener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.gp_title_alert_sign_out_confirm);
        alert.setPositiveButton(R.string.ap_action_yes, onYesListener);
        // A null listener lets the no button just close the dialog.
        alert.setNegativeButton(R.string.ap_action_no, null);
        // Back presses and outside taps are ignored, so the dialog closes only through one of its
        // two buttons.
        alert.setCancelable(false);
        this.alertDialog = alert.create();
    }

    //  CONTRACT - Alert
    @Override public void show() {
        this.alertDialog.show();
    }

    @Override public void hide() {
        this.alertDialog.hide();
    }

    @Override public boolean isShowing() {
        return this.alertDialog.isShowing();
    }

}
