/*
 * Callbacks for user changes to a robot's sleep mode or wait time.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.fragmenttabbing.components;

public interface CRRemoteConfigurationModalValueListening
{
  void onUserChangeRobotSleepMode();

  void onUserChangeRobotWaitTime();
}
