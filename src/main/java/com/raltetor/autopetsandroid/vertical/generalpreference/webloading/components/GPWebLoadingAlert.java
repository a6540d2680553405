/*
 * Shows a modal Android progress dialog with a loading message and a single cancel button, behind
 * the show, hide and isShowing calls of BaseContract.Alert.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.webloading.components;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

public class GPWebLoadingAlert implements BaseContract.Alert {
    private ProgressDialog progressDialog;

    @SuppressWarnings("deprecation")
    public GPWebLoadingAlert(Context context, DialogInterface.OnClickListener cancelListener){
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.ap_loading));
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.ap_cancel), cancelListener);
        // Back presses won't close the dialog, which leaves the cancel button, which also calls
        // the given listener, to close it.
        progressDialog.setCancelable(false);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void show() {
        progressDialog.show();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void hide() {
        // Hides without dismissing, so a later show() displays the same dialog again.
        progressDialog.hide();
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean isShowing(){
        return progressDialog.isShowing();
    }
}
