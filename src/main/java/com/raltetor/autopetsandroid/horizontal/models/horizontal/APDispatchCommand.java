/*
 * Maps each robot command to the fixed string sent for it. getValue returns that string, and
 * getValueWithSuffix appends extra text to it.
 */
package com.raltetor.autopetsandroid.horizontal.models.horizontal;

/*
    Used to send commands to the robot
 */
public enum APDispatchCommand {
    CLEAN("<C"),
    NIGHT_LIGHT_ON("<N1"),
    NIGHT_LIGHT_OFF("<N0"),
    PANEL_LOCKOUT_ON("<L1"),
    PANEL_LOCKOUT_OFF("<L0"),
    POWER_ON("<P1"),
    POWER_OFF("<P0"),
    SLEEP_MODE_ON("<S1"),
    SLEEP_MODE_OFF("<S0"),
    WAIT_TIME("<W"),
    RESET_CONFIGURATION("<D");

    // Properties
    // =================================================================================================================
    private String value;

    // Constructor
    // =================================================================================================================
    APDispatchCommand(String value) {
        this.value = value;
    }

    // Getter
    // =================================================================================================================
    public String getValue() {
        return this.value;
    }

    /**
     * A null suffix returns the bare value instead of appending the text "null". Otherwise the
     * suffix is added to the end; for example, WAIT_TIME with suffix "5" gives "<W5".
     */
    public String getValueWithSuffix(String suffix) {
        if(suffix == null) {
            return this.getValue();
        }

        return this.getValue() + suffix;
    }
}
