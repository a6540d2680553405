/*
 * Lists every row of the notification list in display order, two section headers and two section
 * footers among them. isSection combines the header and footer checks, and the adapter uses these
 * checks to choose layouts, block clicks and skip toggles.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.notificationlisting.components;

public enum GPNotificationFixedData {

    ALL,

    SECTION_FOOTER_ALL,

    SECTION_HEADER_OPERATION,
    OPERATION_CLEAN_CYCLE_COMPLETED,
    OPERATION_CLEAN_CYCLE_INTERRUPTED,
    OPERATION_DRAWER_FULL,

    SECTION_HEADER_ERROR,
    ERROR_CAT_SENSOR_FAULT,
    ERROR_PINCH_DETECT_FAULT,
    ERROR_OVER_TORQUE_FAULT,
    ERROR_POSITION_FAULT,
    ERROR_BONNET_REMOVED,

    SECTION_FOOTER_ERROR;


    //
    // Methods - Public
    //

    public boolean isSection() {
        // ALL is neither a header nor a footer, so it is shown as a toggle item.
        return isSectionHeader() || isSectionFooter();
    }

    public boolean isSectionHeader() {

        switch (this) {
            case SECTION_HEADER_OPERATION:
            case SECTION_HEADER_ERROR:
                return true;
            default:
                return false;
        }
    }

    public boolean isSectionFooter() {

        switch (this) {
            case SECTION_FOOTER_ALL:
            case SECTION_FOOTER_ERROR:
                return true;
            default:
                return false;
        }
    }

}
