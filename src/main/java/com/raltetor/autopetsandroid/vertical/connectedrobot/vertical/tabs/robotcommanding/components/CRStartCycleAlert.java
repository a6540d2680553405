/*
 * Holds a title-only confirmation dialog for starting a cycle, with cancel and action buttons
 * wired to the caller's listeners. The strings are passed as resource ids, so the builder resolves
 * them.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.components;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public class CRStartCycleAlert implements BaseContract.Alert {

    private AlertDialog alertDialog;

    public CRStartCycleAlert(Context context,
                             DialogInterface.OnClickListener negativeListener,
                             DialogInterface.OnClickListener positiveListener) {
        // Instantiation
        this.alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.cr_start_cycle_alert_title)
                .setNegativeButton(R.string.ap_cancel, negativeListener)
                .setPositiveButton(R.string.cr_start_cycle_alert_action, positiveListener)
                .create();
    }

    @Override
    public void show() {
        alertDialog.show();
    }

    @Override
    public void hide() {
        // The dialog's hide only hides the window and does not dismiss it, so a later show call
        // brings back the same instance.
        alertDialog.hide();
    }

    @Override
    public boolean isShowing() {
        return alertDialog.isShowing();
    }
}
