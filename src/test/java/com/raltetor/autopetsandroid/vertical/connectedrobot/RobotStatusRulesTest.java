/*
 * Checks two display rules under Robolectric. The first is how CRRobotStatusConverting turns a raw
 * status code into a title, subtitle, content view and list drawable. The second is how
 * CRStatusArrayAdapter shows a status's age. The code checks pass lambda-built mappings straight
 * to the converter. The age check builds JSON statuses with backdated timestamps, adds them to the
 * adapter, and reads the date text back from each row it inflates.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APRawRobotStatusCodeMapping;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobotStatus;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components.CRRobotStatusConverting;
import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.statuslisting.components.CRStatusArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the robot screens rest on: how a status code reads, and how old a status looks.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotStatusRulesTest {

    /**
     * An anonymous subclass with nothing overridden, so only the converter's own behaviour is
     * exercised.
     */
    private final CRRobotStatusConverting converting = new CRRobotStatusConverting() {};

    /**
     * Works as a lambda because APRawRobotStatusCodeMapping has a single abstract method, here
     * returning the given code.
     */
    private static APRawRobotStatusCodeMapping code(String code) {
        return () -> code;
    }

    /**
     * Expected texts come from the app's own resources through the Robolectric application, so
     * they follow any change to the strings.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void statusCodesOfOneKindShareTheirTextsAndUnknownOnesShowAWarning() {
        // Every drawer-full variant must map to one shared title and still get a content view.
        for (String drawerFull : Arrays.asList("DF1", "DF2", "DFS")) {
            assertEquals(text(R.string.cr_status_operation_title_drawer_full), converting.getUnitStatusTitle(code(drawerFull)));
            assertNotNull(converting.getUnitStatusContentView(code(drawerFull)));
        }
        assertEquals(converting.getUnitStatusTitle(code("CSF")), converting.getUnitStatusTitle(code("SCF")));
        assertEquals(converting.getUnitStatusSubtitle(code("PD")), converting.getUnitStatusSubtitle(code("SPF")));
        // A ready status gets no content view at all: null, not an empty view.
        assertNull(converting.getUnitStatusContentView(code("RDY")));

        // An unrecognised code yields empty title and subtitle, yet the list still gets the
        // generic warning drawable, identified by the resource id Robolectric recorded when
        // creating it.
        assertEquals("", converting.getUnitStatusTitle(code("XYZ")));
        assertEquals("", converting.getUnitStatusSubtitle(code("XYZ")));
        assertEquals(R.drawable.cr_listed_status_error_generic_warning,
                shadowOf(converting.getUnitStatusListDrawable(code("XYZ"))).getCreatedFromResId());
    }

    @Test
    public void aStatusShowsItsAgeInTheLargestWholeUnit() {
        SimpleDateFormat timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        timestamp.setTimeZone(TimeZone.getTimeZone("UTC"));
        CRStatusArrayAdapter adapter = new CRStatusArrayAdapter(RuntimeEnvironment.getApplication(), converting);
        // One shared now for all ages, so each status is older than intended only by the few
        // milliseconds the test itself takes.
        long now = System.currentTimeMillis();
        // The expectations below round: 90 s shows as 2m and 5400 s (1.5 h) as 2h, while 10 days
        // (about 1.4 weeks) shows as 1w.
        long[] agesInSeconds = {40, 90, 5400, 3 * 86400, 10 * 86400, 40 * 86400L, 400 * 86400L};
        for (long age : agesInSeconds) {
            JsonObject json = new JsonObject();
            json.addProperty("unitStatus", "RDY");
            json.addProperty("litterRobotId", "1");
            // Six digits after the point, the microseconds.
            long time = now - age * 1000;
            // The leftover milliseconds times 1000 become the microseconds, e.g. a time ending in
            // 123 ms gives ".123000".
            json.addProperty("timestamp", timestamp.format(new Date(time)) + String.format(Locale.US, ".%06d", time % 1000 * 1000));
            // The expected list below is matched by position, which relies on rows staying in the
            // order they were added.
            adapter.add(new APRobotStatus().mappingResponse(json));
        }

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<String> expected = Arrays.asList("40s ago", "2m ago", "2h ago", "3d ago", "1w ago", "1mo ago", "1yr ago");
        for (int i = 0; i < expected.size(); i++) {
            TextView date = adapter.getView(i, null, parent).findViewById(R.id.text_view_date);
            assertEquals(expected.get(i), date.getText().toString());
        }
    }
}
