package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.components;

/**
 * Contract that informs entity that it can record and keep track of the number of times the
 * robot status data has been refreshed.
 *
 */
public interface CRRobotRefreshSuccessCounting {
    /**
     * Number of successful robot data refreshes recorded so far.
     */
    long getRobotRefreshSuccessCount();
}
