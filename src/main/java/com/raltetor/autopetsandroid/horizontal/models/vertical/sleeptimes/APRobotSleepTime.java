/*
 * Holds a time of day as hour, minute and second through APSleepTime, read from and written as
 * colon-separated "HH:MM:SS" text, and converts it into an APUserSleepTime. The text constructor
 * splits the string once per component and picks each part by index; any missing or unparsable
 * part becomes 0. toUserTime builds an epoch-millisecond instant from the current clock, one span
 * of MAX_HOUR hours, an hour offset and the inherited getDayOffsetTime value for this time. The
 * inherited getTime then turns that instant back into components.
 */
package com.raltetor.autopetsandroid.horizontal.models.vertical.sleeptimes;

import com.raltetor.autopetsandroid.horizontal.models.vertical.APSleepTime;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class APRobotSleepTime extends APSleepTime
{
    /**
     * ########################################################################
     * ############################ Class Constants ###########################
     * ########################################################################
     */

    public class Constant extends APSleepTime.Constant {
        /**
         * Each field is zero-padded to two digits, so 7, 5 and 9 print as "07:05:09"; a value of
         * 100 or more prints in full and widens the text.
         */
        static final String FORMAT_TEXT = "%02d:%02d:%02d";
        static final String SPLITTER_TIME = ":";
        static final int INDEX_HOUR = 0;
        static final int INDEX_MINUTE = 1;
        static final int INDEX_SECOND = 2;
    }

    /**
     * ########################################################################
     * ############################ Class Initialization #######################
     * ########################################################################
     */

    public APRobotSleepTime(int hour, int minute, int second) {
        super(hour, minute, second);
    }

    public APRobotSleepTime(String robotSleepTimeText) {
        // The three parses run before the superclass constructor, so the same text is split three
        // times. For "8:30" the missing seconds part falls back to 0, giving 8, 30, 0.
        this(
                getRawTimeComponent(Constant.INDEX_HOUR, robotSleepTimeText),
                getRawTimeComponent(Constant.INDEX_MINUTE, robotSleepTimeText),
                getRawTimeComponent(Constant.INDEX_SECOND, robotSleepTimeText)
        );
    }

    /**
     * ########################################################################
     * ############################ Class Publics ##############################
     * ########################################################################
     */

    public APUserSleepTime toUserTime() {
        // Uses an hour offset of zero.
        return toUserTime(0);
    }

    public APUserSleepTime toUserTime(int timeZoneOffset) {
        long userTime = getUserTime(timeZoneOffset);
        // userTime is an absolute instant in milliseconds; only the hour, minute and second read
        // back from it are kept.
        APSleepTime sleepTime = getTime(userTime);
        return new APUserSleepTime(
                sleepTime.getHour(),
                sleepTime.getMinute(),
                sleepTime.getSecond()
        );
    }

    public String toFormattedText() {
        return String.format(Locale.US,
                Constant.FORMAT_TEXT,
                getHour(),
                getMinute(),
                getSecond()
        );
    }


    /**
     * ########################################################################
     * ############################ Class Privates #############################
     * ########################################################################
     */

    public static int getRawTimeComponent(int index, String text) {
        // Null text yields 0 for every component instead of throwing.
        if (text == null) return 0;

        String[] array = text.split(Constant.SPLITTER_TIME);
        // This covers text with fewer parts, so "12" gives hour 12 and 0 for both minute and
        // second.
        if (index < 0 || index >= array.length) return 0;

        try {
            // A part such as "ab" or " 5" makes Integer.valueOf throw, and the catch returns 0;
            // "-3" parses as -3 and is returned unchanged.
            return Integer.valueOf(array[index]);
        } catch (Exception e) {
            return 0;
        }
    }

    private long getUserTime(int timeZoneOffset) {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        // Converts MAX_HOUR hours into milliseconds; the result is added to the current time.
        long oneDayMillis = TimeUnit.HOURS.toMillis(Constant.MAX_HOUR);
        long futureTimeMillis = currentTimeMillis + oneDayMillis;

        long localOffsetTime = getDayOffsetTime(getHour(), getMinute(), getSecond());
        // timeZoneOffset is in hours, so an offset of -5 subtracts 18,000,000 ms from the result.
        long timeZoneOffsetTime = TimeUnit.HOURS.toMillis(timeZoneOffset);
        long userTime = futureTimeMillis + timeZoneOffsetTime - localOffsetTime;
        return userTime;
    }
}
