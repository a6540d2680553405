package com.crashlytics.android;

import android.content.Context;

/**
 * Stand-in for Crashlytics crash reporting, which is not served. Nothing goes to a server: a
 * logged exception is printed on one line to standard error, tagged with the app's package once
 * start has been called. Logging before start works too.
 */
public final class Crashlytics {

    private static volatile String tag = "Crashlytics";

    private Crashlytics() {
    }

    /**
     * Called once by the Application at start.
     */
    public static void start(Context context) {
        tag = "Crashlytics " + context.getPackageName();
    }

    /**
     * A non-fatal exception the app caught; null is ignored.
     */
    public static void logException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        System.err.println(tag + ": non-fatal " + throwable);
    }
}
