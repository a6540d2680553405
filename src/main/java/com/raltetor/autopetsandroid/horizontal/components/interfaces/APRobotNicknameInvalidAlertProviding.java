/*
 * Repository mix-in that builds the alert shown for an invalid robot nickname. Unlike the password
 * alerts, this one carries a message but no title.
 */
package com.raltetor.autopetsandroid.horizontal.components.interfaces;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;

public interface APRobotNicknameInvalidAlertProviding extends BaseContract.Repository {

    default APViewAlert getRobotNicknameInvalidAlert() {

        APApp app = APApp.getApp();
        // With no application instance the strings cannot be read, so an alert built from an empty
        // string is returned instead of null.
        if (app == null) { return new APViewAlert(""); }

        String message = app.getString(R.string.ap_error_message_invalid_robot_nickname);
        return new APViewAlert(message);
    }
}
