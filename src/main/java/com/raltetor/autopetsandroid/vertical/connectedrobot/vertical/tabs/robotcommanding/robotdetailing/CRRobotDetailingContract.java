/*
 * Declares the three roles of the robot detail screen. The presenter reacts to gauge layout
 * changes and status taps. The repository supplies titles, status-alert content and robot state.
 * The view applies titles, visibility, gauge progress and start-button state. Each role extends
 * the shared robot commanding contract, and the view can also show status alerts.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.robotdetailing;

import android.graphics.drawable.Drawable;

import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.components.CRRobotStatusAlertShowing;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.CRRobotCommandingContract;

public interface CRRobotDetailingContract {

    interface Presenter extends CRRobotCommandingContract.Presenter<View, Repository> {
        void onWasteGaugeLayoutChanged();

        void onUserTapRobotStatus();
    }

    interface Repository extends CRRobotCommandingContract.Repository {
        String getWasteGaugeLevelTitle();

        String getOfflineRobotTitle();

        void trackUserTappedStatus();

        String getRobotStatusSubtitle();

        Drawable getRobotStatusDrawable();

        android.view.View getRobotStatusContentView();

        long getRobotCycleCountAfterDrawerFull();

        boolean isRobotOffline();

        boolean isRobotReady();
    }

    interface View extends CRRobotCommandingContract.View, CRRobotStatusAlertShowing {
        void expandWasteGaugeLayout();

        void setTitle(String title);

        void setGaugeResetPossible(boolean possible);

        void setWasteGaugeComponentsVisible(boolean visible);

        void setOfflineRobotImageViewVisible(boolean visible);

        void setRobotStatusTitle(String title);

        /**
         * Takes both the previous and the current reading and drawer-full flag, so the gauge can
         * move from the old reading to the new one, animated only when shouldAnimate is set.
         */
        void setRobotWasteGaugeProgress(int oldProgress, int newProgress, boolean wasDrawerFull,
                                        boolean isDrawerFull, boolean shouldAnimate);

        void setRobotStartCycleButtonEnabled(boolean enabled);

        void setRobotStartCycleButtonAlpha(float alpha);
    }
}
