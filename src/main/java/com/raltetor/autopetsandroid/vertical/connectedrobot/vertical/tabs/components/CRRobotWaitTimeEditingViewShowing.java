package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.components;

/**
 * Contract that informs entity of ability to show the robot wait time editing view
 * for a given robot.
 *
 */
public interface CRRobotWaitTimeEditingViewShowing {
    public void showRobotWaitTimeEditingView(String robotId);
}
