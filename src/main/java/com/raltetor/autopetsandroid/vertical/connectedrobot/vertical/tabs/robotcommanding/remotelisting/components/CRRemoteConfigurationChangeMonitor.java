/*
 * Tracks which remote configuration changes should still be shown as pending. onChangeAttempting
 * marks a change as in flight until onChangeAttempted clears it. onChangePending opens a window
 * that ends one minute later and records a refresh count one past the current count;
 * onChangeFailure drops both records. isPendingChange answers from this state, comparing the
 * optimistic robot with the actual robot, and clears entries once they no longer count as pending.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.components;

import android.support.annotation.NonNull;

import com.raltetor.autopetsandroid.horizontal.models.vertical.APRemoteConfiguration;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.components.CRRobotRefreshSuccessCounting;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CRRemoteConfigurationChangeMonitor {

    //Class Public Interfaces
    public interface DataProviding extends CRRemoteConfigurationPendingSubtitleProviding, CRRobotRefreshSuccessCounting {}


    //Class Private Constants
    class Constant {
        /**
         * 60000 ms, one minute, added to the current time when a change becomes pending.
         */
        final static long TIME_EXPECTED_REMOTE_CONFIGURATION_CHANGE = 60000L;
    }


    //Instance Private Data
    private Set<APRemoteConfiguration> attemptingRemoteConfigurationChangeSet = new HashSet<APRemoteConfiguration>();
    /**
     * Deadline per configuration in epoch milliseconds; after it passes, the pending entry
     * expires.
     */
    private Map<APRemoteConfiguration, Long> latestRemoteConfigurationChangeTimeMap = new HashMap<APRemoteConfiguration, Long>();
    /**
     * Refresh success count that must be reached before a differing actual value can end the
     * pending state.
     */
    private Map<APRemoteConfiguration, Long> earliestRemoteConfigurationChangeLoadMap = new HashMap<APRemoteConfiguration, Long>();
    private DataProviding dataProvider;


    //Instantiation
    public CRRemoteConfigurationChangeMonitor (@NonNull DataProviding dataProvider) {
        this.dataProvider = dataProvider;
    }


    //Instance Public Methods
    public boolean isPendingChange (@NonNull APRemoteConfiguration remoteConfiguration, @NonNull APRobot optimisticRobot, @NonNull APRobot actualRobot) {
        // An in-flight attempt always counts as pending, whatever the robot values are.
        if (attemptingRemoteConfigurationChangeSet.contains(remoteConfiguration)) {
            return true;
        } else if (latestRemoteConfigurationChangeTimeMap.containsKey(remoteConfiguration)) {
            Long latestRemoteConfigurationChange = latestRemoteConfigurationChangeTimeMap.get(remoteConfiguration);
            // Inside the window, the change stays pending if the optimistic and actual values are
            // equal. It also stays pending while the refresh threshold is unmet. For example,
            // pending recorded at count 4 stores 5; at count 4, 5 > 4 keeps it pending, and at
            // count 5 it is no longer pending.
            if (latestRemoteConfigurationChange >= getCurrentTime()) {
                Object optimisticValue = getValue(optimisticRobot, remoteConfiguration);
                Object actualValue = getValue(actualRobot, remoteConfiguration);

                if (optimisticValue.equals(actualValue)) {
                    return true;
                } else if (earliestRemoteConfigurationChangeLoadMap.containsKey(remoteConfiguration)) {
                    Long earliestRemoteConfigurationChangeLoad = earliestRemoteConfigurationChangeLoadMap.get(remoteConfiguration);
                    long currentRemoteConfigurationLoad = dataProvider.getRobotRefreshSuccessCount();
                    if (earliestRemoteConfigurationChangeLoad > currentRemoteConfigurationLoad) {
                        return true;
                    }
                }
            }

            //Clear out stale pending entries.
            latestRemoteConfigurationChangeTimeMap.remove(remoteConfiguration);
            // Reached once the window has expired or neither check held. Both records are removed,
            // so later calls return false until onChangePending runs again.
            if (earliestRemoteConfigurationChangeLoadMap.containsKey(remoteConfiguration)) {
                earliestRemoteConfigurationChangeLoadMap.remove(remoteConfiguration);
            }
        }

        return false;
    }


    public void onChangeAttempting (@NonNull APRemoteConfiguration remoteConfiguration) {
        attemptingRemoteConfigurationChangeSet.add(remoteConfiguration);
    }


    public void onChangeAttempted (@NonNull APRemoteConfiguration remoteConfiguration) {
        if (attemptingRemoteConfigurationChangeSet.contains(remoteConfiguration)) {
            attemptingRemoteConfigurationChangeSet.remove(remoteConfiguration);
        }
    }


    /**
     * Overwrites any earlier entry, so calling it again restarts both the one-minute window and
     * the refresh threshold.
     */
    public void onChangePending (@NonNull APRemoteConfiguration remoteConfiguration) {
        latestRemoteConfigurationChangeTimeMap.put(remoteConfiguration, getLatestConfigurationChangeTime());
        earliestRemoteConfigurationChangeLoadMap.put(remoteConfiguration, getEarliestConfigurationChangeLoad());
    }


    /**
     * Ends the pending window only; an in-flight attempt in the set is left untouched.
     */
    public void onChangeFailure (@NonNull APRemoteConfiguration remoteConfiguration) {
        if (latestRemoteConfigurationChangeTimeMap.containsKey(remoteConfiguration)) {
            latestRemoteConfigurationChangeTimeMap.remove(remoteConfiguration);
        }

        if (earliestRemoteConfigurationChangeLoadMap.containsKey(remoteConfiguration)) {
            earliestRemoteConfigurationChangeLoadMap.remove(remoteConfiguration);
        }
    }


    //Instance Private Methods
    private long getLatestConfigurationChangeTime () {
        return getCurrentTime() + Constant.TIME_EXPECTED_REMOTE_CONFIGURATION_CHANGE;
    }


    private long getEarliestConfigurationChangeLoad () {
        // One past the current count, so at least one more successful refresh must happen.
        return dataProvider.getRobotRefreshSuccessCount() + 1;
    }


    private long getCurrentTime () {
        return new Date().getTime();
    }


    /**
     * Reads a robot's value for a configuration as a comparable Object: Booleans for the three
     * toggles, provider subtitles for sleep mode and wait time. Null inputs give false. Any other
     * configuration gives a new Object that equals nothing, so isPendingChange then relies on the
     * refresh count alone.
     */
    private Object getValue (@NonNull APRobot robot, @NonNull APRemoteConfiguration remoteConfiguration) {
        if (robot == null) return false;
        if (remoteConfiguration == null) return false;

        switch (remoteConfiguration) {
            case ROBOT_NIGHT_LIGHT:
                return robot.isNightLightEnabled();
            case ROBOT_PANEL_LOCKOUT:
                return robot.isPanelLockoutEnabled();
            case ROBOT_POWER:
                return robot.isPowerEnabled();
            case ROBOT_SLEEP_MODE:
                return dataProvider.getSleepModeRemoteConfigurationSubtitle(robot);
            case ROBOT_WAIT_TIME:
                return dataProvider.getWaitTimeRemoteConfigurationSubtitle(robot);
        }

        return new Object();
    }
}
