/*
 * Ties the sleep-mode screen's three parts together: the View only displays what it is told, the
 * Presenter receives user events and decides what to do, and the Repository reads the robot's
 * saved sleep settings and sends commands. Each part extends the shared remote-detail contract,
 * which supplies the progress, alert and finish calls the presenter also uses.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.sleepmodeediting;

import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.sleeptimes.APRobotSleepTime;
import com.raltetor.autopetsandroid.horizontal.models.vertical.sleeptimes.APUserSleepTime;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.CRRemoteDetailingContract;

public interface CRSleepModeEditingContract {

    interface View extends CRRemoteDetailingContract.View {
        void setSleepModeToggleChecked(boolean isChecked);
        void setStartTimePeriodValue(String text);
        void setStartTimePeriodValueSuffix(String text);
        void setStopTimePeriodValue(String text);
        void setStopTimePeriodValueSuffix(String text);
        /**
         * Opens the time picker preset to the given hour and minute.
         */
        void showStartTimeSelectingAlert(int hour, int minute);
    }

    interface Presenter extends CRRemoteDetailingContract.Presenter<CRSleepModeEditingContract.View, CRSleepModeEditingContract.Repository> {
        void onUserToggleSleepModeEnabled(boolean isEnabled);
        void onUserTapTimePeriodLayout();
        void onUserPickStartTime(int hour, int minute);
    }

    interface Repository extends CRRemoteDetailingContract.Repository {
        boolean getRobotSleepModeEnabled();
        APRobotSleepTime getRobotSleepModeTime();
        /**
         * The outcome arrives later through the handler, as onSuccess or as onFailure with an
         * alert to show.
         */
        void setSleepModeEnabled(APUserSleepTime sleepTime, APResponseSuccessErrorHandling<APViewAlert> handler);
        void setSleepModeDisabled(APResponseSuccessErrorHandling<APViewAlert> handler);
    }
}
