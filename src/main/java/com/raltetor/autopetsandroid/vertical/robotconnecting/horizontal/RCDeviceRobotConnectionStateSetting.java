package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal;

/**
 * Interface for setting device-robot connection state.
 */
public interface RCDeviceRobotConnectionStateSetting {
    /**
     * Callers push a new connection state through this method.
     */
    void setDeviceRobotConnectionState(RCDeviceRobotConnectionState deviceRobotConnectionState);
}
