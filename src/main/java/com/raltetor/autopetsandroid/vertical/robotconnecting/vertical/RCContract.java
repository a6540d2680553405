/*
 * Defines the contract between the three parts of the robot onboarding screen. Presenter receives
 * user and system events: taps, the scanned serial, camera permission outcomes, network
 * credentials and alert answers. View is what the presenter drives, from page selection and
 * progress display to dialogs, child screens and the final result. Repository gives the presenter
 * server calls, texts, a Wi-Fi check and analytics tracking. The interfaces are package-private,
 * so only classes in this package can implement them, as RCActivity does for View.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical;

import com.raltetor.autopetsandroid.horizontal.components.interfaces.APBackButtonTapListening;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APNextButtonTapListening;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APNextTextProviding;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APRobotNicknameInvalidAlertProviding;
import com.raltetor.autopetsandroid.horizontal.components.interfaces.APViewPageSetting;
import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingContract;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APKeyboardListening;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseCreateRobot;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCDeviceRobotConnectionStateListening;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCDeviceRobotConnectionStateSetting;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCIdentifierScanningViewShowing;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCNetworkCredentialsCollectingViewShowing;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCRobotNicknameListening;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCRobotSerialListening;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCTryAgainTapListening;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.components.RCCancelOnboardingAlert;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.components.RCInternetAccessAlertDialog;

public class RCContract {

    interface Presenter extends APToolbarManagingContract.Presenter<View, Repository>,
            APKeyboardListening,
            APNextButtonTapListening,
            APBackButtonTapListening,
            RCRobotSerialListening,
            RCRobotNicknameListening,
            RCDeviceRobotConnectionStateListening,
            RCTryAgainTapListening,
            RCCancelOnboardingAlert.Listening,
            RCInternetAccessAlertDialog.Listening {
        /**
         * RCActivity calls this when the camera permission is denied, including when the grant
         * result is empty.
         */
        void onUserRejectCameraPermission();

        void onUserAcceptCameraPermission();

        void onUserDismissCameraPermissionAlertDialog();

        /**
         * RCActivity calls this only when both values are non-null.
         */
        void onUserGaveNetworkCredentials(String networkIdentifier, String networkPassword);
    }

    interface View extends APToolbarManagingContract.View,
            APViewPageSetting,
            RCIdentifierScanningViewShowing,
            RCRobotNicknameListening,
            APNextButtonTapListening,
            RCDeviceRobotConnectionStateSetting,
            RCDeviceRobotConnectionStateListening,
            RCTryAgainTapListening,
            RCNetworkCredentialsCollectingViewShowing,
            RCCancelOnboardingAlert.Showing,
            RCInternetAccessAlertDialog.Showing {
        /**
         * Matches Activity.finish, so the activity satisfies it without code of its own.
         */
        void finish();

        void setScrollingLineViewVisible(boolean isVisible);

        void setProgressText(String text);

        void setProgressBar(int progress);

        void setProgressTextViewVisible(boolean isVisible);

        void setProgressBarVisible(boolean isVisible);

        void setMainButtonTopSpaceVisible(boolean isVisible);

        void setMainButtonVisible(boolean isVisible);

        void setMainButtonText(String text);

        /**
         * Returns false whenever the current page cannot be determined or is not a stage page.
         */
        boolean isStageViewContentScrollable();

        boolean isCameraPermissionGranted();

        void requestCameraPermission();

        void showCameraPermissionAlertDialog();

        void finishWithSuccessfullyOnboardedRobotId(String robotId);
    }

    interface Repository extends APToolbarManagingContract.Repository,
            APRobotNicknameInvalidAlertProviding,
            APNextTextProviding {

        /**
         * Reports the outcome through a handler typed on the created-robot response and on an
         * alert for the view.
         */
        void postRobot(Integer userId, String robotSerial, String robotNickname, APResponseValueHandling<APResponseCreateRobot, APViewAlert> responseHandling);

        void startConnectedRobotCleanCycle(Integer userId, String robotId);

        void getConnectedRobotUntilOnboarded(Integer userId, String robotId, APResponseSuccessHandling responseHandling);

        void stopGettingConnectedRobot();

        String getScanText();

        String getDoneText();

        String getProgressText(int current, int total);

        boolean isWifiConnected();

        void trackOnboardingEvent(APAnalyticsController.OnboardingType type, int progress);

        void trackOnboardingFailureEvent(int progress);

        void trackOnboardingSuccessEvent();

        void trackOnboardingAllowed(APRobot robot);

        void trackOnboardingSkipped(APRobot robot);
    }
}
