/*
 * Holds a time of day as hour, minute and second. getTime splits a millisecond timestamp into
 * clock fields using the device time zone. getDayOffsetTime goes the other way with zone-free
 * arithmetic, summing the fields into milliseconds since midnight.
 */
package com.raltetor.autopetsandroid.horizontal.models.vertical;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class APSleepTime {
    public class Constant {
        public static final int MAX_HOUR = 24;
    }

    private int hour;
    private int second;
    private int minute;

    public APSleepTime(int hour,
                       int minute,
                       int second) {
        this.hour = hour;
        this.second = second;
        this.minute = minute;
    }


    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }


    public static APSleepTime getTime(long sleepTime) {
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(sleepTime);

        // HOUR_OF_DAY yields 0–23, so a timestamp at midnight gives hour 0, never MAX_HOUR.
        int hour24h = rightNow.get(Calendar.HOUR_OF_DAY);
        int minute = rightNow.get(Calendar.MINUTE);
        int second = rightNow.get(Calendar.SECOND);

        return new APSleepTime(hour24h, minute, second);
    }

    public static long getDayOffsetTime(int hour, int minute, int second) {
        long hourInMillis = TimeUnit.HOURS.toMillis(hour);
        long minutesInMillis = TimeUnit.MINUTES.toMillis(minute);
        long secondsInMillis = TimeUnit.SECONDS.toMillis(second);

        // For 1:30:15 the sum is 3,600,000 + 1,800,000 + 15,000 = 5,415,000 ms.
        return hourInMillis + minutesInMillis + secondsInMillis;
    }
}
