/*
 * Holds a time of day for display in 12-hour form, with "AM"/"PM" shown separately, and converts
 * it into an APRobotSleepTime. toRobotTime measures the span between the current clock time and
 * this time using the inherited getDayOffsetTime. It then folds that span into hour, minute and
 * second with modulo arithmetic. forwardingHourBy places this time on today's date, adds hours and
 * reads the new hour, minute and second back.
 */
package com.raltetor.autopetsandroid.horizontal.models.vertical.sleeptimes;

import com.raltetor.autopetsandroid.horizontal.models.vertical.APSleepTime;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class APUserSleepTime extends APSleepTime
{
    /**
     * ########################################################################
     * ############################ Class Constants ###########################
     * ########################################################################
     */

    public class Constant extends APSleepTime.Constant {
        /**
         * These minute and second limits hide any same-named values in APSleepTime.Constant, and
         * toRobotTime's modulo steps use them.
         */
        public static final int MAX_MINUTE = 60;
        public static final int MAX_SECOND = 60;
        static final int MIN_HOUR_PM = 12;
        static final String TEXT_TAIL_AM = "AM";
        static final String TEXT_TAIL_PM = "PM";
        /**
         * The hour is space-padded and the minute zero-padded, so hour 1 and minute 5 give "
         * 1:05".
         */
        static final String FORMAT_HEAD_TEXT = "%2d:%02d";
    }

    /**
     * ########################################################################
     * ############################ Class Initialization #######################
     * ########################################################################
     */

    public APUserSleepTime(int hour, int minute, int second) {
        super(hour, minute, second);
    }

    /**
     * ########################################################################
     * ############################ Class Publics ##############################
     * ########################################################################
     */

    public APRobotSleepTime toRobotTime() {
        long timeUntilSleepModeInMillis = getTimeUntilSleepModeInMillis();
        // If the span is exactly MAX_HOUR hours, as when this time equals the present time, every
        // field folds to 0.
        Long hour = TimeUnit.MILLISECONDS.toHours(timeUntilSleepModeInMillis) % Constant.MAX_HOUR;
        Long minute = TimeUnit.MILLISECONDS.toMinutes(timeUntilSleepModeInMillis) % Constant.MAX_MINUTE;
        Long second = TimeUnit.MILLISECONDS.toSeconds(timeUntilSleepModeInMillis) % Constant.MAX_SECOND;
        return new APRobotSleepTime(hour.intValue(), minute.intValue(), second.intValue());
    }

    public String toFormattedHeadText() {
        // Maps the 24-hour value onto a 12-hour clock: 0 and 12 become 12, and 13 becomes 1.
        int hour = getHour()%12;
        if (hour <= 0) hour = 12;
        return String.format(Locale.US,
                Constant.FORMAT_HEAD_TEXT,
                hour,
                getMinute()
        );
    }

    public String toFormattedTailText() {
        // Hours from 12 upward count as PM, so 12 is "12:xx PM" and 0 is "12:xx AM".
        return getHour() >= Constant.MIN_HOUR_PM ? Constant.TEXT_TAIL_PM : Constant.TEXT_TAIL_AM;
    }

    public APUserSleepTime forwardingHourBy(int hour) {
        // A sum past midnight rolls into the next day, so 23:00 forwarded by 2 hours reads back as
        // 1:00; a negative argument moves the time backward.
        long futureTimeInMillis = getTimeInMillis() + TimeUnit.HOURS.toMillis(hour);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(futureTimeInMillis);
        return new APUserSleepTime(
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)
        );
    }

    /**
     * ########################################################################
     * ############################ Class Privates #############################
     * ########################################################################
     */

    private long getTimeInMillis() {
        Calendar calendar = Calendar.getInstance();
        // The date and the millisecond field keep the current values, because only the hour,
        // minute and second are set.
        calendar.set(Calendar.HOUR_OF_DAY, getHour());
        calendar.set(Calendar.MINUTE, getMinute());
        calendar.set(Calendar.SECOND, getSecond());
        return calendar.getTimeInMillis();
    }

    private long getTimeUntilSleepModeInMillis() {
        Calendar calendar = Calendar.getInstance();
        int presentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int presentMinute = calendar.get(Calendar.MINUTE);
        int presentSecond = calendar.get(Calendar.SECOND);
        long oneDayInMillis = TimeUnit.HOURS.toMillis(Constant.MAX_HOUR);
        long presentSleepTimeInMillis = getDayOffsetTime(presentHour, presentMinute, presentSecond);
        long futureSleepTimeInMillis = getDayOffsetTime(getHour(), getMinute(), getSecond());
        // This difference is negative when this time's offset is below the present one.
        long sleepModeTimeCycleInMillis = futureSleepTimeInMillis - presentSleepTimeInMillis;
        // Java's % keeps the sign of the difference. A difference of +0.5 day gives 0.5 day, and
        // -0.5 day gives 1.5 days, which toRobotTime's hour modulo folds to the same 0.5 day.
        return oneDayInMillis - (sleepModeTimeCycleInMillis % oneDayInMillis);
    }
}
