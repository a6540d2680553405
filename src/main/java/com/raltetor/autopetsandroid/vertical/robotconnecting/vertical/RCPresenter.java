/*
 * Drives a paged robot onboarding flow, with a BehaviorSubject holding the current page position
 * as the single source of truth; its subscriber pushes page, button and progress state to the view
 * whenever it changes. Callbacks from the view move the position forward or back, request camera
 * permission to scan the robot serial, register the robot with the server under the entered
 * nickname, and hand network credentials to RCWebConnectManager. Connection state changes reported
 * back start polling for the onboarded robot or move to the complete page in success or failure
 * mode. onBindView must run first so the subscriptions exist, and onStartWithAttachedView re-emits
 * the current values to repaint a recreated view.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical;

import android.util.Log;

import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.horizontal.controllers.APAuthenticationController;
import com.raltetor.autopetsandroid.horizontal.controllers.APServerController;
import com.raltetor.autopetsandroid.horizontal.controllers.APValidationController;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingPresenter;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseCreateRobot;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseError;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandler;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APNetwork;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCDeviceRobotConnectionState;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager.RCWebConnectManager;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.components.RCFragmentPagerAdapter;

import rx.subjects.BehaviorSubject;

/**
 * Each callback checks getView and getRepo for null before use and does nothing that needs them
 * when they are missing.
 */
public class RCPresenter extends APToolbarManagingPresenter<RCContract.View, RCContract.Repository> implements RCContract.Presenter {

    /**
     * Tag for the log lines written when the server answers a robot removal request.
     */
    private static String logTag = "RobotConnecting:RCPresenter";

    // region Constants

    abstract static class Constant {
        /**
         * Added to positions up to and including IDENTIFIER_INDICATING to turn them into progress
         * page numbers; position 3 becomes page 2.
         */
        static final Integer PRIOR_IDENTIFIER_SCANNING_PROGRESS_VIEW_OFFSET = -1;
        /**
         * Added to positions after IDENTIFIER_INDICATING, one lower because that page is not
         * counted as a progress step; position 5 becomes page 3.
         */
        static final Integer AFTER_IDENTIFIER_SCANNING_PROGRESS_VIEW_OFFSET = -2;
        /**
         * Scales the page fraction to a whole percentage for the progress bar.
         */
        static final float PROGRESS_MULTIPLIER = 100f;
        /**
         * Number of counted progress pages; it is the denominator of the percentage and is passed
         * to the repository to build the progress text.
         */
        static final Integer PROGRESS_VIEW_COUNT = 6;
        /**
         * Screen number reported with a failure event when the current position has no visible
         * progress.
         */
        static final int UNKNOWN_SCREEN_NUMBER = -1;
    }

    // endregion

    private String scannedRobotSerial;
    /**
     * Last text from onUserEditRobotNickname; it is validated only when Next is tapped on the
     * naming page.
     */
    private String providedRobotNickname;

    /**
     * Set only when the create robot request succeeds. While it is null, credentials are ignored,
     * connection state changes take the handleNullRobot path and cancelling deletes nothing on the
     * server.
     */
    private APRobot registeredRobot;

    /**
     * Starts as FAILURE, so until a real state arrives the complete page hides its progress and
     * main button and labels the button Next.
     */
    private RCDeviceRobotConnectionState deviceRobotConnectionState = RCDeviceRobotConnectionState.FAILURE;

    /**
     * Filled only by the polling callback in the finishing state; it decides whether Next on the
     * complete page finishes plainly or returns the onboarded robot id.
     */
    private String successfullyOnboardedRobotId;

    // region View Model

    private BehaviorSubject<APViewAlert> rxCurrentAlert = BehaviorSubject.create();
    /**
     * Starts at WELCOMING; as a BehaviorSubject it replays its latest value to each new
     * subscriber, so subscribing in onBindView paints the view at once.
     */
    private BehaviorSubject<Integer> rxCurrentPosition = BehaviorSubject.create(RCFragmentPagerAdapter.Position.WELCOMING);

    /**
     * Stays true after a rejected permission until the dialog is dismissed, so a restart shows the
     * explanation dialog again.
     */
    private BehaviorSubject<Boolean> rxIsShowingCameraPermissionAlertDialog = BehaviorSubject.create(false);

    /**
     * Lets Next leave DEVICE_INFORMING without Wi-Fi once the user has accepted the internet
     * access dialog; cleared on failure and on cancel.
     */
    private boolean hasUserSeenInternetAccessDialog = false;

    // endregion

    public RCPresenter() {}

    /**
     * Each subscriber fetches the view when it fires instead of capturing it, so emissions while
     * no view is attached are skipped rather than sent to a stale one.
     */
    @Override
    public void onBindView() {
        super.onBindView();

        // region Bind
        rxCurrentPosition.subscribe(currentPosition -> {
            RCContract.View v = getView();
            RCContract.Repository r = getRepo();

            if (v == null || r == null) {
                return;
            }

            v.setViewPage(currentPosition);

            v.setMainButtonText(getMainButtonTextAtPosition(currentPosition));
            v.setMainButtonVisible(getIsMainButtonVisibleAtPosition(currentPosition));
            v.setMainButtonTopSpaceVisible(getIsMainButtonTopSpaceVisibleAtPosition(currentPosition));

            boolean isProgressVisible = getIsProgressVisibleAtPosition(currentPosition);
            v.setProgressBarVisible(isProgressVisible);
            v.setProgressTextViewVisible(isProgressVisible);

            // Progress values are computed only on counted pages. For a position above
            // IDENTIFIER_INDICATING such as 6, the page is 4, the bar gets round(4 / 6 * 100) =
            // 67, and the repository builds the text for page 4 of 6.
            if (isProgressVisible) {
                Integer progressViewPosition = getPageAtPosition(currentPosition);
                Integer progressPercent = getProgressAtPosition(currentPosition);
                String progressText = r.getProgressText(progressViewPosition, Constant.PROGRESS_VIEW_COUNT);
                v.setProgressBar(progressPercent);
                v.setProgressText(progressText);
            }

            // The divider line is decided last, after the page and buttons have been updated, from
            // whether the view reports its stage content as scrollable.
            v.setScrollingLineViewVisible(v.isStageViewContentScrollable());
        });

        rxIsShowingCameraPermissionAlertDialog.subscribe(isShowing -> {
            RCContract.View v = getView();

            if (v == null) {
                return;
            }

            // Only a true value acts; the false emitted on dismissal leaves the view alone.
            if (isShowing) {
               v.showCameraPermissionAlertDialog();
            }
        });

        rxCurrentAlert.subscribe(alert -> {
            RCContract.View v = getView();

            if (v == null) {
                return;
            }

            // Null means no alert is pending; onUserHideGenericAlert emits it so a later re-emit
            // on start shows nothing.
            if (alert != null) {
                v.showGenericAlert(alert);
            }
        });

        // endregion
    }

    @Override
    public void onStartWithAttachedView() {
        super.onStartWithAttachedView();

        // NOTE: This ensures that the view model properties get set in the view, even if they haven't been
        // modified / or there is no difference between current values (and new ones)
        // This is important when starting the Activity because the properties in the view would be in some
        // unspecified state (since re-initialized).
        rxCurrentPosition.onNext(rxCurrentPosition.getValue());
        rxIsShowingCameraPermissionAlertDialog.onNext(rxIsShowingCameraPermissionAlertDialog.getValue());
        rxCurrentAlert.onNext(rxCurrentAlert.getValue());
    }

    // region View Callbacks

    @Override
    public void onShowKeyboard() {
        RCContract.View v = getView();

        if (v == null) {
            return;
        }

        // Hides the bottom controls while typing; onHideKeyboard restores only those the current
        // position allows.
        v.setProgressBarVisible(false);
        v.setProgressTextViewVisible(false);
        v.setMainButtonVisible(false);
    }

    @Override
    public void onHideKeyboard() {
        RCContract.View v = getView();

        if (v == null) {
            return;
        }

        Integer currentPosition = rxCurrentPosition.getValue();

        if (getIsProgressVisibleAtPosition(currentPosition)) {
            v.setProgressTextViewVisible(true);
            v.setProgressBarVisible(true);
        }

        if (getIsMainButtonVisibleAtPosition(currentPosition)) {
            v.setMainButtonVisible(true);
        }
    }

    @Override
    public void onUserTapNextButton() {
        RCContract.View v = getView();
        RCContract.Repository r = getRepo();

        if (v == null || r == null) {
            return;
        }

        Integer currentPosition = rxCurrentPosition.getValue();

        // The event is recorded for the page being left, before the position changes, and only for
        // counted progress pages.
        sendMixpanelOnboardingEvent(APAnalyticsController.OnboardingType.NEXT, currentPosition);

        // Relies on pages being consecutive integers. It is captured here, so the create robot
        // callback advances from the naming page where Next was tapped.
        Integer nextPosition = currentPosition + 1;

        // Only the naming case uses the user id, for the create robot request.
        Integer userId = APAuthenticationController.getAuthenticatedUserId();
        switch (currentPosition) {
            case RCFragmentPagerAdapter.Position.WELCOMING:
            case RCFragmentPagerAdapter.Position.WARNING:
            case RCFragmentPagerAdapter.Position.NETWORK_INFORMING:
            case RCFragmentPagerAdapter.Position.IDENTIFIER_INDICATING:
                rxCurrentPosition.onNext(nextPosition);
                break;
            // Next does not advance here; the scanning view opens, and onUserScanRobotSerial moves
            // on once a serial is read.
            case RCFragmentPagerAdapter.Position.IDENTIFIER_INFORMING:
                boolean hasPermission = v.isCameraPermissionGranted();
                if (hasPermission) {
                    // Assume they granted the permission
                    onUserAcceptCameraPermission();
                }
                else {
                    v.requestCameraPermission();
                    // Will handle onUserAcceptCameraPermission and onUserRejectCameraPermission
                }

                break;
            case RCFragmentPagerAdapter.Position.NAMING:
                // An invalid nickname shows the repository's alert and leaves the user on the
                // naming page without sending any request.
                if (!APValidationController.hasValidatedRobotNickname(providedRobotNickname)) {

                    // Show generic alert delegates to the view (has callback to hide in presenter)
                    rxCurrentAlert.onNext(r.getRobotNicknameInvalidAlert());
                    return;
                }

                // A progress alert covers the request; onAny in the handler hides it again.
                v.showProgressAlert();

                APResponseValueHandler<APResponseCreateRobot, APViewAlert> responseValueHandler = new APResponseValueHandler<APResponseCreateRobot, APViewAlert>() {
                    @Override
                    public void onAny() {
                        super.onAny();
                        RCContract.View v = getView();
                        if (v == null) {
                            return;
                        }

                        v.hideProgressAlert();
                    }

                    @Override
                    public void onSuccess(APResponseCreateRobot responseCreateRobot) {
                        super.onSuccess(responseCreateRobot);

                        // Future calls to cancel/close robot connecting must clean up the robot

                        // Store dynamically created one, so we can clean up
                        registeredRobot = responseCreateRobot.getRobot();

                        // Passes the connection info from the same response to RCWebConnectManager
                        // before the flow moves on.
                        RCWebConnectManager.updateConnectionInfo(responseCreateRobot.getConnectionInfo());

                        RCContract.Repository r = getRepo();

                        registeredRobot.isOn();

                        if (r != null) {
                            r.trackOnboardingAllowed(registeredRobot);
                        }

                        // Advances to the page after naming, using the position captured at tap
                        // time.
                        rxCurrentPosition.onNext(nextPosition);
                    }

                    @Override
                    public void onFailure(APViewAlert alert) {
                        // On failure the user stays on the naming page and sees the alert supplied
                        // by the handler.
                        super.onFailure(alert);

                        // Show generic alert delegates to the view (has callback to hide in presenter)
                        rxCurrentAlert.onNext(alert);
                    }
                };
                // Sends the serial read by the scanner and the validated nickname; the result
                // arrives later through the handler above.
                r.postRobot(userId, scannedRobotSerial, providedRobotNickname, responseValueHandler);
                break;
            case RCFragmentPagerAdapter.Position.DEVICE_INFORMING:
                // Without Wi-Fi the first tap shows the internet access dialog; once the user
                // accepts it, the flag lets the next tap advance.
                if (r.isWifiConnected() || hasUserSeenInternetAccessDialog) {
                    rxCurrentPosition.onNext(nextPosition);
                    return;
                }

                v.showInternetAccessDialog();

                break;
            // CONNECTION_PENDING has no case, so Next does nothing while the connection is in
            // progress.
            case RCFragmentPagerAdapter.Position.CONNECTION_COMPLETE:
                // A null id means no polling callback confirmed onboarding, as after a failure.
                if (successfullyOnboardedRobotId == null) {
                    v.finish();
                }
                else {
                    v.finishWithSuccessfullyOnboardedRobotId(successfullyOnboardedRobotId);
                }
                break;
        }
    }

    /**
     * Returns true when the press was handled here and false to let the default back behaviour
     * run.
     */
    @Override
    public boolean onUserTapBackButton() {
        Integer currentPosition = rxCurrentPosition.getValue();

        sendMixpanelOnboardingEvent(APAnalyticsController.OnboardingType.BACK, currentPosition);

        switch (currentPosition) {
            case RCFragmentPagerAdapter.Position.WELCOMING:
                // Return false to allow the back button to behave in its default fashion
                return false;
            case RCFragmentPagerAdapter.Position.WARNING:
            case RCFragmentPagerAdapter.Position.NETWORK_INFORMING:
            case RCFragmentPagerAdapter.Position.IDENTIFIER_INFORMING:
            case RCFragmentPagerAdapter.Position.IDENTIFIER_INDICATING:
            case RCFragmentPagerAdapter.Position.NAMING:
            case RCFragmentPagerAdapter.Position.DEVICE_INFORMING:
                // Return to previous pages
                rxCurrentPosition.onNext(currentPosition - 1);
                return true;
            // While connecting, back asks for confirmation; accepting leads to
            // onUserAcceptCancelOnboardingAlert.
            case RCFragmentPagerAdapter.Position.CONNECTION_PENDING:
                // Show cancel alert
                RCContract.View v = getView();
                if (v != null) {
                    v.showCancelOnboardingAlert();
                }

                return true;
        }

        // Positions without a case, such as CONNECTION_COMPLETE, fall back to default handling.
        return false;
    }

    @Override
    public void onUserAcceptCancelOnboardingAlert() {
        // Deletion is requested before the view finishes, and its result is only logged.
        removeRegisteredRobotIfNeeded();

        Integer currentPosition = rxCurrentPosition.getValue();

        sendMixpanelOnboardingEvent(APAnalyticsController.OnboardingType.CANCEL, currentPosition);

        hasUserSeenInternetAccessDialog = false;

        RCContract.View v = getView();
        if (v != null) {
            v.finish();
        }

        // Stops the web connect manager after the view has been told to finish.
        RCWebConnectManager.stop();
    }

    private void removeRegisteredRobotIfNeeded() {
        if (registeredRobot == null) {
            return;
        }

        // Sends the delete request for the robot registered during this flow without waiting for
        // it; registeredRobot itself is not cleared.
        APServerController.deleteUserRobot(APAuthenticationController.getAuthenticatedUserId(), registeredRobot.getId(), new APResponseValueHandler<String, APResponseError>() {
            @Override
            public void onSuccess(String value) {
                super.onSuccess(value);
                Log.d(logTag, "Robot removed successfully");
            }

            @Override
            public void onFailure(APResponseError value) {
                super.onFailure(value);
                Log.e(logTag, "Failed to remove robot");
            }
        });
    }

    @Override
    public void onUserAcceptInternetAccessAlert() {
        // Only records acceptance; the user taps Next again to advance from DEVICE_INFORMING.
        hasUserSeenInternetAccessDialog = true;
    }

    @Override
    public void onUserAcceptCameraPermission() {
        RCContract.View v = getView();
        if (v == null) {
            return;
        }

        // NOTE: Only show the camera when they are on the page that's about to show it
        if (rxCurrentPosition.getValue() == RCFragmentPagerAdapter.Position.IDENTIFIER_INFORMING) {
            // Permission results can arrive after the user has moved on, so the scanner opens only
            // if the user is still on IDENTIFIER_INFORMING.
            v.showIdentifierScanningView();
        }
    }

    @Override
    public void onUserRejectCameraPermission() {
        // Show the dialog explaining the camera permission
        rxIsShowingCameraPermissionAlertDialog.onNext(true);
    }

    @Override
    public void onUserDismissCameraPermissionAlertDialog() {
        // Clearing the flag keeps the dialog from being shown again on the next start.
        rxIsShowingCameraPermissionAlertDialog.onNext(false);
    }

    @Override
    public boolean onUserScanRobotSerial(String serial) {
        Integer currentPosition = rxCurrentPosition.getValue();
        // A scan arriving on any other page is rejected, and the caller gets false.
        boolean isCorrectOnboardingState = currentPosition == RCFragmentPagerAdapter.Position.IDENTIFIER_INFORMING;
        if (isCorrectOnboardingState) {
            scannedRobotSerial = serial;
            // Move to the next sub scenario
            rxCurrentPosition.onNext(currentPosition + 1);
        }

        return isCorrectOnboardingState;
    }

    @Override
    public void onUserGaveNetworkCredentials(String ssid, String password) {
        // Credentials given before a successful registration are dropped, since the manager call
        // needs the registered robot.
        if (registeredRobot == null) {
            return;
        }
        RCWebConnectManager.onUserProvidedNetworkRobotCredentials(new APNetwork(ssid, password), registeredRobot);
    }

    // endregion    //View Callbacks

    @Override
    public void onUserEditRobotNickname(String customName) {
        providedRobotNickname = customName;
    }

    @Override
    public void onUserTapTryAgainButton() {
        // Restarts the flow at the first page, without the result page of the failed attempt.
        RCContract.View v = getView();
        if (v != null) {
            // Resets the view's connection state to the first pending stage; the presenter's own
            // field keeps the last state until a new change arrives.
            v.setDeviceRobotConnectionState(RCDeviceRobotConnectionState.PENDING_1_STARTING_CONNECTION);
        }
        rxCurrentPosition.onNext(RCFragmentPagerAdapter.Position.WELCOMING);
    }

    @Override
    public void onUserHideGenericAlert() {
        super.onUserHideGenericAlert();
        // Emitting null clears the stored alert so onStartWithAttachedView does not show it again.
        rxCurrentAlert.onNext(null);
    }

    // region WebConnectTask

    @Override
    public void onDeviceRobotConnectionStateChanged(RCDeviceRobotConnectionState deviceRobotConnectionState) {
        RCContract.Repository r = getRepo();

        if (r == null) {
            return;
        }

        // Stored before the robot check so the visibility and text helpers see the newest state,
        // and so the polling callback can tell whether the state has moved on.
        this.deviceRobotConnectionState = deviceRobotConnectionState;

        if (registeredRobot == null) {
            // No registered robot means the create request never succeeded.
            handleNullRobot(deviceRobotConnectionState);
            return;
        }

        Integer userId = APAuthenticationController.getAuthenticatedUserId();
        String robotId = registeredRobot.getId();

        switch (deviceRobotConnectionState) {
            case SUCCESS:
                r.trackOnboardingSuccessEvent();
                // Starts a clean cycle on the newly connected robot through the repository.
                r.startConnectedRobotCleanCycle(userId, robotId);

                // This will stop active threads and move to view complete in success mode.
                cleanUpDeviceRobotAfterConnectionComplete(deviceRobotConnectionState);

                RCWebConnectManager.stopAndNotify(false);
                break;
            case FAILURE:
                // The failure is tracked before cleanup moves the position, so the reported screen
                // is the one the user was on.
                sendMixpanelFailureEvent();

                // Forget at this point if they have seen the dialog or not
                hasUserSeenInternetAccessDialog = false;

                // This will stop active threads and move to view complete in failure mode.
                cleanUpDeviceRobotAfterConnectionComplete(deviceRobotConnectionState);
                break;
            case PENDING_5_FINISHING_CONNECTION:
                // Polls until the server reports the robot onboarded. The callback re-enters this
                // method with SUCCESS, which takes the success branch for the same robot.
                RCPresenter self = this;
                r.getConnectedRobotUntilOnboarded(userId, robotId, () -> {
                    if (self.rxCurrentPosition.getValue() != RCFragmentPagerAdapter.Position.CONNECTION_PENDING) {
                        // Stop listening
                        // NOTE: This can occur if the user has left the waiting page (7)
                        // before the connected robot is found.
                        return;
                    }

                    if (self.deviceRobotConnectionState != RCDeviceRobotConnectionState.PENDING_5_FINISHING_CONNECTION) {
                        // The connection state changed while waiting for the robot
                        return;
                    }

                    self.successfullyOnboardedRobotId = robotId;
                    self.onDeviceRobotConnectionStateChanged(RCDeviceRobotConnectionState.SUCCESS);
                });

                break;
            default:
                // Any other state stops polling that an earlier finishing state may have started.
                r.stopGettingConnectedRobot();
                break;
        }
    }

    private void cleanUpDeviceRobotAfterConnectionComplete(RCDeviceRobotConnectionState deviceRobotConnectionState) {
        RCContract.View v = getView();
        RCContract.Repository r = getRepo();

        if (v == null || r == null) {
            return;
        }

        // Stops polling before jumping to the complete page, which reads
        // deviceRobotConnectionState for its buttons and progress. Without an attached view and
        // repository nothing changes, including the position.
        r.stopGettingConnectedRobot();

        // Update the view state, to prepare for transitioning to the next state
        v.setDeviceRobotConnectionState(deviceRobotConnectionState);
        rxCurrentPosition.onNext(RCFragmentPagerAdapter.Position.CONNECTION_COMPLETE);   // Move to finished with / either success or failure
    }

    private void handleNullRobot(RCDeviceRobotConnectionState deviceRobotConnectionState) {
        if (deviceRobotConnectionState == RCDeviceRobotConnectionState.FAILURE) {
            // The escape hatch when failing to get an APRobot using the REST API
            sendMixpanelFailureEvent();
            cleanUpDeviceRobotAfterConnectionComplete(deviceRobotConnectionState);
        }
        else {
            // Other states without a robot only stop polling.
            RCContract.Repository r = getRepo();
            if (r != null) {
                r.stopGettingConnectedRobot();
            }
        }
    }

    // endregion

    // region Progress View Calcs

    @SuppressWarnings("RedundantIfStatement")
    private boolean getIsProgressVisibleAtPosition(Integer position) {
        // Generally only hide the progress on the pre-stuff
        if (position <= RCFragmentPagerAdapter.Position.WARNING) return false;

        // Position 4 isn't counted as a progress page
        if (position == RCFragmentPagerAdapter.Position.IDENTIFIER_INDICATING) return false;

        // Hide on the finished page unless successful
        if (position == RCFragmentPagerAdapter.Position.CONNECTION_COMPLETE && deviceRobotConnectionState != RCDeviceRobotConnectionState.SUCCESS) {
            // The complete page counts as a progress page only after success.
            return false;
        }

        return true;
    }

    @SuppressWarnings("RedundantIfStatement")
    private boolean getIsMainButtonVisibleAtPosition(Integer position) {
        // Every page before the pending one shows the main button.
        if (position < RCFragmentPagerAdapter.Position.CONNECTION_PENDING) {
            return true;
        }

        if (position == RCFragmentPagerAdapter.Position.CONNECTION_PENDING) {
            return false;
        }

        // If failure we show cancel button instead
        if (deviceRobotConnectionState != RCDeviceRobotConnectionState.SUCCESS) {
            return false;
        }

        return true;
    }

    private boolean getIsMainButtonTopSpaceVisibleAtPosition(Integer position) {
        // The extra space above the main button appears only on the pending page.
        if (position != RCFragmentPagerAdapter.Position.CONNECTION_PENDING) {
            return false;
        }

        return true;
    }

    private Integer getPageAtPosition(Integer position) {
        if (position <= RCFragmentPagerAdapter.Position.IDENTIFIER_INDICATING) {
            // With offset -1, position 3 becomes page 2.
            return position + Constant.PRIOR_IDENTIFIER_SCANNING_PROGRESS_VIEW_OFFSET;
        }

        // For position [5, 8], map to [3, 6]
        return position + Constant.AFTER_IDENTIFIER_SCANNING_PROGRESS_VIEW_OFFSET;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private Integer getProgressAtPosition(Integer position) {
        // Casting to float avoids integer division: page 3 gives round(3 / 6 * 100) = 50, and page
        // 4 gives 67.
        Integer page = getPageAtPosition(position);
        return Math.round((float)page / (float)Constant.PROGRESS_VIEW_COUNT * Constant.PROGRESS_MULTIPLIER);
    }

    // endregion

    private String getMainButtonTextAtPosition(Integer position) {
        RCContract.Repository r = getRepo();
        // Returns an empty label when no repository is attached.
        if (r == null) { return ""; }

        if (position == RCFragmentPagerAdapter.Position.IDENTIFIER_INFORMING) {
            return r.getScanText();
        } else if (position == RCFragmentPagerAdapter.Position.CONNECTION_COMPLETE && deviceRobotConnectionState == RCDeviceRobotConnectionState.SUCCESS) {
            return r.getDoneText();
        } else {
            return r.getNextText();
        }
    }

    // region Mixpanel

    private void sendMixpanelOnboardingEvent(APAnalyticsController.OnboardingType onboardingEvent, int currentPosition) {
        RCContract.Repository r = getRepo();
        if (r == null) { return; }

        if (getIsProgressVisibleAtPosition(currentPosition)) {
            // Pages without progress, such as the welcoming ones, send no onboarding event.
            r.trackOnboardingEvent(onboardingEvent, currentPosition);
        }
    }

    private void sendMixpanelFailureEvent() {
        RCContract.Repository r = getRepo();
        if (r == null) { return; }

        Integer currentPosition = rxCurrentPosition.getValue();

        // A counted page reports its progress page number; any other page reports -1.
        int screenNumber = getIsProgressVisibleAtPosition(currentPosition) ? getPageAtPosition(currentPosition) : Constant.UNKNOWN_SCREEN_NUMBER;
        r.trackOnboardingFailureEvent(screenNumber);
    }

    // endregion
}
