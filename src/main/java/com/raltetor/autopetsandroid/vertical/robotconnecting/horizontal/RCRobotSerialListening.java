/*
 * Receives a serial the user scanned and returns the implementer's boolean verdict.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal;

public interface RCRobotSerialListening {
    boolean onUserScanRobotSerial(String serial);
}
