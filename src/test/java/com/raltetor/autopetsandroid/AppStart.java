package com.raltetor.autopetsandroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app as a user does, from the launcher, and prints the screen it reaches. Run it with
 * the README's start command; it is no test, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println(AppHost.describe(AppHost.launch(Duration.ofSeconds(2))));
    }
}
