/*
 * Supplies the robot-connecting screens with localized text, server calls, analytics events and a
 * Wi-Fi check. The main piece is a polling loop. getConnectedRobotUntilOnboarded sets a shared
 * flag and fetches the user's robot. If the robot is not onboarded, or the request fails, it
 * schedules itself again after the delay; once the robot is onboarded it saves it and calls the
 * next-step handler. stopGettingConnectedRobot clears the flag, and both callbacks and both
 * delayed retries check that flag before they do anything more. postRobot turns server errors into
 * view alerts, and the tracking methods pass a null robot on as a null id and a null status.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.horizontal.controllers.APDatabaseController;
import com.raltetor.autopetsandroid.horizontal.controllers.APServerController;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingRepository;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APDispatchCommand;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseCreateRobot;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandler;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

import java.util.Locale;

public class RCRepository extends APToolbarManagingRepository implements RCContract.Repository {

    abstract class Constant {
        /**
         * Pause between polling attempts, passed to APMethod.delayBeforeTask for both the
         * not-yet-onboarded and the failure retries.
         */
        static final int GET_SUCCESSFULLY_CONNECTED_ROBOT_DELAY = 2000;
        /**
         * Filled as step number, the localized "of" word, then step count; with step 3 of 9 this
         * gives "3", the ap_of text and "9", separated by spaces.
         */
        static final String PROGRESS_TEXT_FORMAT = "%d %s %d";
    }

    @Override
    public String getToolbarTitle() {
        return APApp.getApp().getString(R.string.rc_toolbar_title);
    }

    @Override
    public String getProgressText(int currentStepNum, int stepCount) {
        String ofString = APApp.getApp().getString(R.string.ap_of);
        // Locale.US makes %d always print ASCII digits, whatever the device locale is, so the
        // analytics text built from this stays comparable across users.
        return String.format(Locale.US, Constant.PROGRESS_TEXT_FORMAT, currentStepNum, ofString, stepCount);
    }

    @Override
    public String getDoneText() {
        return getLocalizedString(R.string.rc_done_text);
    }

    @Override
    public String getScanText() {
        return getLocalizedString(R.string.rc_scan_text);
    }

    /* Connecting Data */

    boolean isGettingSuccessfullyOnboardedRobot = false;

    /**
     * Polls the robot until it is onboarded.
     *
     * @param userId The user id of the current user.
     * @param robotId The id of the connecting robot.
     * @param doNextHandling Called once the robot is onboarded.
     */
    @Override
    public void getConnectedRobotUntilOnboarded(Integer userId, String robotId, APResponseSuccessHandling doNextHandling) {
        // Each call sets the flag, including every retry, so calling again after a stop starts
        // polling anew. The flag is a single field shared by every pending request and retry, so
        // one stop ends all of them at once.
        isGettingSuccessfullyOnboardedRobot = true;

        // Final copies let the anonymous callback and retry runnables reissue the same request
        // with the same user, robot and handler.
        final APResponseSuccessHandling _doNextHandling = doNextHandling;
        final Integer _userId = userId;
        final String _robotId = robotId;
        APServerController.getUserRobot(userId, robotId, new APResponseValueHandling<APRobot, APResponseError>() {
            @Override
            public void onSuccess(APRobot valueSuccess) {
                // A response that arrives after stopGettingConnectedRobot is dropped: it is not
                // tracked, the robot is not saved, and no retry is scheduled.
                if (!isGettingSuccessfullyOnboardedRobot) return;

                APRobot robot = valueSuccess;

                // Fires once per successful poll, so a robot that takes several polls to onboard
                // produces several events, all but the last reporting false.
                APAnalyticsController.trackOnboardingRobotRefreshSuccess(robot.isOnboarded());

                // Not onboarded yet, so poll again after the delay. There is no attempt limit. The
                // loop ends only when the robot is onboarded or the flag is cleared.
                if (!robot.isOnboarded()) {
                    APMethod.delayBeforeTask(new Runnable() {
                        @Override
                        public void run() {
                            // A stop during the delay ends polling here.
                            if (isGettingSuccessfullyOnboardedRobot) getConnectedRobotUntilOnboarded(_userId, _robotId, _doNextHandling);
                        }
                    }, Constant.GET_SUCCESSFULLY_CONNECTED_ROBOT_DELAY, false);
                } else {
                    // The robot is saved before _doNextHandling runs. The flag is left true on
                    // success, so only stopGettingConnectedRobot clears it.
                    APDatabaseController.save(robot);

                    _doNextHandling.onSuccess();
                }
            }

            @Override
            public void onFailure(APResponseError valueFailure) {
                if (!isGettingSuccessfullyOnboardedRobot) return;

                // Failures are retried with the same delay and no attempt limit, just like the
                // not-onboarded case.
                APAnalyticsController.trackOnboardingRobotRefreshFailure();

                APMethod.delayBeforeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (isGettingSuccessfullyOnboardedRobot) getConnectedRobotUntilOnboarded(_userId, _robotId, _doNextHandling);
                    }
                }, Constant.GET_SUCCESSFULLY_CONNECTED_ROBOT_DELAY, false);
            }
        });
    }

    /**
     * Only clears the flag. A request already in flight still completes, but its callback returns
     * early, and a retry waiting out its delay does not poll again.
     */
    @Override
    public void stopGettingConnectedRobot() {
        isGettingSuccessfullyOnboardedRobot = false;
    }

    @Override
    public void postRobot(Integer userId, String robotSerial, String robotNickname, APResponseValueHandling<APResponseCreateRobot, APViewAlert> handling) {

        // Final copy so the server callback can forward to the caller's handler.
        final APResponseValueHandling<APResponseCreateRobot, APViewAlert> _handling = handling;

        APServerController.postUserRobot(
                userId,
                robotSerial,
                robotNickname,
                new APResponseValueHandling<APResponseCreateRobot, APResponseError>() {
                    @Override
                    public void onSuccess(APResponseCreateRobot valueSuccess) {
                        _handling.onSuccess(valueSuccess);
                    }

                    @Override
                    public void onFailure(APResponseError valueFailure) {
                        // Error code 1 is answered with the network alert
                        if (valueFailure.getCode() != APResponseError.CODE_NETWORK) {
                            // Any other error code gets the generic error title. The message comes
                            // from APMethod.get, given the server's message first and the generic
                            // registering-failure text second.
                            String title = getLocalizedString(R.string.ap_error_title);
                            String alertMessage = getLocalizedString(R.string.rc_error_message_registering_robot);
                            alertMessage = APMethod.get(valueFailure.getMessage(), alertMessage);

                            APViewAlert viewAlert = new APViewAlert(title, alertMessage);
                            _handling.onFailure(viewAlert);
                        } else {
                            // Network errors get the inherited shared network alert, not a
                            // registering-specific one.
                            _handling.onFailure(getNetworkViewAlert());
                        }
                    }
                }
        );
    }

    @Override
    public void startConnectedRobotCleanCycle(Integer userId, String robotId) {
        // Sends the clean command with a callback whose onAny only calls super, so this method
        // does nothing with the command's result.
        APServerController.postUserRobotCommand(userId, robotId, APDispatchCommand.CLEAN, new APResponseValueHandler<String, APResponseError>(){
            @Override
            public void onAny() {
                super.onAny();
            }
        });
    }

    /**
     * Together with the subtitle below, this text is sent with the failure analytics event, so the
     * event records the wording the user was shown.
     */
    private String getFailedOnboardingTitleText() {
        return getLocalizedString(R.string.rc_connection_failure_title);
    }

    private String getFailedOnboardingSubtitleText() {
        return getLocalizedString(R.string.rc_connection_failure_detail);
    }

    @Override
    public void trackOnboardingEvent(APAnalyticsController.OnboardingType onboardingType, int position) {
        // The position is sent as progress text against the presenter's total view count; for
        // example, position 4 becomes "4", the ap_of text, then PROGRESS_VIEW_COUNT.
        APAnalyticsController.trackOnboardingEvent(onboardingType, getProgressText(position, RCPresenter.Constant.PROGRESS_VIEW_COUNT));
    }

    @Override
    public void trackOnboardingAllowed(APRobot robot) {
        // Without a robot, the event is still tracked, with null id and null status.
        if (robot == null) {
            APAnalyticsController.trackOnboardingAllowed(null, null);
        } else {
            APAnalyticsController.trackOnboardingAllowed(robot.getId(), robot.getRawStatusCode());
        }
    }

    @Override
    public void trackOnboardingSkipped(APRobot robot) {
        // Same null handling as trackOnboardingAllowed, so a skip is recorded even without a
        // robot.
        if (robot == null) {
            APAnalyticsController.trackOnboardingSkipped(null, null);
        } else {
            APAnalyticsController.trackOnboardingSkipped(robot.getId(), robot.getRawStatusCode());
        }
    }

    @Override
    public void trackOnboardingFailureEvent(int position) {
        APAnalyticsController.trackOnboardingFailed(
                getFailedOnboardingTitleText(),
                getFailedOnboardingSubtitleText(),
                position
        );
    }

    @Override
    public void trackOnboardingSuccessEvent() {
        APAnalyticsController.trackOnboardingFinished();
    }

    @Override
    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) APApp.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service means Wi-Fi is reported as not connected.
        if (cm == null) {
            return false;
        } else {
            NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Needs both a Wi-Fi NetworkInfo and a connected state; a null info, as with no Wi-Fi
            // network of that type, gives false.
            return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
        }
    }

}
