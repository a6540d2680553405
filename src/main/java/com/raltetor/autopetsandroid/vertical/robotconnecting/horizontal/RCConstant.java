/*
 * Holds shared string keys that name the robot serial, network identifier and network password
 * values.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal;

public abstract class RCConstant {
    public static final String KEY_ROBOT_SERIAL = "key_robot_serial";
    public static final String KEY_NETWORK_IDENTIFIER = "key_network_identifier";
    public static final String KEY_NETWORK_PASSWORD = "key_network_password";
}
