/*
 * Drives the robot screens end to end against the Backend: the signed-in robot list with its
 * order, polling and retry alert; the tab screen's pager and bottom bar; the dashboard's
 * start-cycle, reset-gauge and status details; the status history; and the usage insights for a
 * week and a month. Each test first seeds users, robots, statuses or past cycles in the backend,
 * then reaches the screen through AppTest's signIn or openRobot. Because the screens change
 * through polls rather than at once, the tests wait with AppHost.waitUntil. The backend's request
 * counts let a test see which tab is polling.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import com.raltetor.autopetsandroid.AppHost;
import com.raltetor.autopetsandroid.AppTest;
import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.fragmenttabbing.CRFragmentTabbingActivity;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.robotdetailing.CRRobotDetailingFragment;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.statuslisting.CRStatusListingFragment;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing.CRUsageGraphingFragment;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RobotScreensTest extends AppTest {

    private static List<String> nicknames(ListView list) {
        List<String> nicknames = new ArrayList<>();
        // Reads the APRobot items in adapter order, so the assertions check the order the list
        // holds rather than what its rows draw.
        for (int i = 0; i < list.getCount(); i++) nicknames.add(((APRobot) list.getItemAtPosition(i)).getNickname());
        return nicknames;
    }

    /**
     * Where the gauge's needle points once its animation has run: -85 for an empty drawer, 90 for
     * a full one.
     */
    private static float needleDegrees(View dashboard) {
        Animation animation = dashboard.findViewById(R.id.image_view_waste_gauge_needle).getAnimation();
        Transformation transformation = new Transformation();
        // The animation must be initialized before getTransformation. Sizes of 1 are enough
        // because only the rotation angle is read from the matrix, not its translation.
        animation.initialize(1, 1, 1, 1);
        animation.setStartTime(0);
        // Starting the animation at time 0 and sampling one millisecond past its duration gives
        // the transformation at its end, where the needle rests.
        animation.getTransformation(animation.getDuration() + 1, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        // For a rotation by an angle the matrix holds its sine at MSKEW_Y and its cosine at
        // MSCALE_X, so atan2 returns the angle. For example, both near 0.707 give 45 degrees.
        // Rounding strips float noise.
        return Math.round(Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X])));
    }

    @Test
    public void robotListShowsTheUsersRobotsPoweredOnFirstAndPicksUpNewOnes() {
        // This user gets four robots. The one added with false stays off the list, and Beta is set
        // OFF. The second user's robot must not show up on this user's list.
        int userId = backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace");
        backend.addRobot(userId, "1001", "Zed", true);
        backend.addRobot(userId, "1002", "Alpha", true);
        backend.setUnitStatus(backend.addRobot(userId, "1003", "Beta", true), "OFF");
        backend.addRobot(userId, "1004", "Unfinished", false);
        backend.addRobot(backend.addUser("bob@example.com", PASSWORD, "Bob", "B"), "1005", "Other", true);

        Activity screen = signIn(EMAIL, PASSWORD);
        ListView list = screen.findViewById(R.id.list_view);
        AppHost.waitUntil(screen, () -> list.getCount() == 3);
        // The powered-on robots come first in nickname order, Alpha then Zed, and Beta, which is
        // OFF, comes last even though it sorts before Zed by name.
        assertEquals(Arrays.asList("Alpha", "Zed", "Beta"), nicknames(list));

        // Added after sign-in with no user action, so a fourth row can only come from a later
        // poll; Gamma sorts between Alpha and Zed among the powered-on robots.
        backend.addRobot(userId, "1006", "Gamma", true);
        AppHost.waitUntil(screen, () -> list.getCount() == 4);
        assertEquals(Arrays.asList("Alpha", "Gamma", "Zed", "Beta"), nicknames(list));
    }

    @Test
    public void robotListOffersRetryAfterThreeFailedPolls() {
        int userId = backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace");
        Activity screen = signIn(EMAIL, PASSWORD);
        ListView list = screen.findViewById(R.id.list_view);

        // The app picks up the changed property while it runs, so its next polls go to port 1 on
        // the loopback address and fail until the retry alert appears.
        System.setProperty("autopets.server.url", "http://127.0.0.1:1/");
        android.support.v7.app.AlertDialog retry = AppHost.waitForAlert(screen, text(R.string.cr_refresh_robots_failure_alert_title));

        // The URL is restored and a robot added before Retry is tapped, so a row appearing
        // afterwards shows that polling works again.
        System.setProperty("autopets.server.url", backend.getBaseUrl());
        backend.addRobot(userId, "1001", "Zed", true);
        AppHost.tap(retry, DialogInterface.BUTTON_POSITIVE);
        AppHost.waitUntil(screen, () -> list.getCount() == 1);
    }

    @Test
    public void tappingARobotOpensItsTabsAndTheBottomBarFollowsThePager() {
        int userId = backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace");
        backend.addRobot(userId, "1001", "Zed", true);
        Activity screen = signIn(EMAIL, PASSWORD);
        ListView list = screen.findViewById(R.id.list_view);
        AppHost.waitUntil(screen, () -> list.getCount() == 1);

        shadowOf(list).performItemClick(0);
        CRFragmentTabbingActivity tabs = AppHost.waitFor(screen, CRFragmentTabbingActivity.class);
        // The toolbar title carries the nickname of the robot that was tapped.
        assertEquals("Zed", ((android.widget.TextView) tabs.findViewById(R.id.text_view_toolbar_title)).getText().toString());

        ViewPager pager = tabs.findViewById(R.id.view_pager);
        android.support.design.widget.BottomNavigationView bar = tabs.findViewById(R.id.bottom_navigation_view);
        // Both directions are checked: a tap on the bar's status item moves the pager to page 1,
        // and moving the pager to page 2 selects the bar's usage-graphing item.
        AppHost.tap(tabs.findViewById(R.id.item_status_listing));
        AppHost.waitUntil(tabs, () -> pager.getCurrentItem() == 1);
        pager.setCurrentItem(2);
        AppHost.waitUntil(tabs, () -> bar.getSelectedItemId() == R.id.item_usage_graphing);
        // Every tab keeps its label, the unselected ones too.
        for (int item : new int[] {R.id.item_robot_detailing, R.id.item_status_listing, R.id.item_remote_listing}) {
            assertEquals(View.VISIBLE, tabs.findViewById(item).findViewById(R.id.smallLabel).getVisibility());
        }
    }

    @Test
    public void onlyTheShownTabPollsTheBackend() {
        backend.addRobot(backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace"), "1001", "Zed", true);
        CRFragmentTabbingActivity tabs = openRobot();
        // Two robot requests show that the dashboard polls repeatedly, while no statuses request
        // has been made because that tab is not shown yet.
        AppHost.waitUntil(tabs, () -> backend.countRequests("GET", "robots/1") >= 2);
        assertEquals(0, backend.countRequests("GET", "statuses"));

        AppHost.tap(tabs.findViewById(R.id.item_status_listing));
        AppHost.waitUntil(tabs, () -> backend.countRequests("GET", "statuses") >= 1);
        // Snapshot taken once the status tab polls; after two more status polls the robot count
        // must be unchanged, so the hidden dashboard has stopped polling.
        int robotPolls = backend.countRequests("GET", "robots/1");
        AppHost.waitUntil(tabs, () -> backend.countRequests("GET", "statuses") >= 3);
        assertEquals(robotPolls, backend.countRequests("GET", "robots/1"));
        // The insights tab was never shown, so its endpoint must have no requests at all.
        assertEquals(0, backend.countRequests("GET", "insights"));
    }

    @Test
    public void dashboardStartsACycleOnlyWhenReadyAndShowsItOnTheNextPoll() {
        int robot = backend.addRobot(backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace"), "1001", "Zed", true);
        // Fifteen cycles put the needle near -4 degrees, between -85 for an empty drawer and 90,
        // which thirty cycles reach in the next test.
        backend.setCycleCounts(robot, 15, 0);
        CRFragmentTabbingActivity tabs = openRobot();
        View dashboard = tab(tabs, CRRobotDetailingFragment.class);
        Button start = dashboard.findViewById(R.id.button_start_cycle);

        AppHost.waitUntil(tabs, () -> shown(dashboard, R.id.text_view_status).equals(text(R.string.cr_status_operation_title_ready)));
        assertEquals(text(R.string.cr_waste_gauge_detailing_title), shown(dashboard, R.id.text_view_title));
        assertTrue(start.isEnabled());
        // The delta of 1 allows for the rounding in needleDegrees.
        assertEquals(-4, needleDegrees(dashboard), 1);

        AppHost.tap(start);
        // Tapping Start only asks; the cycle is sent when the alert's positive button is tapped.
        AppHost.tap(AppHost.waitForAlert(tabs, text(R.string.cr_start_cycle_alert_title)), DialogInterface.BUTTON_POSITIVE);
        // The new status shows only after a later poll, once the command has reached the backend.
        AppHost.waitUntil(tabs, () -> shown(dashboard, R.id.text_view_status).equals(text(R.string.cr_status_operation_title_clean_cycle_pending)));
        assertFalse(start.isEnabled());
        // The backend's unit status now reads CCP, the value the start command left there.
        assertEquals("CCP", backend.getRobotField(robot, "unitStatus"));

        // With the backend reporting OFF, the dashboard changes its title to the offline one and
        // shows the offline image, while Start stays disabled.
        backend.setUnitStatus(robot, "OFF");
        AppHost.waitUntil(tabs, () -> shown(dashboard, R.id.text_view_title).equals(text(R.string.cr_offline_robot_title)));
        assertTrue(dashboard.findViewById(R.id.image_view_offline_robot).isShown());
        assertFalse(start.isEnabled());
    }

    @Test
    public void dashboardResetsTheGaugeAndOpensTheStatusDetails() {
        int robot = backend.addRobot(backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace"), "1001", "Zed", true);
        // Thirty cycles read as a full drawer, with the needle at 90 degrees.
        backend.setCycleCounts(robot, 30, 0);
        CRFragmentTabbingActivity tabs = openRobot();
        View dashboard = tab(tabs, CRRobotDetailingFragment.class);
        AppHost.waitUntil(tabs, () -> shown(dashboard, R.id.text_view_status).equals(text(R.string.cr_status_operation_title_drawer_full)));
        assertEquals(90, needleDegrees(dashboard), 1);

        AppHost.tap(dashboard.findViewById(R.id.image_button_status));
        // The status button opens an alert titled with the current status's subtitle text, which
        // is closed before the gauge is reset.
        AlertDialog details = AppHost.waitForAlert(tabs, text(R.string.cr_status_operation_subtitle_drawer_full));
        details.dismiss();

        AppHost.tap(dashboard.findViewById(R.id.button_reset_gauge));
        AppHost.tap(AppHost.waitForAlert(tabs, text(R.string.cr_reset_gauge_alert_title)), DialogInterface.BUTTON_POSITIVE);
        AppHost.waitUntil(tabs, () -> shown(dashboard, R.id.text_view_status).equals(text(R.string.cr_status_operation_title_ready)));
        // Confirming the reset sets cycleCount to 0 in the backend and brings the needle back to
        // -85, its empty position.
        assertEquals("0", backend.getRobotField(robot, "cycleCount"));
        assertEquals(-85, needleDegrees(dashboard), 1);
    }

    @Test
    public void statusHistoryListsTheStatusesNewestFirstAndOpensTheirDetails() throws InterruptedException {
        int robot = backend.addRobot(backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace"), "1001", "Zed", true);
        for (String status : Arrays.asList("CCP", "CCC", "CSF")) {
            // Pausing a few milliseconds between statuses gives each a later time, so the
            // newest-first order is fixed. Together with the two earlier entries, ready and
            // offline, the list shows five.
            Thread.sleep(5);
            backend.setUnitStatus(robot, status);
        }
        CRFragmentTabbingActivity tabs = openRobot();
        AppHost.tap(tabs.findViewById(R.id.item_status_listing));
        ListView history = tab(tabs, CRStatusListingFragment.class).findViewById(R.id.list_view);
        AppHost.waitUntil(tabs, () -> history.getCount() == 5);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < history.getCount(); i++) {
            // Each row is built from the adapter, so it is read even if the list has not laid it
            // out.
            titles.add(shown(history.getAdapter().getView(i, null, history), R.id.text_view_title));
        }
        // Newest first: the last status set, CSF, tops the list, and the offline entry, the
        // oldest, ends it.
        assertEquals(Arrays.asList(text(R.string.cr_status_error_title_cat_sensor_fault), text(R.string.cr_status_operation_title_clean_cycle_completed),
                text(R.string.cr_status_operation_title_clean_cycle_pending), text(R.string.cr_status_operation_title_ready),
                text(R.string.cr_status_other_title_offline)), titles);

        // Clicking the top row opens an alert titled with the CSF status's subtitle.
        shadowOf(history).performItemClick(0);
        AppHost.waitForAlert(tabs, text(R.string.cr_status_error_subtitle_cat_sensor_fault));
    }

    @Test
    public void insightsShowTheWeekAndTheMonthAsTheBackendCountedThem() {
        int robot = backend.addRobot(backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace"), "1001", "Zed", true);
        LocalDate today = LocalDate.now();
        // Index 0 is 27 days ago and index 27 is today, with counts cycling 0 to 4. The last week,
        // indexes 21 to 27, holds 1, 2, 3, 4, 0, 1, 2, which totals 13.
        int[] counts = new int[28];
        for (int day = 0; day < 28; day++) {
            counts[day] = day % 5;
            backend.addPastCycles(robot, today.minusDays(27 - day), counts[day]);
        }
        CRFragmentTabbingActivity tabs = openRobot();
        AppHost.tap(tabs.findViewById(R.id.item_usage_graphing));
        View insights = tab(tabs, CRUsageGraphingFragment.class);
        ListView list = insights.findViewById(R.id.list_view);
        // Position 0 of the insights list is the header that holds the totals, the chart and the
        // week and month tabs.
        View header = list.getAdapter().getView(0, null, list);

        int weekTotal = 0;
        for (int day = 21; day < 28; day++) weekTotal += counts[day];
        String week = String.valueOf(weekTotal);
        AppHost.waitUntil(tabs, () -> shown(header, R.id.text_view_value_total).equals(week));
        // The average is shown with one decimal in US format: 13 / 7.0 = 1.857 gives "1.9".
        assertEquals(String.format(Locale.US, "%.1f", weekTotal / 7.0), shown(header, R.id.text_view_value_average));
        LineChart chart = header.findViewById(R.id.line_chart);
        List<Entry> points = chart.getData().getDataSetByIndex(0).getValues();
        assertEquals(7, points.size());
        // Seven points, one for each day of the week, oldest first, each equal to that day's
        // count.
        for (int day = 0; day < 7; day++) assertEquals(counts[21 + day], points.get(day).getY(), 0);
        // The left axis's first limit line marks the week's average, 13 / 7 ≈ 1.857.
        assertEquals(weekTotal / 7f, chart.getAxisLeft().getLimitLines().get(0).getLimit(), 0.001);

        ((TabLayout) header.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The month takes all 28 counts: five full runs of 0 to 4 give 50, and the last three days
        // add 0 + 1 + 2, so 53.
        int monthTotal = 0;
        for (int count : counts) monthTotal += count;
        String month = String.valueOf(monthTotal);
        AppHost.waitUntil(tabs, () -> shown(header, R.id.text_view_value_total).equals(month));
        // In the month view the chart carries one point per day, 28 in all.
        assertEquals(28, chart.getData().getDataSetByIndex(0).getValues().size());

        // Each of the four weeks, opened, ends with its total and its average per day.
        for (int week0 = 0; week0 < 4; week0++) {
            // The test counts nine list rows per week after the header: the week's own row, seven
            // day rows, and a footer at position + 8. Week 0 starts at 1 and week 3 at 28.
            int position = 1 + week0 * 9;
            list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
            // Gives the opened week half a second before its footer is read.
            AppHost.follow(tabs, Duration.ofMillis(500));
            View footer = list.getAdapter().getView(position + 8, null, list);
            int total = 0;
            // Weeks run oldest first, so week 0 covers indexes 0 to 6: 0 + 1 + 2 + 3 + 4 + 0 + 1 =
            // 11, shown with an average of "1.6".
            for (int day = week0 * 7; day < week0 * 7 + 7; day++) total += counts[day];
            assertEquals(String.valueOf(total), shown(footer, R.id.cr_usage_insight_text_view_value_total));
            assertEquals(String.format(Locale.US, "%.1f", total / 7f), shown(footer, R.id.cr_usage_insight_text_view_value_average));
        }
    }
}
