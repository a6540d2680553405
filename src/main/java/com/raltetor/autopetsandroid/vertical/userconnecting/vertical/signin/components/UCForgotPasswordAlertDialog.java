/*
 * Wraps an AlertDialog holding an email field and two buttons for requesting a password reset.
 * Back press and touches outside the dialog can't dismiss it, and focusing the field raises the
 * soft keyboard. The buttons and the field are exposed through getters.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signin.components;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

/**
 * An Alert Dialog shown in a {@link com.raltetor.autopetsandroid.horizontal.base.BaseContract.View} when the user wants to reset their password.
 *
 */
public class UCForgotPasswordAlertDialog implements BaseContract.Alert {


	/**
	 * The {@link AlertDialog} that represents the view.
	 */
	private AlertDialog alertDialog;


	// UI

	private EditText emailEditText;

	@Nullable
	private Button sendButton;

	@Nullable
	private Button hideButton;


	// Lifecycle

	public UCForgotPasswordAlertDialog(Context context) {

		View layout = View.inflate(context, R.layout.uc_alert_dialog_forgot_password, null);

		// Both buttons are given null listeners, so no click handling is set up in this class.
		alertDialog = new AlertDialog.Builder(context).
				setView(layout).
				setCancelable(false).
				setPositiveButton(R.string.uc_forgot_password_dialog_positive_action, null).
				setNegativeButton(R.string.uc_forgot_password_dialog_negative_action, null).
				create();

		emailEditText = (EditText) layout.findViewById(R.id.uc_edit_text_forgot_password_email);

		// Show the soft keyboard when the email field gains focus.
		emailEditText.setOnFocusChangeListener((view, hasFocus) -> {
			Window window = alertDialog.getWindow();
			// The window can be null, and the keyboard mode is changed only when the field gains
			// focus, not when it loses it.
			if (window != null && hasFocus) {
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});
	}


	// Presentation

	@Override
	public void hide() {
		alertDialog.dismiss();
	}

	@Override
	public void show() {
		alertDialog.show();
		// AlertDialog creates its buttons when it is shown, so they are looked up here. Before the
		// first show, both button getters return null.
		sendButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		hideButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
	}

	@Override
	public boolean isShowing() {
		return alertDialog.isShowing();
	}


	// Getters

	@Nullable
	public Button getSendButton() {
		return sendButton;
	}

	@Nullable
	public Button getHideButton() {
		return hideButton;
	}

	public EditText getEmailEditText() {
		return emailEditText;
	}

}
