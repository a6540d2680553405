/*
 * Groups the repository, view and presenter interfaces for the tab that commands a single robot.
 * The repository adds old and new readings of waste gauge progress, drawer-full state and status
 * title to the tabbed refresh contract, and runs the start-cycle and reset-gauge actions through
 * response handlers. The view only shows or reports on confirmation alerts, while the presenter
 * receives the user's taps and the accept or cancel answer for each alert.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding;

import com.raltetor.autopetsandroid.horizontal.components.interfaces.APBackButtonTapListening;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseSuccessErrorHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APResponseValueHandling;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRRobotStatusConverting;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.CRTabbedContract;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.components.CRRobotRefreshSuccessCounting;

/**
 * Contract that outlines common functions, responsibilities, and expectations for functionality
 * in a fragment allowing for commanding a specific robot.
 *
 */
public interface CRRobotCommandingContract {
    /**
     * Also inherits status-title conversion and a count of successful robot refreshes.
     */
    public interface Repository extends
            CRTabbedContract.Repository,
            CRRobotStatusConverting,
            CRRobotRefreshSuccessCounting {

        // Retrieve Data (Waste Gauge and Drawer)
        public int getOldWasteGaugeProgress();
        /**
         * Values are read in old and new pairs, so callers can compare the two for each reading.
         */
        public int getNewWasteGaugeProgress();

        public boolean isOldRobotDrawerFull();
        /**
         * Drawer state is paired the same way as the gauge progress.
         */
        public boolean isNewRobotDrawerFull();


        // Retrieve Data (Status)
        public String getOldRobotStatusTitle();
        /**
         * Status titles are returned as display strings.
         */
        public String getNewRobotStatusTitle();

        // Internal Perform Actions
        public void startCleanCycle(APResponseValueHandling<String, APViewAlert> responseHandling);
        /**
         * Resetting the gauge reports only success or an APViewAlert error, with no value.
         */
        public void resetWasteGauge(APResponseSuccessErrorHandling<APViewAlert> responseHandling);
    }

    /**
     * Adds confirmation alerts to the tabbed view contract.
     */
    public interface View extends CRTabbedContract.View {
        // Showing Alerts
        public boolean isShowingResetWasteGaugeAlert();
        /**
         * The presenter can check isShowingResetWasteGaugeAlert first to avoid showing the reset
         * alert twice.
         */
        public void showResetWasteGaugeAlert();
        public void showStartCleanCycleAlert();
    }

    /**
     * The presenter must also handle back button taps.
     */
    public interface Presenter<V extends View, R extends Repository> extends CRTabbedContract.Presenter<V, R>, APBackButtonTapListening {
        // User Interaction
        public void onUserTapStartCleanCycle();
        /**
         * Each tap handler pairs with an accept and a cancel callback from the matching
         * confirmation alert.
         */
        public void onUserAcceptStartCleanCycleAlert();
        public void onUserCancelStartCleanCycleAlert();

        /**
         * The reset flow mirrors the clean cycle flow.
         */
        public void onUserTapResetWasteGauge();
        public void onUserAcceptResetWasteGaugeAlert();
        public void onUserCancelResetWasteGaugeAlert();
    }
}
