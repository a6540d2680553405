/*
 * Callback for an object that can switch to the connected-robot listing view.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.horizontal;

public interface UCConnectedRobotListingViewShowing {
    public void showConnectedRobotListingView();
}
