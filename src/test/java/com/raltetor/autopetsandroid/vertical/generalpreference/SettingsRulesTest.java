/*
 * Checks APUserSettings without Android. It parses a server answer whose notification flags are 1
 * or 0 and writes them back as a request map. It also tells an edit apart by comparing a clone for
 * equality.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference;

import com.google.gson.JsonObject;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APUserSettings;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the notification settings rest on: the server's 1 and 0 both ways, and what counts
 * as a change.
 */
public class SettingsRulesTest {

    @Test
    public void notificationSettingsReadAndWriteTheServersOnesAndZeros() {
        JsonObject answer = new JsonObject();
        for (String key : new String[] {"all_notifications", "general_notifications", "CCC_notifications", "CSI_notifications",
                "DFI_notifications", "fault_notifications", "CSF_notifications", "DHF_notifications", "OTF_notifications", "PD_notifications"}) {
            answer.addProperty(key, 1);
        }
        // This flag arrives as the string "0" while the others are numbers, so parsing has to
        // accept both forms.
        answer.addProperty("BR_notifications", "0");
        APUserSettings settings = new APUserSettings(7).mappingResponse(answer);
        assertTrue(settings.isNotifying());
        assertFalse(settings.isNotifyingErrorBonnetRemoved());

        Map<String, Integer> request = settings.mappedRequest();
        // Ten keys set to 1 plus this one make eleven, and the request carries each of them back.
        assertEquals(11, request.size());
        assertEquals(Integer.valueOf(1), request.get("CCC_notifications"));
        assertEquals(Integer.valueOf(0), request.get("BR_notifications"));

        // The clone starts equal; editing it must break equality while the original keeps its
        // value, which is what a change check relies on.
        APUserSettings edited = settings.safelyCloned();
        assertEquals(settings, edited);
        edited.setNotifyingErrorBonnetRemoved(true);
        assertNotEquals(settings, edited);
        assertFalse(settings.isNotifyingErrorBonnetRemoved());
    }
}
