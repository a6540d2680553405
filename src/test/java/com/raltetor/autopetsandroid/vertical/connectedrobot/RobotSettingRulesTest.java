/*
 * Checks the plain conversions the robot's settings rely on, with no app or backend running. The
 * first is between the user's clock-time sleep start (APUserSleepTime) and the robot's time since
 * that start (APRobotSleepTime). The others are the twelve-hour texts of the sleep period and the
 * command strings APDispatchCommand builds from wait times and sleep times.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot;

import com.raltetor.autopetsandroid.horizontal.models.horizontal.APDispatchCommand;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APWaitTime;
import com.raltetor.autopetsandroid.horizontal.models.vertical.sleeptimes.APRobotSleepTime;
import com.raltetor.autopetsandroid.horizontal.models.vertical.sleeptimes.APUserSleepTime;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the robot's settings rest on: the robot counts the time since its sleep started,
 * the user picks a clock time; wait times and commands have their wire forms.
 */
public class RobotSettingRulesTest {

    @Test
    public void theRobotsSleepTimeIsTheTimeSinceTheUsersStartAndBack() {
        LocalTime now = LocalTime.now();
        APRobotSleepTime robotTime = new APUserSleepTime(21, 30, 0).toRobotTime();
        // Time from 21:30 to now, wrapped into one day: plusDays(1) keeps it positive when now is
        // earlier than 21:30, and % 86400 drops the added day. At 06:00, for example, -15:30 + 24h
        // = 8:30, or 30600 seconds.
        long sinceStart = Duration.between(LocalTime.of(21, 30), now).plusDays(1).getSeconds() % 86400;
        long robotSeconds = robotTime.getHour() * 3600L + robotTime.getMinute() * 60L + robotTime.getSecond();
        // Two seconds of slack cover the clock moving between the read of now and the conversion.
        assertTrue(Math.abs(robotSeconds - sinceStart) <= 2);

        // A round trip through the robot's text form must give back the user's 21:30 start.
        APUserSleepTime start = new APRobotSleepTime(robotTime.toFormattedText()).toUserTime();
        assertEquals(21, start.getHour());
        assertEquals(30, start.getMinute());

        LocalTime eightHoursAgo = now.minusHours(8);
        // A robot time of eight hours since the start means the user's start was eight hours ago.
        // The minute gets one of slack in case a minute boundary falls between the two clock
        // reads.
        APUserSleepTime fromRobot = new APRobotSleepTime("08:00:00").toUserTime();
        assertEquals(eightHoursAgo.getHour(), fromRobot.getHour());
        assertEquals(eightHoursAgo.getMinute(), fromRobot.getMinute(), 1);
    }

    @Test
    public void theSleepPeriodShowsOnATwelveHourClockAndEndsEightHoursLater() {
        APUserSleepTime start = new APUserSleepTime(21, 30, 0);
        assertEquals(" 9:30", start.toFormattedHeadText());
        assertEquals("PM", start.toFormattedTailText());
        APUserSleepTime stop = start.forwardingHourBy(8);
        assertEquals(" 5:30", stop.toFormattedHeadText());
        assertEquals("AM", stop.toFormattedTailText());
        // Hour 0 shows as 12, and single-digit hours get a leading space instead of a zero, as in
        // " 9:30".
        assertEquals("12:05", new APUserSleepTime(0, 5, 0).toFormattedHeadText());
        // Text that does not parse as a time turns into all zeros.
        assertEquals("00:00:00", new APRobotSleepTime("not a time").toFormattedText());
    }

    @Test
    public void waitTimesAndCommandsHaveTheirWireForms() {
        assertEquals("<W3", APDispatchCommand.WAIT_TIME.getValueWithSuffix(APWaitTime.MINUTE_3.getDispatchCommandSuffix()));
        assertEquals("<W7", APDispatchCommand.WAIT_TIME.getValueWithSuffix(APWaitTime.MINUTE_7.getDispatchCommandSuffix()));
        assertEquals("<WF", APDispatchCommand.WAIT_TIME.getValueWithSuffix(APWaitTime.MINUTE_15.getDispatchCommandSuffix()));
        assertEquals(APWaitTime.MINUTE_15, APWaitTime.withMinute(15));
        // A minute with no matching wait time, 0 here, falls back to MINUTE_7.
        assertEquals(APWaitTime.MINUTE_7, APWaitTime.withMinute(0));

        assertEquals("<S122:00:00", APDispatchCommand.SLEEP_MODE_ON.getValueWithSuffix(new APRobotSleepTime(22, 0, 0).toFormattedText()));
        // Sleep mode off takes no suffix, so null is passed.
        assertEquals("<S0", APDispatchCommand.SLEEP_MODE_OFF.getValueWithSuffix(null));
    }
}
