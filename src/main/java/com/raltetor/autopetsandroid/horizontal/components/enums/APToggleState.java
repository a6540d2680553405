package com.raltetor.autopetsandroid.horizontal.components.enums;

/**
 * Three display states of a toggle row; PENDING swaps the switch for a progress bar.
 */
public enum APToggleState {
    /**
     * The on state indicates the switch is on
     * The progress bar will be hidden
     */
    ON,

    /**
     * The off state indicates the switch is off
     * The progress bar will be hidden
     */
    OFF,

    /**
     * The pending state indicates the switch value is waiting on a value change
     * The switch is visibility hidden
     * The progress bar is displayed
     */
    PENDING
}
