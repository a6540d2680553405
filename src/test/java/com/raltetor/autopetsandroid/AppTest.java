/*
 * Base class for the app's Robolectric tests. Before each test it starts a Backend and points the
 * app at it through the autopets.server.url system property. After each test it calls
 * AppHost.closeAll and only then stops that backend. The helpers drive the app as a user would
 * through AppHost: launch, then signIn, then openRobot reaching a robot's tab screen, and they
 * read text back off views. Subclasses add users and robots to the backend before they call signIn
 * or openRobot.
 */
package com.raltetor.autopetsandroid;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.fragmenttabbing.CRFragmentTabbingActivity;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.robotlisting.CRRobotListingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

import standin.Backend;

/**
 * A test of the app against the backend stand-in, which each test starts on a free port of this
 * machine and points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String EMAIL = "ada@example.com";
    protected static final String PASSWORD = "secret1";

    protected Backend backend;

    @Before
    public void startBackend() throws IOException {
        // The base URL is read back from the backend rather than built here, because the port is
        // settled only when it starts.
        backend = Backend.start(0, 0);
        // Set before any screen launches, so the app's first request already goes to this backend;
        // a test that changes the property mid-run is reset by the next test's startBackend.
        System.setProperty("autopets.server.url", backend.getBaseUrl());
    }

    @After
    public void stopBackend() {
        // Screens are closed before the backend stops, so anything they still have running ends
        // while the backend still answers.
        AppHost.closeAll();
        backend.stop();
    }

    protected static String text(int stringId) {
        return RuntimeEnvironment.getApplication().getString(stringId);
    }

    protected static void type(Activity screen, int editTextId, String text) {
        ((EditText) screen.findViewById(editTextId)).setText(text);
    }

    /**
     * From the launcher through the welcome screen's Sign In, as a user with an account does.
     */
    protected Activity signIn(String email, String password) {
        Activity screen = AppHost.launch(Duration.ofSeconds(2));
        AppHost.tap(screen.findViewById(R.id.uc_button_sign_in));
        type(screen, R.id.uc_edit_text_email_sign_in, email);
        type(screen, R.id.uc_edit_text_password_sign_in, password);
        AppHost.tap(screen.findViewById(R.id.uc_button_next_sign_in));
        // Returns once the app has moved on to CRRobotListingActivity; the email and password must
        // already have been added to the backend.
        return AppHost.waitFor(screen, CRRobotListingActivity.class);
    }

    /**
     * Signed in, the user taps the robot on the list and gets its tab screen.
     */
    protected CRFragmentTabbingActivity openRobot() {
        Activity screen = signIn(EMAIL, PASSWORD);
        ListView list = screen.findViewById(R.id.list_view);
        // The list fills from a poll rather than at once, so this waits for exactly one row;
        // openRobot needs a backend holding one listed robot for EMAIL.
        AppHost.waitUntil(screen, () -> list.getCount() == 1);
        // Clicks position 0 through the Robolectric shadow, as a tap on the only robot would.
        shadowOf(list).performItemClick(0);
        return AppHost.waitFor(screen, CRFragmentTabbingActivity.class);
    }

    protected static View tab(CRFragmentTabbingActivity tabs, Class<? extends Fragment> type) {
        // Returns the view of the first held fragment of the requested type; if no tab of that
        // type has been created yet, the test fails with an AssertionError naming the type.
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("No tab " + type.getSimpleName());
    }

    protected static View row(ListView list, int position) {
        // Passing null as the convert view makes the adapter build the row afresh from its current
        // data, even for a row not laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    protected static String shown(View screen, int textViewId) {
        return ((TextView) screen.findViewById(textViewId)).getText().toString();
    }
}
