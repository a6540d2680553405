/*
 * Builds error alerts for password and credential failures from localized strings. Each method
 * pairs the shared error title with its own message and returns a new alert.
 */
package com.raltetor.autopetsandroid.horizontal.components.interfaces;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;

public interface APPasswordAlertProviding {

    default APViewAlert getInvalidPasswordAlert() {

        APApp app = APApp.getApp();
        // If the application instance is unavailable, each method here returns an alert built from
        // an empty string instead of reading resources, so callers never receive null.
        if (app == null) { return new APViewAlert(""); }

        String title = app.getString(R.string.ap_error_title);
        String message = app.getString(R.string.ap_error_message_password_invalid);
        return new APViewAlert(title, message);
    }

    /**
     * APNewPasswordPairValidating uses this one when the new password fails validation, so its
     * message can spell out the requirements.
     */
    default APViewAlert getInvalidPasswordDetailedAlert() {

        APApp app = APApp.getApp();
        if (app == null) { return new APViewAlert(""); }

        String title = app.getString(R.string.ap_error_title);
        String message = app.getString(R.string.ap_error_message_password_invalid_detail);
        return new APViewAlert(title, message);
    }

    /**
     * APNewPasswordPairValidating uses this one when the confirmation differs from an otherwise
     * valid password.
     */
    default APViewAlert getInvalidPasswordMatchAlert() {

        APApp app = APApp.getApp();
        if (app == null) { return new APViewAlert(""); }

        String title = app.getString(R.string.ap_error_title);
        String message = app.getString(R.string.ap_error_message_password_match);
        return new APViewAlert(title, message);
    }

    /**
     * APSignInResponseHandling uses this one when the server answers sign-in with code 401.
     */
    default APViewAlert getInvalidCredentialAlert() {

        APApp app = APApp.getApp();
        if (app == null) { return new APViewAlert(""); }

        String title = app.getString(R.string.ap_error_title);
        String message = app.getString(R.string.ap_error_message_credential_invalid);
        return new APViewAlert(title, message);
    }
}
