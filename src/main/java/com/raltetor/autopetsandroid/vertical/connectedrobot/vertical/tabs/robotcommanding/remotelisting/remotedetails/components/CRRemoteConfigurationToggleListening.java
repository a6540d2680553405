/*
 * Callbacks for the three on/off switches of a remote's configuration, each receiving the state
 * the user toggled to.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.components;

public interface CRRemoteConfigurationToggleListening {
    void onUserToggleNightLightEnabled(boolean isEnabled);
    void onUserToggleRobotPowerEnabled(boolean isEnabled);
    void onUserTogglePanelLockoutEnabled(boolean isEnabled);
}
