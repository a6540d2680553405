/*
 * Lists the three supported wait durations in minutes. withMinute maps a number back to a
 * constant, and toString gives the plain minute digits. getDispatchCommandSuffix matches toString
 * except for MINUTE_15, which uses the fixed suffix in Constant.
 */
package com.raltetor.autopetsandroid.horizontal.models.vertical;

public enum APWaitTime {
    MINUTE_3(3),
    MINUTE_7(7),
    MINUTE_15(15);

    private final int minute;

    APWaitTime(int minute){
        this.minute = minute;
    }

    public int getMinute(){
        return minute;
    }

    public String getDispatchCommandSuffix() {
        // MINUTE_3 yields "3" and MINUTE_7 yields "7", while MINUTE_15 yields "F" rather than
        // "15".
        switch (this) {
            case MINUTE_15:
                return Constant.SUFFIX_DISPATCH_COMMAND_MINUTE_15;

            default:
                return String.valueOf(getMinute());
        }
    }

    @Override
    public String toString() {
        return String.valueOf(getMinute());
    }

    public static APWaitTime withMinute(int minute) {

        if (minute == MINUTE_3.getMinute()) {
            return MINUTE_3;
        } else if (minute == MINUTE_15.getMinute()) {
            return MINUTE_15;
        }

        // Any value other than 3 or 15 lands here, so withMinute(10) returns MINUTE_7.
        return MINUTE_7;
    }

    class Constant {
        final static String SUFFIX_DISPATCH_COMMAND_MINUTE_15 = "F";
    }

}
