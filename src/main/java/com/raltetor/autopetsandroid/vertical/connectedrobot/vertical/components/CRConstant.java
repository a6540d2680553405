/*
 * Constants for the robot data refresh: the robot id key, the 5000 refresh delay, and the failure
 * count allowed before alerting.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components;

public class CRConstant {
    public static final String KEY_ROBOT_ID = "robot_id";

    public static final int DELAY_ROBOT_DATA_REFRESH = 5000;

    public static final int MAX_ROBOT_DATA_REFRESH_FAILURE_COUNT_BEFORE_ALERT = 2;
}
