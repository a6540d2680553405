package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.components;

/**
 * Contract that informs entity of ability to show the robot sleep mode editing view
 * for a given robot.
 *
 */
public interface CRRobotSleepModeEditingViewShowing {
    /**
     * Opens the sleep mode editor for the robot with this id.
     */
    public void showRobotSleepModeEditingView(String robotId);
}
