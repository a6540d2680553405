package com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal;

/**
 * Callback for when the user views the page.
 */
public interface RCUserViewPageListening {
    void onUserViewPage();
}
