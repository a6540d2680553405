/*
 * Callback receiving the full password text after each edit in the password dialog.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.networkcredentialscollecting.components;

/**
 * Listen for user interaction
 */
public interface RCNetworkPasswordListening {
    void onUserEditNetworkPassword(String password);
}
