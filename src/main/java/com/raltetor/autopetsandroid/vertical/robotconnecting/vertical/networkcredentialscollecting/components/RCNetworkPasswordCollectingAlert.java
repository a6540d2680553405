/*
 * Builds a password dialog from a layout holding a subtitle and a password field, with Cancel and
 * Submit buttons, where Submit runs the caller's click listener. Each text change in the field is
 * forwarded as a whole string to the listener set through setNetworkPasswordListener, if one is
 * set, so the owner can decide when to call setSubmitButtonEnabled. show clears the field,
 * displays the dialog and disables Submit again. getNetworkPassword reads the current text, for
 * use when Submit is pressed.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.networkcredentialscollecting.components;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

/**
 * Network Password Collecting Alert
 */
public class RCNetworkPasswordCollectingAlert implements BaseContract.Alert {

    private AlertDialog alertDialog;
    private TextView subtitleTextView;
    private EditText passwordEditText;
    private RCNetworkPasswordListening passwordListener;


    public RCNetworkPasswordCollectingAlert(final Context context,
                                            final DialogInterface.OnClickListener positiveButtonClicked) {
        final View contentView = View.inflate(context, R.layout.rc_alert_dialog_network_password_collecting, null);
        subtitleTextView = (TextView) contentView.findViewById(R.id.text_view_subtitle);
        passwordEditText = (EditText) contentView.findViewById(R.id.edit_text_password);
        alertDialog = new AlertDialog.Builder(context)
                .setView(contentView)
                .setNegativeButton(R.string.ap_cancel, null)
                .setPositiveButton(R.string.ap_submit, positiveButtonClicked)
                .create();
        // The dialog's buttons are created only when it is first shown, so getButton returns null
        // here and this call does nothing; show repeats it after alertDialog.show().
        setSubmitButtonEnabled(false);

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override public void afterTextChanged(Editable editable) {}
            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Edits made before a listener is set are dropped, not buffered for later
                // delivery.
                if (passwordListener == null) {
                    return;
                }
                // A null sequence is reported as the empty string, so the listener never receives
                // null from this watcher.
                if (charSequence == null) {
                    passwordListener.onUserEditNetworkPassword("");
                } else {    // charSequence != null
                    passwordListener.onUserEditNetworkPassword(charSequence.toString());
                }
            }
        });
    }


    public void setSubtitle(final String subtitle) {
        if (subtitleTextView == null) {
            return;
        }
        subtitleTextView.setText(subtitle);
    }

    public void setNetworkPasswordListener(final RCNetworkPasswordListening passwordListener) {
        this.passwordListener = passwordListener;
    }

    /**
     * Quietly does nothing while the dialog or its positive button does not exist yet, as in the
     * constructor before the first show.
     */
    public void setSubmitButtonEnabled(final boolean enabled) {
        if (alertDialog == null) {
            return;
        }
        final Button submitButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (submitButton == null) {
            return;
        }
        submitButton.setEnabled(enabled);
    }

    /**
     * Returns an empty string when the field or its text is missing, instead of null.
     */
    public String getNetworkPassword() {
        if (passwordEditText == null) {
            return "";
        }
        if (passwordEditText.getText() == null) {
            return "";
        }
        return APMethod.get(passwordEditText.getText().toString(), "");
    }


    @Override
    public void show() {
        // Clearing the field runs through the text watcher, so a set listener is told the password
        // is now empty before the dialog appears.
        passwordEditText.setText(null);
        alertDialog.show();
        // Must follow show(), because only then does the positive button exist; Submit therefore
        // starts disabled on every showing until the owner enables it.
        setSubmitButtonEnabled(false);
        passwordEditText.requestFocus();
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
