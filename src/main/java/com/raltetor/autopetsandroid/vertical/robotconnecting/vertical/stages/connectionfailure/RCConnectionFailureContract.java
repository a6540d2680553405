package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionfailure;

import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageContract;

/**
 * Contract for the stage shown when connecting to the robot fails: retry or contact support.
 */
public interface RCConnectionFailureContract {

    interface View extends RCStageContract.View {

        /**
         * Present some instructions in a modal alert dialog.
         */
        void showContactSupportAlertDialog();

    }

    interface Repository extends RCStageContract.Repository {
    }

    interface Presenter extends RCStageContract.Presenter<View, Repository> {
        /**
         * Called when the user dismisses the contact support alert dialog.
         */
        void onUserDismissContactSupportAlertDialog();

        /**
         * Show the contact alert dialog with instructions for contacting support.
         */
        void onUserTapContactSupportButton();

    }
}
