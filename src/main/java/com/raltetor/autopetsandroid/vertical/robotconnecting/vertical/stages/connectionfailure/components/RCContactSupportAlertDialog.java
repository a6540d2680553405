/*
 * Builds a cancelable contact-support dialog from the inflated layout and keeps the one
 * AlertDialog created in the constructor. Show, hide and the showing check each delegate to that
 * dialog. Links in the web text view can be tapped.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionfailure.components;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public class RCContactSupportAlertDialog implements BaseContract.Alert{
    @BindView(R.id.text_view_title_web) TextView webTextView;

    private AlertDialog alertDialog;

    public RCContactSupportAlertDialog(Context context){
        View layout = View.inflate(context, R.layout.rc_alert_dialog_contact_support, null);
        ButterKnife.bind(this, layout);

        // LinkMovementMethod makes link spans in the text view respond to taps.
        webTextView.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(layout);
        alertDialogBuilder.setCancelable(true);

        alertDialog = alertDialogBuilder.create();
    }

    /**
     * AlertDialog keeps a single dismiss listener, so each call replaces the previous one.
     */
    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        alertDialog.setOnDismissListener(onDismissListener);
    }

    @Override
    public void hide() {
        // hide dismisses the dialog instead of only hiding it, so any dismiss listener set above
        // is called.
        alertDialog.dismiss();
    }

    @Override
    public void show() {
        alertDialog.show();
    }

    @Override
    public boolean isShowing() {
        return alertDialog.isShowing();
    }
}
