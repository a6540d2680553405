/*
 * Declares the presenter, view and repository roles for the identifier-scanning screen, each
 * extending the toolbar-managing contract. The activity reports surface and detection events to
 * the presenter, and the presenter drives the camera and texts through the view and repository.
 * onUserScanRobotSerial, which the activity calls, is inherited rather than declared here.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.identifierscanning;

import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingContract;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCRobotSerialListening;

public interface RCIdentifierScanningContract {
    interface Presenter extends APToolbarManagingContract.Presenter<View, Repository>,
            RCRobotSerialListening {
        void onCameraViewActivated();
        void onUserMissIdentifier();
    }

    interface View extends APToolbarManagingContract.View {
        void setCameraScanningFront();
        void setCameraScanningBack();
        void setCameraScanningPaused();
        void setDetailText(final String text);
        boolean getHasCameraPermission();
        boolean getHasCameraFacingBack();
        boolean getHasCameraFacingFront();
        void finishWithDelayedScannedIdentifier(int delayMillis, String identifier);
        /**
         * Declared so the presenter can close the screen; Activity's own finish satisfies it.
         */
        void finish();
    }

    interface Repository extends APToolbarManagingContract.Repository {
        /**
         * The serial may be null; the repository then returns only the detail text.
         */
        String getSuccessText(String serial);

        String getFailureText(String serial);

        String getPendingText();
    }
}
