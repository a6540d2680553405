/*
 * Launches the app from the launcher, giving it two seconds, with no user in the backend, and
 * checks that it stops on UCActivity with the Sign In and Sign Up buttons labelled.
 */
package com.raltetor.autopetsandroid;

import android.app.Activity;
import android.widget.Button;

import com.raltetor.autopetsandroid.vertical.userconnecting.vertical.UCActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTest {

    @Test
    public void launchOnAFreshInstallReachesTheWelcomeScreen() {
        Activity screen = AppHost.launch(Duration.ofSeconds(2));

        assertTrue(screen instanceof UCActivity);
        assertEquals("Sign In", ((Button) screen.findViewById(R.id.uc_button_sign_in)).getText().toString());
        assertEquals("Sign Up", ((Button) screen.findViewById(R.id.uc_button_sign_up)).getText().toString());
    }
}
