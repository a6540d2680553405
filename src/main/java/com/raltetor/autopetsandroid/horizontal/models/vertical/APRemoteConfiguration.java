/*
 * Lists the remote configuration kinds and splits them into two groups. isMetaConfiguration is
 * true only for META_DELETE_ROBOT and META_RESET_CONFIGURATION. isRobotConfiguration is its
 * negation, so every other constant counts as a robot configuration.
 */
package com.raltetor.autopetsandroid.horizontal.models.vertical;

public enum APRemoteConfiguration {
    META_DELETE_ROBOT,
    META_RESET_CONFIGURATION,
    ROBOT_NICKNAME,
    ROBOT_NIGHT_LIGHT,
    ROBOT_PANEL_LOCKOUT,
    ROBOT_POWER,
    ROBOT_RESET_GAUGE,
    ROBOT_SLEEP_MODE,
    ROBOT_WAIT_TIME;

    // Checkers
    // =================================================================================================================
    public boolean isMetaConfiguration() {
        switch(this) {
            case META_DELETE_ROBOT:
            case META_RESET_CONFIGURATION:
                return true;
        }

        return false;
    }

    public boolean isRobotConfiguration() {
        return !this.isMetaConfiguration();
    }
}
