/*
 * Reads the robot's current sleep flag and raw start time from the robot supplied by the parent
 * repository, and sends sleep-mode on or off commands to the server for this user and robot. An
 * inner handler adapts each server reply into the success-or-alert callbacks the presenter
 * expects, so the presenter never handles raw response errors.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.sleepmodeediting;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.controllers.APServerController;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APDispatchCommand;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.sleeptimes.APRobotSleepTime;
import com.raltetor.autopetsandroid.horizontal.models.vertical.sleeptimes.APUserSleepTime;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.CRRemoteDetailingRepository;

public class CRSleepModeEditingRepository extends CRRemoteDetailingRepository implements CRSleepModeEditingContract.Repository {

    CRSleepModeEditingRepository(Integer userId, String robotId) {
        super(userId, robotId);
    }

    @Override public String getToolbarTitle() {
        APApp app = APApp.getApp();
        // Without an application instance the string resource cannot be read, so the parent's
        // title is used instead.
        if(app == null) return super.getToolbarTitle();
        return app.getString(R.string.cr_editing_toolbar_title_sleep_mode);
    }

    @Override public boolean getRobotSleepModeEnabled() {
        return getRobot().isSleepModeEnabled();
    }

    /**
     * Wraps the robot's raw start time on every call; the presenter converts it with toUserTime
     * before comparing or showing it.
     */
    @Override public APRobotSleepTime getRobotSleepModeTime() {
        return new APRobotSleepTime(getRobot().getRawEnabledSleepModeStartTime());
    }

    /**
     * The user-facing time is converted to the robot's form and sent as text together with the
     * SLEEP_MODE_ON command.
     */
    @Override public void setSleepModeEnabled(APUserSleepTime sleepTime, APResponseSuccessErrorHandling<APViewAlert> handler) {
        APServerController.postUserRobotCommand(
                getUserId(),
                getRobotId(),
                APDispatchCommand.SLEEP_MODE_ON,
                sleepTime.toRobotTime().toFormattedText(),
                new SleepModeResponseValueHandler(handler));
    }

    /**
     * The off command takes no time argument.
     */
    @Override public void setSleepModeDisabled(APResponseSuccessErrorHandling<APViewAlert> handler) {
        APServerController.postUserRobotCommand(
                getUserId(),
                getRobotId(),
                APDispatchCommand.SLEEP_MODE_OFF,
                new SleepModeResponseValueHandler(handler));
    }

    /**
     * Adapter between the server's value callback and the presenter's handler: the returned string
     * is discarded, and each error becomes one of the parent's view alerts.
     */
    private class SleepModeResponseValueHandler implements APResponseValueHandling<String, APResponseError> {

        private APResponseSuccessErrorHandling<APViewAlert> wrappedHandler;

        SleepModeResponseValueHandler(APResponseSuccessErrorHandling<APViewAlert> wrappedHandler) {
            this.wrappedHandler = wrappedHandler;
        }

        @Override public void onSuccess(String returnValue) {
            wrappedHandler.onSuccess();
        }

        @Override public void onFailure(APResponseError error) {
            // error code 1 is reported with the network alert
            switch (error.getCode()) {
                case APResponseError.CODE_NETWORK:
                    wrappedHandler.onFailure(getNetworkViewAlert());
                    break;
                default:
                    wrappedHandler.onFailure(getUnknownViewAlert());
                    break;
            }
        }
    }
}
