/*
 * Lets a component be asked to show the credentials collecting view.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal;

public interface RCNetworkCredentialsCollectingViewShowing {
    void showNetworkCredentialsCollectingView();
}
