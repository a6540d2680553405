/*
 * Lists the error kinds a connection attempt can report, including NONE.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager;

public enum RCWebConnectError {
    NONE,
    UNKNOWN,
    INCORRECT_ROBOT_ID,
    TIME_OUT,
    INCORRECT_CRC,
    INCORRECT_WIFI_CREDENTIALS
}
