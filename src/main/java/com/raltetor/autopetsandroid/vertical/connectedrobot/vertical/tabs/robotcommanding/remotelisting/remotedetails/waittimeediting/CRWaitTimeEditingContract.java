package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.waittimeediting;

import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APWaitTime;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.CRRemoteDetailingContract;

public interface CRWaitTimeEditingContract
{
    public interface View extends CRRemoteDetailingContract.View
    {
        /**
         * Show the wait time spinner, usually after a click on corresponding button.
         *
         * */
        void showWaitTimeSpinner();

        /**
         * The value is expected to equal one of the spinner's entries for the right row to be
         * selected.
         */
        void setWaitTimeSpinnerValue(APWaitTime waitTimeValue);

    }

    public interface Presenter extends CRRemoteDetailingContract.Presenter<View, Repository>
    {
        /**
         * User select a wait time value from spinner.
         * */
        void onUserPickWaitTime(APWaitTime value);
    }

    public interface Repository extends CRRemoteDetailingContract.Repository
    {
        /**
         * Get the Robot's current wait time in minutes.
         * */
        int getRobotWaitTimeMinute();

        /**
         * Server call to set the Robot's wait time.
         * */
        void setRobotWaitTime(APWaitTime waitTime,
                              APResponseSuccessErrorHandling<APViewAlert> handler);
    }

}
