/*
 * Builds a two-button confirmation dialog for resetting the gauge and exposes it through the show,
 * hide and isShowing methods of the shared alert contract. The caller supplies both button
 * listeners. The dialog is created once in the constructor, and every later show call reuses it.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.components;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public class CRResetGaugeAlert implements BaseContract.Alert {

    private AlertDialog alertDialog;

    /**
     * All four strings are read from the given context before the builder runs, so the context
     * must be able to resolve the app's string resources.
     */
    public CRResetGaugeAlert(@NonNull Context context,
                             DialogInterface.OnClickListener negativeListener,
                             DialogInterface.OnClickListener positiveListener) {
        // Strings
        String title = context.getString(R.string.cr_reset_gauge_alert_title);
        String subtitle = context.getString(R.string.cr_reset_gauge_alert_subtitle);
        String cancel = context.getString(R.string.ap_cancel);
        String action = context.getString(R.string.cr_reset_gauge_alert_action);

        // Instantiation
        this.alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(subtitle)
                .setNegativeButton(cancel, negativeListener)
                .setPositiveButton(action, positiveListener)
                .create();
    }

    @Override
    public void show() {
        this.alertDialog.show();
    }

    @Override
    public void hide() {
        // The dismiss listener is cleared first, so a listener set on the dialog is not run by
        // this dismissal.
        this.alertDialog.setOnDismissListener(null);
        this.alertDialog.dismiss();
    }

    @Override
    public boolean isShowing() {
        return this.alertDialog.isShowing();
    }
}
