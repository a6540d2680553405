/*
 * Drives the robot's settings tab and its editors against the Backend, checking both what reaches
 * the backend and what the tab shows afterwards. Each test starts with openRobotWithSettings,
 * which adds one user and one robot, keeps their ids in fields and opens the robot's tab screen.
 * openSettings must follow, so that the settings list has had its first poll. Rows are read by
 * their fixed positions. The command helper posts dispatch commands straight to the backend, which
 * changes the robot behind the app.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.raltetor.autopetsandroid.AppHost;
import com.raltetor.autopetsandroid.AppTest;
import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.controllers.APDatabaseController;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;
import com.raltetor.autopetsandroid.horizontal.models.vertical.sleeptimes.APRobotSleepTime;
import com.raltetor.autopetsandroid.horizontal.models.vertical.sleeptimes.APUserSleepTime;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.fragmenttabbing.CRFragmentTabbingActivity;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.robotlisting.CRRobotListingActivity;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.CRRemoteListingFragment;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.nicknameediting.CRNicknameEditingActivity;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.sleepmodeediting.CRSleepModeEditingActivity;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.waittimeediting.CRWaitTimeEditingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The robot's settings tab (page 3 of the robot screen) and its editors.
 */
public class RobotSettingsTest extends AppTest {

    // Rows of the settings list, in the order the tab shows them.
    private static final int NICKNAME = 0, SLEEP_MODE = 1, WAIT_TIME = 2, NIGHT_LIGHT = 3, PANEL_LOCKOUT = 4, POWER = 5,
            RESET_GAUGE = 6, RESET_CONFIGURATION = 7, DELETE = 8;

    /**
     * Backend ids set by openRobotWithSettings; command and the field checks depend on them, so
     * they are only valid after that call.
     */
    private int userId;
    private int robot;

    private ListView openSettings(CRFragmentTabbingActivity tabs) {
        AppHost.tap(tabs.findViewById(R.id.item_remote_listing));
        // The settings list belongs to the CRRemoteListingFragment tab, found after the bar tap
        // has shown it.
        ListView settings = tab(tabs, CRRemoteListingFragment.class).findViewById(R.id.list_view);
        // Until the first poll the robot's rows wait with a spinner.
        AppHost.waitUntil(tabs, () -> !isPending(row(settings, NIGHT_LIGHT)));
        return settings;
    }

    private CRFragmentTabbingActivity openRobotWithSettings() {
        userId = backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace");
        robot = backend.addRobot(userId, "1001", "Zed", true);
        return openRobot();
    }

    private static boolean isPending(View row) {
        // A row counts as pending while its progress bar is visible, which the toggle test shows
        // lasts from sending a command until the next poll.
        return row.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE;
    }

    private static SwitchCompat toggle(View row) {
        return row.findViewById(R.id.switch_toggle);
    }

    /**
     * Changes the robot as another phone of the user's would, through the backend.
     */
    private void command(String command) throws IOException {
        // The URL is built from the stored user and robot ids, so openRobotWithSettings must have
        // run first; the command strings are wire forms such as <W3.
        URL url = new URL(backend.getBaseUrl() + "users/" + userId + "/robots/" + robot + "/dispatch-commands");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"command\":\"" + command + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Any response code other than 200 fails the test here.
        assertEquals(200, connection.getResponseCode());
    }

    /**
     * A saved change closes the editor, back on the robot's screen.
     */
    private static void save(Activity editor) {
        AppHost.tap(editor.findViewById(R.id.button_save));
        // Waiting for CRFragmentTabbingActivity again makes a save that does not close the editor
        // fail here.
        AppHost.waitFor(editor, CRFragmentTabbingActivity.class);
    }

    @Test
    public void togglesSendTheirCommandsAndSettleOnWhatTheRobotReports() {
        CRFragmentTabbingActivity tabs = openRobotWithSettings();
        ListView settings = openSettings(tabs);
        // A new robot is reported with the night light on, the panel lockout off and the power on.
        assertTrue(toggle(row(settings, NIGHT_LIGHT)).isChecked());
        assertFalse(toggle(row(settings, PANEL_LOCKOUT)).isChecked());
        assertTrue(toggle(row(settings, POWER)).isChecked());

        // Flipping each switch in code sends its command, the same as a user's flip; all three
        // commands go out before any check.
        toggle(row(settings, NIGHT_LIGHT)).setChecked(false);
        toggle(row(settings, PANEL_LOCKOUT)).setChecked(true);
        toggle(row(settings, POWER)).setChecked(false);
        // The backend should then read nightLightActive 0, panelLockActive 1 and unitStatus OFF.
        AppHost.waitUntil(tabs, () -> "0".equals(backend.getRobotField(robot, "nightLightActive"))
                && "1".equals(backend.getRobotField(robot, "panelLockActive")) && "OFF".equals(backend.getRobotField(robot, "unitStatus")));
        // The backend has already changed, but the row stays pending until the app's next poll
        // reports the new state.
        assertTrue(isPending(row(settings, NIGHT_LIGHT)));

        // Once no row is pending, each switch shows the state the robot reported, which here is
        // the state that was sent.
        AppHost.waitUntil(tabs, () -> !isPending(row(settings, NIGHT_LIGHT)) && !isPending(row(settings, PANEL_LOCKOUT)) && !isPending(row(settings, POWER)));
        assertFalse(toggle(row(settings, NIGHT_LIGHT)).isChecked());
        assertTrue(toggle(row(settings, PANEL_LOCKOUT)).isChecked());
        assertFalse(toggle(row(settings, POWER)).isChecked());
    }

    @Test
    public void resetGaugeAndResetConfigurationAskFirst() throws IOException {
        CRFragmentTabbingActivity tabs = openRobotWithSettings();
        // Twenty cycles on the gauge, plus two commands sent through the backend; <W3 is the
        // three-minute wait form checked in RobotSettingRulesTest.
        backend.setCycleCounts(robot, 20, 0);
        command("<L1");
        command("<W3");
        ListView settings = openSettings(tabs);

        // Passing the row's view and position acts as a tap on that row.
        settings.performItemClick(row(settings, RESET_GAUGE), RESET_GAUGE, 0);
        AppHost.tap(AppHost.waitForAlert(tabs, text(R.string.cr_reset_gauge_alert_title)), DialogInterface.BUTTON_POSITIVE);
        // Confirming the gauge reset sets cycleCount to 0 in the backend.
        AppHost.waitUntil(tabs, () -> "0".equals(backend.getRobotField(robot, "cycleCount")));

        settings.performItemClick(row(settings, RESET_CONFIGURATION), RESET_CONFIGURATION, 0);
        AppHost.tap(AppHost.waitForAlert(tabs, text(R.string.cr_meta_remote_configuration_reset_alert_title)), DialogInterface.BUTTON_POSITIVE);
        // The configuration reset ends with a success alert. After it, panelLockActive reads 0 and
        // the wait time reads 7.
        AppHost.waitForAlert(tabs, text(R.string.cr_meta_remote_configuration_reset_alert_success_title));
        assertEquals("0", backend.getRobotField(robot, "panelLockActive"));
        assertEquals("7", backend.getRobotField(robot, "cleanCycleWaitTimeMinutes"));
    }

    @Test
    public void deletingTheRobotClosesItsScreenAndTakesItOffTheList() {
        CRFragmentTabbingActivity tabs = openRobotWithSettings();
        ListView settings = openSettings(tabs);

        settings.performItemClick(row(settings, DELETE), DELETE, 0);
        // Delete asks first and only acts when the alert's positive button is tapped.
        AppHost.tap(AppHost.waitForAlert(tabs, text(R.string.cr_meta_remote_configuration_delete_alert_title)), DialogInterface.BUTTON_POSITIVE);

        // After the delete the tab screen gives way to the robot list. The backend reads null for
        // litterRobotId, and the local database holds no APRobot under the robot's id.
        CRRobotListingActivity robots = AppHost.waitFor(tabs, CRRobotListingActivity.class);
        assertNull(backend.getRobotField(robot, "litterRobotId"));
        assertNull(APDatabaseController.loadModel(APRobot.class, String.valueOf(robot)));
        ListView list = robots.findViewById(R.id.list_view);
        // The list only reaches zero rows after a poll, so the test waits for it.
        AppHost.waitUntil(robots, () -> list.getCount() == 0);
    }

    @Test
    public void nicknameIsSavedAndShownOnReturnAndMayNotBeEmpty() {
        CRFragmentTabbingActivity tabs = openRobotWithSettings();
        ListView settings = openSettings(tabs);
        settings.performItemClick(row(settings, NICKNAME), NICKNAME, 0);
        CRNicknameEditingActivity editor = AppHost.waitFor(tabs, CRNicknameEditingActivity.class);

        // An empty nickname brings the invalid-nickname alert instead of saving, and dismissing it
        // leaves the editor open for a new entry.
        type(editor, R.id.edit_text_nickname, "");
        AppHost.tap(editor.findViewById(R.id.button_save));
        AppHost.tap(AppHost.waitForAlert(editor, text(R.string.ap_error_message_invalid_robot_nickname)), DialogInterface.BUTTON_POSITIVE);

        type(editor, R.id.edit_text_nickname, "Kitty Corner");
        save(editor);
        assertEquals("Kitty Corner", backend.getRobotField(robot, "litterRobotNickname"));
        // Once back, the tab screen's toolbar shows the saved nickname.
        assertEquals("Kitty Corner", shown(tabs.getWindow().getDecorView(), R.id.text_view_toolbar_title));
    }

    @Test
    public void sleepModeSendsTheRobotsTimeForThePickedStartAndShowsItOnReturn() {
        CRFragmentTabbingActivity tabs = openRobotWithSettings();
        ListView settings = openSettings(tabs);
        settings.performItemClick(row(settings, SLEEP_MODE), SLEEP_MODE, 0);
        CRSleepModeEditingActivity editor = AppHost.waitFor(tabs, CRSleepModeEditingActivity.class);

        AppHost.tap(editor.findViewById(R.id.layout_time_period));
        // Tapping the period opens a TimePickerDialog, taken as the latest dialog. Setting 21:30
        // and confirming turns the sleep switch on.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(21, 30);
        AppHost.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(((SwitchCompat) editor.findViewById(R.id.switch_toggle)).isChecked());
        assertEquals(" 9:30", shown(editor.getWindow().getDecorView(), R.id.text_view_time_period_value_start));
        assertEquals("PM", shown(editor.getWindow().getDecorView(), R.id.text_view_time_period_value_suffix_start));
        // The stop is eight hours after the start, so 21:30 gives 5:30 AM.
        assertEquals(" 5:30", shown(editor.getWindow().getDecorView(), R.id.text_view_time_period_value_stop));
        assertEquals("AM", shown(editor.getWindow().getDecorView(), R.id.text_view_time_period_value_suffix_stop));

        save(editor);
        String sleepMode = backend.getRobotField(robot, "sleepModeActive");
        // The field is 1 followed by the robot's time since the start; converting that back must
        // give the picked 21:30.
        assertTrue(sleepMode.startsWith("1"));
        APUserSleepTime start = new APRobotSleepTime(sleepMode.substring(1)).toUserTime();
        assertEquals(21, start.getHour());
        assertEquals(30, start.getMinute());

        String on = text(R.string.cr_robot_remote_configuration_subtitle_sleep_mode_on);
        // The subtitle joins the on text, a comma and space, the head text " 9:30" and " PM",
        // hence two spaces before 9.
        AppHost.waitUntil(tabs, () -> shown(row(settings, SLEEP_MODE), R.id.text_view_subtitle).equals(on + ",  9:30 PM"));
    }

    @Test
    public void waitTimeOfFifteenMinutesIsSentAndShownOnReturn() {
        CRFragmentTabbingActivity tabs = openRobotWithSettings();
        ListView settings = openSettings(tabs);
        settings.performItemClick(row(settings, WAIT_TIME), WAIT_TIME, 0);
        CRWaitTimeEditingActivity editor = AppHost.waitFor(tabs, CRWaitTimeEditingActivity.class);
        Spinner minutes = editor.findViewById(R.id.spinner_wait_time_value);
        // A new robot's editor opens on the 7-minute wait.
        assertEquals("7", minutes.getSelectedItem().toString());

        // Position 2 of the spinner is the one the backend check below expects to be saved as 15.
        minutes.setSelection(2);
        // Gives the new selection 100 ms to reach the editor before Save is tapped.
        AppHost.follow(editor, java.time.Duration.ofMillis(100));
        save(editor);
        assertEquals("15", backend.getRobotField(robot, "cleanCycleWaitTimeMinutes"));

        String shownMinutes = "15 " + text(R.string.cr_robot_remote_configuration_subtitle_wait_time_suffix);
        // The row's subtitle shows the minutes followed by the wait-time suffix text.
        AppHost.waitUntil(tabs, () -> shown(row(settings, WAIT_TIME), R.id.text_view_subtitle).equals(shownMinutes));
    }

    @Test
    public void backWithUnsavedChangesWarnsFirst() {
        CRFragmentTabbingActivity tabs = openRobotWithSettings();
        ListView settings = openSettings(tabs);
        settings.performItemClick(row(settings, NICKNAME), NICKNAME, 0);
        CRNicknameEditingActivity editor = AppHost.waitFor(tabs, CRNicknameEditingActivity.class);

        type(editor, R.id.edit_text_nickname, "Changed");
        editor.onBackPressed();
        // The negative button keeps the editor open with the change still unsaved.
        AppHost.tap(AppHost.waitForAlert(editor, text(R.string.ap_editing_setting_changed_alert_warning_title)), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        AppHost.tap(AppHost.waitForAlert(editor, text(R.string.ap_editing_setting_changed_alert_warning_title)), DialogInterface.BUTTON_POSITIVE);
        // The positive button leaves without saving: the tab screen returns and the backend still
        // holds the old nickname.
        AppHost.waitFor(editor, CRFragmentTabbingActivity.class);
        assertEquals("Zed", backend.getRobotField(robot, "litterRobotNickname"));
    }
}
