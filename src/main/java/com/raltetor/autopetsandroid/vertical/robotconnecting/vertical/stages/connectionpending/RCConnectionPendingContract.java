package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionpending;

import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCDeviceRobotConnectionState;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCDeviceRobotConnectionStateListening;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCNetworkCredentialsCollectingViewShowing;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCUserViewPageListening;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager.RCWebConnectManager;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageContract;

/**
 * Contract for the connection pending stage, split into the view the fragment implements, its
 * presenter and the repository that supplies its text.
 */
public interface RCConnectionPendingContract {

    interface View extends
            RCStageContract.View,
            RCDeviceRobotConnectionStateListening,
            RCUserViewPageListening,
            RCNetworkCredentialsCollectingViewShowing{

        /**
         * Starts animating the dots indicating that an action is being attempted.
         */
        void startAnimatingPendingDots();

        /**
         * Sets the pending action connection state image at a specified state.
          */
        void setConnectionStateImagesAtState(RCDeviceRobotConnectionState deviceRobotConnectionState);

        /**
         * Sets the progress indicator on the pending action progress bar.
         */
        void setPendingProgress(int progress);

        /**
         * Sets the title that describes the current pending action.
         */
        void setPendingTitle(String title);

        /**
         * Sets the subtitle that further describes the current pending action.
         */
        void setPendingSubtitle(String subtitle);

        /**
         * Shows the alert for invalid network credentials. The fragment's version does nothing
         * when it has no activity or the alert is already showing.
         */
        void showNetworkCredentialsAuthenticationAlert();
    }

    /**
     * Besides the stage calls, the presenter takes web connect manager callbacks and the page-view
     * events the view forwards to it.
     */
    interface Presenter extends
            RCStageContract.Presenter<RCConnectionPendingContract.View, RCConnectionPendingContract.Repository>,
            RCWebConnectManager.Listening,
            RCUserViewPageListening{}

    /**
     * Text lookups keyed by connection state, so titles and subtitles follow the same state values
     * that drive the view.
     */
    interface Repository extends RCStageContract.Repository{
        /**
         * Gets the dynamic title that describes the current pending action for a specific state.
         */
        String getTitleAtState(RCDeviceRobotConnectionState state);

        /**
         * Gets the dynamic subtitle that contains more details about the current pending action for a specific state.
         */
        String getSubtitleAtState(RCDeviceRobotConnectionState state);

        /**
         * Gets the alert message for when the network credentials are invalid.
         */
        String getInvalidNetworkCredentialsAlertMessage();

        /**
         * Gets the alert title for when the network credentials are invalid.
         */
        String getInvalidNetworkCredentialsAlertTitle();
    }
}
