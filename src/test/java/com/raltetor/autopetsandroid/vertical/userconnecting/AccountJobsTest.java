/*
 * Robolectric end-to-end tests of the account screens: three-page sign-up, sign-in, forgot
 * password, a session that persists across launches, and sign-out. Each test launches the app
 * through AppHost, drives views by resource id, and waits for alerts matched by their
 * string-resource text. Outcomes are checked on the fake `backend` and on
 * APAuthenticationController. EMAIL, PASSWORD, `backend` and the helpers `type`, `text` and
 * `signIn` come from AppTest.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;

import com.raltetor.autopetsandroid.AppHost;
import com.raltetor.autopetsandroid.AppTest;
import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.controllers.APAuthenticationController;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.robotlisting.CRRobotListingActivity;
import com.raltetor.autopetsandroid.vertical.generalpreference.GPListingActivity;
import com.raltetor.autopetsandroid.vertical.userconnecting.vertical.UCActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTest {

    /**
     * The pages run in a fixed order: name, email, then both password fields, with Next moving to
     * the following page each time. The robot list opens only after the success alert is
     * confirmed, and the password stored on the backend shows the request reached it.
     */
    @Test
    public void signUpOverThreePagesOpensTheRobotList() {
        Activity screen = AppHost.launch(Duration.ofSeconds(2));
        AppHost.tap(screen.findViewById(R.id.uc_button_sign_up));

        type(screen, R.id.uc_edit_text_name, "Ada Lovelace");
        AppHost.tap(screen.findViewById(R.id.uc_button_next_sign_up));
        type(screen, R.id.uc_edit_text_email, EMAIL);
        AppHost.tap(screen.findViewById(R.id.uc_button_next_sign_up));
        type(screen, R.id.uc_edit_text_password_top, PASSWORD);
        type(screen, R.id.uc_edit_text_password_bottom, PASSWORD);
        AppHost.tap(screen.findViewById(R.id.uc_button_next_sign_up));

        AlertDialog success = AppHost.waitForAlert(screen, text(R.string.uc_sign_up_success_title));
        AppHost.tap(success, DialogInterface.BUTTON_POSITIVE);

        AppHost.waitFor(screen, CRRobotListingActivity.class);
        assertEquals(PASSWORD, backend.getPassword(EMAIL));
    }

    /**
     * Walks the validations in page order, each refused entry raising its own alert: an empty
     * name, an email with nothing after the @, a password too short, and two passwords that
     * differ.
     */
    @Test
    public void signUpRefusesEachBadEntryWithItsAlert() {
        Activity screen = AppHost.launch(Duration.ofSeconds(2));
        AppHost.tap(screen.findViewById(R.id.uc_button_sign_up));

        AppHost.tap(screen.findViewById(R.id.uc_button_next_sign_up));
        AppHost.tap(AppHost.waitForAlert(screen, text(R.string.uc_error_message_invalid_full_name)), DialogInterface.BUTTON_POSITIVE);

        // Each fix lets Next move on to the page where the next bad entry is tried.
        type(screen, R.id.uc_edit_text_name, "Ada");
        AppHost.tap(screen.findViewById(R.id.uc_button_next_sign_up));
        type(screen, R.id.uc_edit_text_email, "ada@");
        AppHost.tap(screen.findViewById(R.id.uc_button_next_sign_up));
        AppHost.tap(AppHost.waitForAlert(screen, text(R.string.uc_error_message_invalid_email)), DialogInterface.BUTTON_POSITIVE);

        type(screen, R.id.uc_edit_text_email, EMAIL);
        AppHost.tap(screen.findViewById(R.id.uc_button_next_sign_up));
        type(screen, R.id.uc_edit_text_password_top, "short");
        type(screen, R.id.uc_edit_text_password_bottom, "short");
        AppHost.tap(screen.findViewById(R.id.uc_button_next_sign_up));
        AppHost.tap(AppHost.waitForAlert(screen, text(R.string.ap_error_message_password_invalid_detail)), DialogInterface.BUTTON_POSITIVE);

        type(screen, R.id.uc_edit_text_password_bottom, PASSWORD + "x");
        type(screen, R.id.uc_edit_text_password_top, PASSWORD);
        AppHost.tap(screen.findViewById(R.id.uc_button_next_sign_up));
        // The mismatch alert is awaited but not dismissed, since nothing follows it.
        AppHost.waitForAlert(screen, text(R.string.ap_error_message_password_match));
        // No password is stored for EMAIL, so none of the refused entries created an account.
        assertEquals(null, backend.getPassword(EMAIL));
    }

    @Test
    public void signInOpensTheRobotListAndShowsThePasswordOnRequest() {
        int userId = backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace");
        Activity screen = AppHost.launch(Duration.ofSeconds(2));
        AppHost.tap(screen.findViewById(R.id.uc_button_sign_in));

        // The password field is read before and after the show/hide toggle, to compare its input
        // type.
        EditText password = screen.findViewById(R.id.uc_edit_text_password_sign_in);
        int hidden = password.getInputType();
        AppHost.tap(screen.findViewById(R.id.uc_button_show_hide_password_sign_in));
        assertNotEquals(hidden, password.getInputType());
        // Only the variation bits are compared, because the class bits stay set. For example,
        // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD is 0x91, and masking with 0xff0
        // leaves 0x90.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);

        type(screen, R.id.uc_edit_text_email_sign_in, EMAIL);
        type(screen, R.id.uc_edit_text_password_sign_in, PASSWORD);
        AppHost.tap(screen.findViewById(R.id.uc_button_next_sign_in));

        AppHost.waitFor(screen, CRRobotListingActivity.class);
        // The session holds the id the backend assigned when the user was added.
        assertEquals(Integer.valueOf(userId), APAuthenticationController.getAuthenticatedUserId());
    }

    /**
     * Three failures in turn: a malformed email caught before any request, a wrong password
     * answered by the backend, and no answer at all once the backend stops.
     */
    @Test
    public void signInTellsABadEmailAWrongPasswordAndNoServerApart() {
        backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace");
        Activity screen = AppHost.launch(Duration.ofSeconds(2));
        AppHost.tap(screen.findViewById(R.id.uc_button_sign_in));

        type(screen, R.id.uc_edit_text_email_sign_in, "ada.example.com");
        type(screen, R.id.uc_edit_text_password_sign_in, PASSWORD);
        AppHost.tap(screen.findViewById(R.id.uc_button_next_sign_in));
        AppHost.tap(AppHost.waitForAlert(screen, text(R.string.uc_error_message_invalid_email)), DialogInterface.BUTTON_POSITIVE);

        type(screen, R.id.uc_edit_text_email_sign_in, EMAIL);
        type(screen, R.id.uc_edit_text_password_sign_in, "wrong-password");
        AppHost.tap(screen.findViewById(R.id.uc_button_next_sign_in));
        AppHost.tap(AppHost.waitForAlert(screen, text(R.string.ap_error_message_credential_invalid)), DialogInterface.BUTTON_POSITIVE);

        // The email field still holds EMAIL, so only the password is retyped and the right
        // credentials meet a stopped backend.
        backend.stop();
        type(screen, R.id.uc_edit_text_password_sign_in, PASSWORD);
        AppHost.tap(screen.findViewById(R.id.uc_button_next_sign_in));
        AppHost.waitForAlert(screen, text(R.string.ap_error_message_network_connection));
        assertFalse(APAuthenticationController.isUserAuthenticated());
    }

    /**
     * The user leaves while the request runs; its answer then finds no screen to show its alert on.
     */
    private void closeBeforeTheAnswer(Activity screen, String path) {
        // Screens are closed first, so the request is still in flight when none is left to show
        // its alert.
        AppHost.closeAll();
        // The deadline is fixed before the wait, so the wait lasts at least one second even if the
        // POST was already counted.
        long answered = System.currentTimeMillis() + 1000;
        AppHost.waitUntil(screen, () -> backend.countRequests("POST", path) > 0 && System.currentTimeMillis() > answered);
    }

    /**
     * Passes if an answer arriving with no screen open does nothing harmful. Both sign-in and
     * sign-up are tried, and the app is relaunched between them.
     */
    @Test
    public void anAnswerThatComesAfterTheScreenClosedIsDropped() {
        backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace");
        Activity screen = AppHost.launch(Duration.ofSeconds(2));
        AppHost.tap(screen.findViewById(R.id.uc_button_sign_in));
        type(screen, R.id.uc_edit_text_email_sign_in, EMAIL);
        // A wrong password ensures the sign-in answer would normally raise an alert.
        type(screen, R.id.uc_edit_text_password_sign_in, "wrong-password");
        screen.findViewById(R.id.uc_button_next_sign_in).performClick();
        closeBeforeTheAnswer(screen, "signin");

        screen = AppHost.launch(Duration.ofSeconds(2));
        AppHost.tap(screen.findViewById(R.id.uc_button_sign_up));
        type(screen, R.id.uc_edit_text_name, "Grace Brewster Hopper");
        AppHost.tap(screen.findViewById(R.id.uc_button_next_sign_up));
        type(screen, R.id.uc_edit_text_email, "grace@example.com");
        AppHost.tap(screen.findViewById(R.id.uc_button_next_sign_up));
        type(screen, R.id.uc_edit_text_password_top, PASSWORD);
        type(screen, R.id.uc_edit_text_password_bottom, PASSWORD);
        screen.findViewById(R.id.uc_button_next_sign_up).performClick();
        closeBeforeTheAnswer(screen, "signup");
        // The sign-up still took effect on the backend even though its answer was dropped.
        assertEquals(PASSWORD, backend.getPassword("grace@example.com"));
    }

    @Test
    public void forgotPasswordSendsTheEmailAndReopensOnAnInvalidOne() {
        backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace");
        Activity screen = AppHost.launch(Duration.ofSeconds(2));
        AppHost.tap(screen.findViewById(R.id.uc_button_sign_in));
        AppHost.tap(screen.findViewById(R.id.uc_button_forgot_password_sign_in_bottom));

        // The forgot-password dialog is the alert shown by the tap above, and it holds its own
        // email field.
        AlertDialog dialog = AppHost.shownAlert();
        ((EditText) dialog.findViewById(R.id.uc_edit_text_forgot_password_email)).setText("ada@");
        AppHost.tap(dialog, DialogInterface.BUTTON_POSITIVE);
        AppHost.tap(AppHost.waitForAlert(screen, text(R.string.uc_error_message_invalid_email)), DialogInterface.BUTTON_POSITIVE);
        // An invalid email leaves the dialog open so the user can correct it.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.uc_edit_text_forgot_password_email)).setText(EMAIL);
        AppHost.tap(dialog, DialogInterface.BUTTON_POSITIVE);
        AppHost.tap(AppHost.waitForAlert(screen, text(R.string.uc_forgot_password_success_title)), DialogInterface.BUTTON_POSITIVE);
        // A valid email closes the dialog once the success alert appears.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSignedInUserStaysSignedInOnTheNextLaunch() {
        backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace");
        // signIn goes through the sign-in screen and returns the screen it reaches.
        signIn(EMAIL, PASSWORD);

        // A fresh launch skips the welcome screen because the session was kept.
        assertTrue(AppHost.launch(Duration.ofSeconds(2)) instanceof CRRobotListingActivity);
    }

    @Test
    public void signOutClearsTheSessionAndReturnsToTheWelcomeScreen() {
        backend.addUser(EMAIL, PASSWORD, "Ada", "Lovelace");
        Activity screen = signIn(EMAIL, PASSWORD);
        // The toolbar's primary button opens the settings list.
        AppHost.tap(screen.findViewById(R.id.button_image_toolbar_primary));
        GPListingActivity settings = AppHost.waitFor(screen, GPListingActivity.class);

        ListView list = settings.findViewById(R.id.list_view);
        // Sign-out is the list's last item. It is clicked through the Robolectric shadow because
        // list items are picked by position.
        shadowOf(list).performItemClick(list.getCount() - 1);
        AppHost.tap(AppHost.waitForAlert(settings, text(R.string.gp_title_alert_sign_out_confirm)), DialogInterface.BUTTON_POSITIVE);

        UCActivity welcome = AppHost.waitFor(settings, UCActivity.class);
        assertTrue(welcome.findViewById(R.id.uc_button_sign_up).isShown());
        assertFalse(APAuthenticationController.isUserAuthenticated());
        // The session is gone, so the next launch starts at the welcome screen again.
        assertTrue(AppHost.launch(Duration.ofSeconds(2)) instanceof UCActivity);
    }
}
