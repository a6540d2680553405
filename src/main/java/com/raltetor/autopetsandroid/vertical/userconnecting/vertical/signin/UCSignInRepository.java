/*
 * Supplies sign-in text from the app's string resources and turns the server's forgot-password
 * result into alerts for the presenter. postForgotPassword wraps the caller's handler in one that
 * receives the raw server response. That wrapper maps success to an APActionViewAlert with a
 * title, message and action text, and maps failure to an APViewAlert.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signin;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.controllers.APServerController;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APActionViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.vertical.userconnecting.horizontal.UCSignInUpRepository;

/**
 * Preps data for the {@link UCSignInContract.View} and {@link UCSignInContract.Presenter} as well as handles model data changes.
 *
 */

public class UCSignInRepository
        extends UCSignInUpRepository
        implements UCSignInContract.Repository {

    /**
     * {@inheritDoc}
     */
    @Override
    public String getInvalidEmailText() {
        return APApp.getApp().getString(R.string.uc_error_message_invalid_email);
    }

    @Override
    public void postForgotPassword(String email, final APResponseValueHandling<APActionViewAlert, APViewAlert> responseValueHandling) {
        APResponseValueHandling<String, APResponseError> responseHandler = new APResponseValueHandling<String, APResponseError>() {

            APApp app = APApp.getApp();
            String title;
            String message;
            String action;

            {
                // The success texts are read from resources when the wrapper is built, before the
                // request is sent.
                title = app.getString(R.string.uc_forgot_password_success_title);
                message = app.getString(R.string.uc_forgot_password_success_subtitle);
                action = app.getString(R.string.uc_forgot_password_success_action);
            }

            @Override
            public void onSuccess(String value) {
                responseValueHandling.onSuccess(new APActionViewAlert(title, message, action));
            }

            @Override
            public void onFailure(APResponseError response) {
                // Code 1 is treated as a missing network connection.
                if (response.getCode() != APResponseError.CODE_NETWORK) {
                    title = app.getString(R.string.ap_error_title);
                    String emailPrefix = app.getString(R.string.uc_forgot_password_failure_email_prefix);
                    String emailSuffix = app.getString(R.string.uc_forgot_password_failure_email_suffix);
                    message = String.format("%s %s %s", emailPrefix, email, emailSuffix);
                    responseValueHandling.onFailure(new APViewAlert(title, message));
                } else {
                    // A network failure yields an alert whose only text is the connection message.
                    title = app.getString(R.string.ap_error_message_network_connection);
                    responseValueHandling.onFailure(new APViewAlert(title));
                }
            }
        };

        // The caller's handler is reached only through the wrapper, so it always receives alerts
        // rather than raw server values.
        APServerController.postForgotPassword(email, responseHandler);
    }
}
