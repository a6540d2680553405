package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal;

/**
 * Interface for listening to device robot connection state change.
 */
public interface RCDeviceRobotConnectionStateListening {
    /**
     * newState may be any constant, pending, SUCCESS or FAILURE.
     */
    void onDeviceRobotConnectionStateChanged(RCDeviceRobotConnectionState newState);
}
