/*
 * Drives the settings screens end to end through the app, using the backend object that AppTest
 * provides and whose base URL the app is pointed at. Each test first adds a user, signs in and
 * taps the robot list's toolbar button to reach GPListingActivity. It then opens rows by index and
 * waits for each next activity. Finally it inspects lists, switches, alerts and the counts and
 * fields the backend recorded. Steps run in order through AppHost's tap and wait helpers. Each
 * step waits for the screen or alert it needs before touching it.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.raltetor.autopetsandroid.AppHost;
import com.raltetor.autopetsandroid.AppTest;
import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.robotlisting.CRRobotListingActivity;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.GPAccountListingActivity;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.GPPasswordChangingActivity;
import com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.notificationlisting.GPNotificationListingActivity;
import com.raltetor.autopetsandroid.vertical.generalpreference.webloading.GPWebLoadingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings, from the robot list's gear button, signed in.
 */
public class SettingsTest extends AppTest {

    // Rows of the settings list and of the notification list, in the order they show.
    private static final int ACCOUNT = 0, NOTIFICATIONS = 1, QUESTIONS = 2, SUPPORT = 3, PRIVACY = 4;
    /**
     * Positions in the notification list, counted from the all-notifications row at 0.
     */
    private static final int ALL = 0, CLEAN_CYCLE_COMPLETED = 3, BONNET_REMOVED = 11;

    /**
     * The caller must have added the user to the backend first, or the sign-in here cannot
     * succeed.
     */
    private GPListingActivity openSettings() {
        Activity robots = signIn(EMAIL, PASSWORD);
        AppHost.tap(robots.findViewById(R.id.button_image_toolbar_primary));
        return AppHost.waitFor(robots, GPListingActivity.class);
    }

    /**
     * Clicks a row on the given screen's list and waits for the named activity to come up; the row
     * must be within the list's count.
     */
    private static <A extends Activity> A open(Activity settings, int row, Class<A> type) {
        ListView list = settings.findViewById(R.id.list_view);
        shadowOf(list).performItemClick(row);
        return AppHost.waitFor(settings, type);
    }

    /**
     * Joins each row's title with a bar and its subtitle, e.g. "Zed|LR3C1001"; a row whose
     * subtitle view is empty ends in a bare bar, and a row with no subtitle view gets no bar.
     */
    private static List<String> rowTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = row(list, i);
            titles.add(shown(row, R.id.text_view_title) + (row.findViewById(R.id.text_view_subtitle) == null ? "" : "|" + shown(row, R.id.text_view_subtitle)));
        }
        return titles;
    }

    @Test
    public void theSettingsListOpensEachOfItsScreens() {
        backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace");
        GPListingActivity settings = openSettings();
        // Six rows: the five named constants plus the sign-out row at index 5, used in the
        // password test.
        assertEquals(6, ((ListView) settings.findViewById(R.id.list_view)).getCount());

        // Back and finish are both tried, and each must land on the settings list again before the
        // next row is opened.
        open(settings, ACCOUNT, GPAccountListingActivity.class).onBackPressed();
        AppHost.waitFor(settings, GPListingActivity.class);
        open(settings, NOTIFICATIONS, GPNotificationListingActivity.class).finish();
        AppHost.waitFor(settings, GPListingActivity.class);
        open(settings, SUPPORT, GPWebLoadingActivity.class);
    }

    @Test
    public void accountDetailsShowTheUserAndTheirOnboardedRobots() {
        int userId = backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace");
        backend.addRobot(userId, "LR3C1001", "Zed", true);
        backend.addRobot(userId, "LR3C1002", "Unfinished", false);
        Activity robots = signIn(EMAIL, PASSWORD);
        ListView robotList = robots.findViewById(R.id.list_view);
        // The robot list settles at one robot, so the one that was not onboarded is left out there
        // as well.
        AppHost.waitUntil(robots, () -> robotList.getCount() == 1);
        AppHost.tap(robots.findViewById(R.id.button_image_toolbar_primary));
        GPAccountListingActivity account = open(AppHost.waitFor(robots, GPListingActivity.class), ACCOUNT, GPAccountListingActivity.class);

        List<String> rows = rowTitles(account.findViewById(R.id.list_view));
        assertTrue(rows.toString(), rows.contains("Ada Lovelace|"));
        assertTrue(rows.toString(), rows.contains(EMAIL + "|"));
        assertTrue(rows.toString(), rows.contains("Zed|LR3C1001"));
        // Checked on the joined text, so neither a title nor a subtitle may mention the robot that
        // was not onboarded.
        assertFalse(rows.toString().contains("Unfinished"));
    }

    @Test
    public void changingThePasswordChecksTheOldOneAndTheNewPairThenTakesEffect() {
        backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace");
        GPAccountListingActivity account = open(openSettings(), ACCOUNT, GPAccountListingActivity.class);
        ListView rows = account.findViewById(R.id.list_view);
        // The password row is the list's last, so its index comes from the count rather than a
        // fixed number.
        GPPasswordChangingActivity changing = open(account, rows.getCount() - 1, GPPasswordChangingActivity.class);

        type(changing, R.id.edit_text_password, "not-it");
        AppHost.tap(changing.findViewById(R.id.button_next));
        // The wrong current password ends in an alert; once it is dismissed, the same screen takes
        // another try.
        AppHost.tap(AppHost.waitForAlert(changing, text(R.string.gp_message_alert_password_network_invalid)), DialogInterface.BUTTON_POSITIVE);

        type(changing, R.id.edit_text_password, PASSWORD);
        AppHost.tap(changing.findViewById(R.id.button_next));
        // The second step happens on the same activity, recognised by the main button's text
        // changing rather than a new screen opening.
        AppHost.waitUntil(changing, () -> shown(changing.getWindow().getDecorView(), R.id.button_next).equals(text(R.string.gp_reset_password)));
        type(changing, R.id.edit_text_password_top, "short");
        type(changing, R.id.edit_text_password_bottom, "short");
        AppHost.tap(changing.findViewById(R.id.button_next));
        // Both fields match here, so this alert can only come from the length rule.
        AppHost.tap(AppHost.waitForAlert(changing, text(R.string.ap_error_message_password_invalid_detail)), DialogInterface.BUTTON_POSITIVE);
        type(changing, R.id.edit_text_password_top, "brand-new");
        type(changing, R.id.edit_text_password_bottom, "brand-newer");
        AppHost.tap(changing.findViewById(R.id.button_next));
        // Long enough but different, so now only the match rule fails.
        AppHost.tap(AppHost.waitForAlert(changing, text(R.string.ap_error_message_password_match)), DialogInterface.BUTTON_POSITIVE);

        type(changing, R.id.edit_text_password_bottom, "brand-new");
        AppHost.tap(changing.findViewById(R.id.button_next));
        AppHost.tap(AppHost.waitForAlert(changing, text(R.string.gp_title_alert_password_change_success)), DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(changing, GPAccountListingActivity.class);
        // The backend holds the new password once the success alert is dismissed and the account
        // list is back.
        assertEquals("brand-new", backend.getPassword(EMAIL));

        // Staying signed in: the silent sign-in behind the user's requests now uses the new one.
        int refused = backend.countRefusals("POST", "signin", 401);
        // Counters are taken before time moves on, so only requests made afterwards are compared.
        int signIns = backend.countRequests("POST", "signin");
        AppHost.launch(Duration.ofSeconds(2));
        AppHost.waitUntil(account, () -> backend.countRequests("POST", "signin") > signIns);
        // No new 401 on sign-in means the repeated sign-in used the new password.
        assertEquals(refused, backend.countRefusals("POST", "signin", 401));

        // The next sign-in takes the new password and refuses the old one.
        AppHost.tap(AppHost.waitFor(account, CRRobotListingActivity.class).findViewById(R.id.button_image_toolbar_primary));
        GPListingActivity settings = AppHost.waitFor(account, GPListingActivity.class);
        // Row 5 is the sign-out row, which has no named constant.
        shadowOf((ListView) settings.findViewById(R.id.list_view)).performItemClick(5);
        AppHost.tap(AppHost.waitForAlert(settings, text(R.string.gp_title_alert_sign_out_confirm)), DialogInterface.BUTTON_POSITIVE);
        Activity welcome = AppHost.waitFor(settings, com.raltetor.autopetsandroid.vertical.userconnecting.vertical.UCActivity.class);
        AppHost.tap(welcome.findViewById(R.id.uc_button_sign_in));
        type(welcome, R.id.uc_edit_text_email_sign_in, EMAIL);
        type(welcome, R.id.uc_edit_text_password_sign_in, PASSWORD);
        AppHost.tap(welcome.findViewById(R.id.uc_button_next_sign_in));
        // The old password is now refused with the invalid-credentials alert.
        AppHost.tap(AppHost.waitForAlert(welcome, text(R.string.ap_error_message_credential_invalid)), DialogInterface.BUTTON_POSITIVE);
        type(welcome, R.id.uc_edit_text_password_sign_in, "brand-new");
        AppHost.tap(welcome.findViewById(R.id.uc_button_next_sign_in));
        AppHost.waitFor(welcome, CRRobotListingActivity.class);
    }

    @Test
    public void notificationSettingsAreLoadedEditedSavedAndShownAgain() {
        backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace");
        GPListingActivity settings = openSettings();
        GPNotificationListingActivity notifications = open(settings, NOTIFICATIONS, GPNotificationListingActivity.class);
        ListView list = notifications.findViewById(R.id.list_view);
        // Loading is asynchronous; the all-notifications switch turning on shows the settings have
        // arrived.
        AppHost.waitUntil(notifications, () -> ((SwitchCompat) row(list, ALL).findViewById(R.id.switch_toggle)).isChecked());

        ((SwitchCompat) row(list, BONNET_REMOVED).findViewById(R.id.switch_toggle)).setChecked(false);
        ((SwitchCompat) row(list, ALL).findViewById(R.id.switch_toggle)).setChecked(false);
        // With the all switch off, the other rows are disabled and dimmed to half alpha; turning
        // it back on enables them again with their own checked state kept.
        assertFalse(row(list, CLEAN_CYCLE_COMPLETED).findViewById(R.id.switch_toggle).isEnabled());
        assertEquals(0.5f, row(list, CLEAN_CYCLE_COMPLETED).getAlpha(), 0.01);
        ((SwitchCompat) row(list, ALL).findViewById(R.id.switch_toggle)).setChecked(true);
        assertTrue(row(list, CLEAN_CYCLE_COMPLETED).findViewById(R.id.switch_toggle).isEnabled());

        // Back with an unsaved change warns first.
        notifications.onBackPressed();
        // The negative button dismisses the warning and keeps the screen open, so the unsaved edit
        // is still there to save.
        AppHost.tap(AppHost.waitForAlert(notifications, text(R.string.ap_editing_setting_changed_alert_warning_title)), DialogInterface.BUTTON_NEGATIVE);

        AppHost.tap(notifications.findViewById(R.id.button_save));
        AppHost.tap(AppHost.waitForAlert(notifications, text(R.string.ap_editing_setting_changed_alert_confirming_title)), DialogInterface.BUTTON_POSITIVE);
        // Confirming the save closes the screen back to the settings list.
        AppHost.waitFor(notifications, GPListingActivity.class);

        GPNotificationListingActivity again = open(settings, NOTIFICATIONS, GPNotificationListingActivity.class);
        ListView shownAgain = again.findViewById(R.id.list_view);
        AppHost.waitUntil(again, () -> ((SwitchCompat) row(shownAgain, ALL).findViewById(R.id.switch_toggle)).isChecked());
        // Reopening reloads from the backend: bonnet-removed stays off, and clean-cycle, enabled
        // again earlier, stays on.
        assertFalse(((SwitchCompat) row(shownAgain, BONNET_REMOVED).findViewById(R.id.switch_toggle)).isChecked());
        assertTrue(((SwitchCompat) row(shownAgain, CLEAN_CYCLE_COMPLETED).findViewById(R.id.switch_toggle)).isChecked());
    }

    @Test
    public void aFailedLoadOfTheNotificationsOffersRetryOrLeave() {
        backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace");
        GPListingActivity settings = openSettings();
        // The app takes its server address from this property; pointing it at a port with nothing
        // listening makes the next settings load fail.
        System.setProperty("autopets.server.url", "http://127.0.0.1:1/");
        GPNotificationListingActivity notifications = open(settings, NOTIFICATIONS, GPNotificationListingActivity.class);
        android.support.v7.app.AlertDialog failure = AppHost.waitForAlert(notifications, text(R.string.gp_subtitle_alert_user_settings_failure));

        // Restored before retry is tapped, so the retried load reaches the backend.
        System.setProperty("autopets.server.url", backend.getBaseUrl());
        AppHost.tap(failure, DialogInterface.BUTTON_POSITIVE);
        ListView list = notifications.findViewById(R.id.list_view);
        AppHost.waitUntil(notifications, () -> ((SwitchCompat) row(list, ALL).findViewById(R.id.switch_toggle)).isChecked());

        notifications.finish();
        AppHost.waitFor(notifications, GPListingActivity.class);
        System.setProperty("autopets.server.url", "http://127.0.0.1:1/");
        GPNotificationListingActivity second = open(settings, NOTIFICATIONS, GPNotificationListingActivity.class);
        // The negative button on the same failure alert leaves the screen for the settings list.
        AppHost.tap(AppHost.waitForAlert(second, text(R.string.gp_subtitle_alert_user_settings_failure)), DialogInterface.BUTTON_NEGATIVE);
        AppHost.waitFor(second, GPListingActivity.class);
    }

    @Test
    public void helpPagesOpenTheirAddressesBehindTheLoadingDialog() {
        backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace");
        GPListingActivity settings = openSettings();
        List<String> addresses = new ArrayList<>();
        for (int row : Arrays.asList(QUESTIONS, SUPPORT, PRIVACY)) {
            GPWebLoadingActivity page = open(settings, row, GPWebLoadingActivity.class);
            // The loading dialog is a ProgressDialog and is still showing once the page has
            // opened.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // The WebView shadow records the address the activity asked to load, with no real
            // fetch.
            addresses.add(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
            page.finish();
            AppHost.waitFor(page, GPListingActivity.class);
        }
        // One address per row, in the order QUESTIONS, SUPPORT, PRIVACY.
        assertEquals(Arrays.asList("https://support.vendor.example/category/4-frequently-asked-questions",
                "https://helpdesk.vendor.example", "https://www.vendor.example/privacy-policy.html/"), addresses);
    }
}
