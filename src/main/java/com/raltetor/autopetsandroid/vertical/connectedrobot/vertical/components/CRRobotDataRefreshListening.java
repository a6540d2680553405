/*
 * Callbacks reporting whether a robot data refresh succeeded or failed.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components;

public interface CRRobotDataRefreshListening {
    void onRefreshRobotDataSuccess();
    void onRefreshRobotDataFailure();
}
