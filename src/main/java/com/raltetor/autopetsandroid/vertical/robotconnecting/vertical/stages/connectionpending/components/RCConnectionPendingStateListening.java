/*
 * Callback through which a component is told the new robot connection state.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionpending.components;

import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCDeviceRobotConnectionState;

public interface RCConnectionPendingStateListening {

    void onDeviceRobotConnectionStateChanged(RCDeviceRobotConnectionState deviceRobotConnectionState);
}
