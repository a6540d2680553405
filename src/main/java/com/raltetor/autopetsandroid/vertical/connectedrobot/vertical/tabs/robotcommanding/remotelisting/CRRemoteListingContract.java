/*
 * Declares the three roles of the remote-configuration list screen. The view reloads the list,
 * shows the reset and delete confirmations, opens the nickname, sleep mode and wait time editors,
 * and closes its screen. The presenter receives row taps, alert acceptances, toggle changes and
 * modal values. The repository holds the robot id, builds alerts and sends settings changes. Each
 * role extends the matching role of the robot commanding contract, and the presenter is typed on
 * this view and repository. Results come back through handling callbacks that carry APViewAlert
 * values, not through return values.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting;

import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRemoteConfiguration;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.fragmenttabbing.components.CRRemoteConfigurationModalValueListening;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.components.CRRobotNicknameEditingViewShowing;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.components.CRRobotSleepModeEditingViewShowing;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.components.CRRobotWaitTimeEditingViewShowing;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.CRRobotCommandingContract;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.components.CRRemoteConfigurationChangeMonitor;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.components.CRRemoteConfigurationPendingSubtitleProviding;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.components.CRRobotRemoteConfigurationConverting;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.components.CRRemoteConfigurationToggleListening;

public interface CRRemoteListingContract {

    interface View extends CRRobotCommandingContract.View,
            CRRobotNicknameEditingViewShowing,
            CRRobotSleepModeEditingViewShowing,
            CRRobotWaitTimeEditingViewShowing,
            CRRemoteConfigurationModalValueListening {
        /*
         * Methods
         */
        void loadListView();

        void showResetRobotConfigurationAlert();

        void showDeleteRobotAlert();

        void finish();
    }

    interface Presenter extends CRRobotCommandingContract.Presenter<View, Repository>,
            CRRemoteConfigurationToggleListening,
            CRRemoteConfigurationModalValueListening {
        /*
         * Methods
         */
        // Listeners
        void onUserTapUpdateRobotNickname();

        void onUserTapUpdateRobotSleepMode();

        void onUserTapUpdateRobotWaitTime();

        void onUserTapResetRobotConfiguration();

        /**
         * The tap and accept methods are separate, so a row tap and the confirmation of the alert
         * it leads to reach the presenter as two distinct events.
         */
        void onUserAcceptResetRobotConfigurationAlert();

        void onUserTapDeleteRobot();

        void onUserAcceptDeleteRobotAlert();
    }

    interface Repository extends CRRobotCommandingContract.Repository,
            CRRobotRemoteConfigurationConverting,
            CRRemoteConfigurationPendingSubtitleProviding,
            CRRemoteConfigurationChangeMonitor.DataProviding {
        /*
         * Methods
         */
        String getRobotId();

        APViewAlert getChangingRemoteConfigurationAlert(APRemoteConfiguration remoteConfiguration);

        // Setters
        void setRobotPowerEnabled(boolean enabled, APResponseSuccessErrorHandling<APViewAlert> handling);

        void setNightLightEnabled(boolean enabled, APResponseSuccessErrorHandling<APViewAlert> handling);

        void setPanelLockoutEnabled(boolean enabled, APResponseSuccessErrorHandling<APViewAlert> handling);

        /**
         * Unlike the enabled setters, the reset reports through a value handling with two
         * APViewAlert type parameters, not a success/error handling with one.
         */
        void resetRobotConfiguration(APResponseValueHandling<APViewAlert, APViewAlert> handling);

        void deleteRobot(APResponseSuccessErrorHandling<APViewAlert> handling);

        /**
         * These two methods take no value and only record that the wait time or the sleep mode was
         * changed.
         */
        void setWaitTimeChanged();

        void setSleepModeChanged();
    }
}
