/*
 * Holds an APRobot together with an RCWebConnectionInfo. Both are set only through the constructor
 * and have no setters. The getters return them without null defaulting, so callers get back
 * exactly the references that were passed in.
 */
package com.raltetor.autopetsandroid.horizontal.models.horizontal;

import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.webconnectmanager.RCWebConnectionInfo;

public class APResponseCreateRobot {
    // Properties
    // =================================================================================================================
    private APRobot robot;
    private RCWebConnectionInfo connectionInfo;

    // Constructor
    // =================================================================================================================
    public APResponseCreateRobot(APRobot robot, RCWebConnectionInfo connectionInfo) {
        this.robot = robot;
        this.connectionInfo = connectionInfo;
    }

    // Getters
    // =================================================================================================================
    public APRobot getRobot() {
        return this.robot;
    }

    public RCWebConnectionInfo getConnectionInfo() {
        return this.connectionInfo;
    }
}
