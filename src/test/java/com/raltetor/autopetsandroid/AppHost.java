package com.raltetor.autopetsandroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetor.autopetsandroid.horizontal.controllers.APPreferenceController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.DeviceKeyStore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, which starts no activity by itself: install the device's key
 * store, launch the app through the launcher intent as a phone's launcher does, and open each
 * activity the app starts. Also what a user does with the dialogs on top.
 */
public final class AppHost {

    /**
     * Network answers arrive on the real clock, so waits run both clocks for up to this long.
     */
    private static final long WAIT_MILLIS = 30000;

    private static final String ROBOT_ADDRESS = "autopets.robot.address";

    /**
     * An activity the host opened, with what started it: the activity below it, and the request
     * code of a start for a result (else -1).
     */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * The task's activities, the top last. The test's end closes them as a process's end would;
     * else their polling would go on into the next test.
     */
    private static final List<Screen> screens = new ArrayList<>();

    private AppHost() {}

    /**
     * Closes what the test opened, top first.
     */
    public static void closeAll() {
        while (!screens.isEmpty()) close(screens.remove(screens.size() - 1));
    }

    private static void close(Screen screen) {
        if (!screen.controller.get().isDestroyed()) screen.controller.pause().stop().destroy();
    }

    /**
     * Starts the app anew from the manifest's MAIN/LAUNCHER activity and follows it for the given
     * time.
     */
    public static Activity launch(Duration duration) {
        closeAll();
        // The robot that onboarding talks to is a stand-in on this machine.
        if (System.getProperty(ROBOT_ADDRESS) == null) System.setProperty(ROBOT_ADDRESS, "127.0.0.1");
        DeviceKeyStore.install();
        // A view animation runs as on a phone, as its view is drawn; Robolectric's own runner
        // runs it at once, and a screen that restarts its animations as they end never settles.
        ShadowView.setUseRealViewAnimations(true);
        startProcess();
        Intent launcher = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        return follow(open(launcher, null), duration);
    }

    /**
     * Robolectric runs every test in one JVM with a new application, while the app keeps its
     * preferences in a static built once per process: point it at this application's, as a new
     * process would.
     */
    private static void startProcess() {
        try {
            Field preferences = APPreferenceController.class.getDeclaredField("sharedPreferences");
            preferences.setAccessible(true);
            preferences.set(null, RuntimeEnvironment.getApplication().getSharedPreferences("ap_shared_preferences", Context.MODE_PRIVATE));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper for the given time, as the phone would: opens every activity started
     * meanwhile on top of the one that started it, and closes a finished one, handing its result
     * to the one below. Returns the one on top.
     */
    public static Activity follow(Activity top, Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        while (true) {
            Screen current = screens.isEmpty() ? null : screens.get(screens.size() - 1);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // The system's own screens, such as the permission request, are the test's to answer.
                continue;
            } else if (next != null) {
                open(next, current);
            } else if (current != null && current.controller.get().isFinishing()) {
                finish(current);
            } else {
                return current == null ? top : current.controller.get();
            }
            shadowOf(Looper.getMainLooper()).idleFor(duration);
        }
    }

    private static void finish(Screen finished) {
        screens.remove(finished);
        close(finished);
        if (screens.isEmpty()) return;
        ActivityController<? extends Activity> below = screens.get(screens.size() - 1).controller;
        if (finished.requestCode >= 0) {
            shadowOf(below.get()).callOnActivityResult(finished.requestCode,
                    shadowOf(finished.controller.get()).getResultCode(), shadowOf(finished.controller.get()).getResultIntent());
        }
        below.restart().resume();
    }

    /**
     * Runs the app until the condition holds, then opens what it started meanwhile.
     */
    public static Activity waitUntil(Activity top, BooleanSupplier condition) {
        return waitUntil(top, condition, Duration.ofMillis(WAIT_MILLIS));
    }

    /**
     * As waitUntil, for what takes the app longer, such as a timeout of its own.
     */
    public static Activity waitUntil(Activity top, BooleanSupplier condition, Duration longest) {
        long end = System.currentTimeMillis() + longest.toMillis();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("The app did not get there in time: " + describe(top));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return follow(top, Duration.ofMillis(100));
    }

    /**
     * Runs the app until an activity of the type is on top.
     */
    public static <A extends Activity> A waitFor(Activity top, Class<A> type) {
        Activity[] current = {top};
        waitUntil(top, () -> type.isInstance(current[0] = follow(current[0], Duration.ofMillis(1))));
        return type.cast(current[0]);
    }

    /**
     * Runs the app until an alert dialog with the title or message shows.
     */
    public static AlertDialog waitForAlert(Activity top, String text) {
        waitUntil(top, () -> shownAlert() != null && alertTexts(shownAlert()).contains(text));
        return shownAlert();
    }

    /**
     * The alert dialog on top, or null when none shows.
     */
    public static AlertDialog shownAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    public static List<String> alertTexts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Taps the dialog's button, then runs the app for a moment.
     */
    public static void tap(AlertDialog dialog, int whichButton) {
        dialog.getButton(whichButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Taps the view, then runs the app for a moment.
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * A new task clears the old one; otherwise the activity below stops while this one shows.
     */
    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent, Screen below) {
        int requestCode = -1;
        if (below != null) {
            ShadowActivity.IntentForResult forResult = shadowOf(below.controller.get()).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent.filterEquals(intent)) {
                requestCode = shadowOf(below.controller.get()).getNextStartedActivityForResult().requestCode;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                closeAll();
            } else if (!below.controller.get().isFinishing()) {
                below.controller.pause().stop();
            }
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            screens.add(new Screen(controller, requestCode));
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The screen as a user reads it: the activity's name and the texts shown on it.
     */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getSimpleName() + ": " + String.join(" | ", texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
