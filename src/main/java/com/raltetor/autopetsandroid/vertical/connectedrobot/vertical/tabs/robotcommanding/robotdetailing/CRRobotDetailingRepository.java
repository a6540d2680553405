/*
 * Answers the detail screen's questions from the latest robot snapshot held by the base
 * repository, which getNewRobot returns. The two titles are read from the app's string resources.
 * A robot counts as offline when it reports that it is not on.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.robotdetailing;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.controllers.APAnalyticsController;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRRobotDataRefreshListening;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.CRRobotCommandingRepository;

public class CRRobotDetailingRepository
    extends CRRobotCommandingRepository
    implements CRRobotDetailingContract.Repository
{
    public CRRobotDetailingRepository(Integer userId, String robotId,
                               CRRobotDataRefreshListening refreshListener) {
        super(userId, robotId, refreshListener);
    }

    @Override
    public String getWasteGaugeLevelTitle() {
        return APApp.getApp().getString(R.string.cr_waste_gauge_detailing_title);
    }

    @Override
    public String getOfflineRobotTitle() {
        return APApp.getApp().getString(R.string.cr_offline_robot_title);
    }

    @Override
    public void trackUserTappedStatus() {
        // Logs the status title taken from the latest snapshot, which is the same title the view
        // shows.
        APAnalyticsController.trackStatusDetailsTapped(getNewRobotStatusTitle());
    }

    @Override
    public String getRobotStatusSubtitle() {
        // The subtitle, drawable and content view all come from the same latest snapshot, so the
        // parts of one status alert agree with each other.
        return getUnitStatusSubtitle(getNewRobot());
    }

    @Override
    public Drawable getRobotStatusDrawable() {
        return getUnitStatusMainDrawable(getNewRobot());
    }

    @Override
    public View getRobotStatusContentView() {
        return getUnitStatusContentView(getNewRobot());
    }

    @Override
    public long getRobotCycleCountAfterDrawerFull() {
        // The presenter combines this with the drawer-full flag: a positive count after the drawer
        // fills triggers the reset-gauge alert.
        return getNewRobot().getCycleCountAfterDrawerFull();
    }

    @Override
    public boolean isRobotOffline() {
        return !getNewRobot().isOn();
    }

    @Override
    public boolean isRobotReady() {
        return getNewRobot().isReady();
    }
}
