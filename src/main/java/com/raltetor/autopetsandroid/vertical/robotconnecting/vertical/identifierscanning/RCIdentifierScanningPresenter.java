/*
 * Keeps the scanning state and decides which camera to use and what the detail text says. A
 * BehaviorSubject holds the current facing; each value it emits makes the view rebuild the camera
 * with that facing. The view triggers it on surface creation and toolbar taps, and detection
 * callbacks validate serials. A one-way flag ends scanning after the first valid serial.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.identifierscanning;

import com.raltetor.autopetsandroid.horizontal.controllers.APValidationController;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingPresenter;

import rx.subjects.BehaviorSubject;

public class RCIdentifierScanningPresenter
        extends APToolbarManagingPresenter<RCIdentifierScanningContract.View,
        RCIdentifierScanningContract.Repository>
        implements RCIdentifierScanningContract.Presenter {

    private abstract class Constant {
        /**
         * Milliseconds between accepting a serial and closing the screen.
         */
        static final int FINISH_DELAY = 2000;
    }

    /**
     * Once set, it is never cleared: later scans report success without validating again, and
     * misses no longer overwrite the success text.
     */
    private boolean hasScannedValidIdentifier = false;

    /**
     * Starts as true, so the back camera is the default.
     */
    private BehaviorSubject<Boolean> rxIsCameraFacingBack = BehaviorSubject.create(true);

    // RCIdentifierScanningContract.Presenter methods

    @Override
    public void onBindView() {
        super.onBindView();

        // A BehaviorSubject hands its current value to a new subscriber at once, so binding
        // immediately asks the view for the back camera.
        rxIsCameraFacingBack.subscribe(isCameraFacingBack -> {
            if (isCameraFacingBack) {
                getView().setCameraScanningBack();
            } else {
                getView().setCameraScanningFront();
            }
        });
    }

    @Override
    public void onCameraViewActivated() {
        // NOTE :: If we don't have permissions for the camera then it's a problem.
        if (!getView().getHasCameraPermission()) {
            getView().finish();
            return;
        }

        boolean hasCameraFacingBack = getView().getHasCameraFacingBack();
        boolean hasCameraFacingFront = getView().getHasCameraFacingFront();

        if (hasCameraFacingBack && hasCameraFacingFront) {
            // NOTE :: Just retrigger the current pipeline by updating the subject.
            rxIsCameraFacingBack.onNext(rxIsCameraFacingBack.getValue());
        } else {
            // NOTE :: If the users camera is not facing opposite values then hide the switch button.
            getView().setToolbarPrimaryButtonImage(null);
            if (hasCameraFacingBack) {
                rxIsCameraFacingBack.onNext(true);
            } else if (hasCameraFacingFront) {
                rxIsCameraFacingBack.onNext(false);
            } else {
                // No usable camera closes the screen.
                getView().finish();
            }
        }
    }

    @Override
    public void onUserMissIdentifier() {
        if (hasScannedValidIdentifier) {
            return;
        }

        getView().setDetailText(this.getRepo().getPendingText());
    }

    @Override
    public boolean onUserScanRobotSerial(final String serial) {
        if (hasScannedValidIdentifier) {
            return true;
        }

        boolean hasValidated = APValidationController.hasValidatedRobotIdentifier(serial);
        if (hasValidated) {
            hasScannedValidIdentifier = true;
            getView().setDetailText(this.getRepo().getSuccessText(serial));
            // The order matters: success text first, then scanning stops so no further detections
            // arrive, then the delayed finish returns the serial.
            getView().setCameraScanningPaused();
            getView().finishWithDelayedScannedIdentifier(Constant.FINISH_DELAY, serial);
        } else {
            getView().setDetailText(this.getRepo().getFailureText(serial));
        }
        // The activity uses this to stop checking the remaining codes in the same frame.
        return hasValidated;
    }

    // APToolbarManagingContract.Presenter methods

    @Override
    public void onUserTapToolbarPrimaryButton() {
        super.onUserTapToolbarPrimaryButton();

        // NOTE :: Swap the camera facing.
        Boolean isCameraFacingBack = rxIsCameraFacingBack.getValue();
        // Toggles the facing; for example, true becomes false and the subscriber switches to the
        // front camera.
        rxIsCameraFacingBack.onNext(!isCameraFacingBack);
    }
}
