package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.components;

/**
 * Contract that informs entity of ability to show the robot nickname editing view
 * for a given robot.
 *
 */
public interface CRRobotNicknameEditingViewShowing {
    /**
     * Opens the nickname editor for the robot with this id.
     */
    public void showRobotNicknameEditingView(String robotId);
}
