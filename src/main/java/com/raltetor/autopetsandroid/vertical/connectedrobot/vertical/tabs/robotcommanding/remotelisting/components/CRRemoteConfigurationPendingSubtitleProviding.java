/*
 * Supplies display subtitles for a robot's sleep mode and wait time; the change monitor compares
 * these strings to tell whether those values differ.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.components;

import android.support.annotation.NonNull;

import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;

public interface CRRemoteConfigurationPendingSubtitleProviding {
    String getSleepModeRemoteConfigurationSubtitle (@NonNull APRobot robot);
    String getWaitTimeRemoteConfigurationSubtitle (@NonNull APRobot robot);
}
