/*
 * Static entry point that forwards user profile details, caught exceptions and UI events to
 * Mixpanel and Crashlytics. Each public tracker picks a constant of the private Event enum, whose
 * id string is the event name sent to Mixpanel. Trackers that carry data collect values in a map
 * keyed by EventProperty, and trackEventWithProperties turns that map into a JSONObject using each
 * property's title as the key. The class keeps no state of its own: every Mixpanel call asks APApp
 * for the client again and quietly drops the call when none is available.
 */
package com.raltetor.autopetsandroid.horizontal.controllers;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APNetwork;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APUser;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class APAnalyticsController {

    //Presets

    public static void setUserInfo(APUser user) {
        // The client comes from the application object on every call; a null client, or a null
        // user, makes the whole call a no-op.
        MixpanelAPI mixpanelAPI = getMixpanelAPI();
        if( mixpanelAPI == null || user == null ) {
            return;
        }

        // Events and the people profile are both identified with the same string form of the user
        // id, for example 42 becomes "42", so event data and the profile values set below share
        // one identity.
        mixpanelAPI.identify(String.valueOf(user.getId()));
        mixpanelAPI.getPeople().identify(String.valueOf(user.getId()));

        // Keys with a leading "$" are Mixpanel's reserved profile properties, so these fill the
        // built-in email and name fields rather than custom ones.
        mixpanelAPI.getPeople().set(Constant.MIXPANEL_EMAIL, user.getEmail());
        mixpanelAPI.getPeople().set(Constant.MIXPANEL_FIRST_NAME, user.getFirstName());
        mixpanelAPI.getPeople().set(Constant.MIXPANEL_LAST_NAME, user.getLastName());
    }

    public static void setLatestSSIDInfo(APNetwork network) {
        MixpanelAPI mixpanelAPI = getMixpanelAPI();
        if( mixpanelAPI == null || network == null ) {
            return;
        }
        // The network id is stored under the SSID key, and its strength is sent as whatever
        // getStrength returns.
        mixpanelAPI.getPeople().set(Constant.MIXPANEL_SSID, network.getId() );
        mixpanelAPI.getPeople().set(Constant.MIXPANEL_SSID_SIGNAL_STRENGTH, network.getStrength());
    }

    // Error Tracking

    public static void trackException (Exception e) {
        // A null exception is dropped here instead of being passed to Crashlytics.
        if( e == null ) {
            return;
        }
        // Crashlytics records this as a non-fatal report, so the app keeps running.
        Crashlytics.logException(e);
    }

    // Events Tracking

    public static void trackOnboardingFinished() {
        // Each tracker with no arguments sends one fixed Event with no properties, and the method
        // name does not always match the event id, for example trackDetailStatusGaugeTapped sends
        // "status_gauge".
        trackEvent(Event.ONBOARDING_DONE);
    }

    public static void trackWrongWifi() {
        trackEvent(Event.ONBOARDING_WRONG_WIFI);
    }

    public static void trackOnboardingStart() {
        trackEvent(Event.ONBOARDING_START);
    }

    public static void trackGrantedCameraPermissions() {
        trackEvent(Event.GRANTED_CAMERA);
    }

    public static void trackDidNotGrantCameraPermissions() {
        trackEvent(Event.DID_NOT_GRANT_CAMERA);
    }

    public static void trackInsightsChartTapped() {
        trackEvent(Event.INSIGHTS_CHART_TAPPED);
    }

    public static void trackInsightsToggleTapped() {
        trackEvent(Event.INSIGHTS_TOGGLE_TAPPED);
    }

    public static void trackResetToDefaults() {
        trackEvent(Event.REMOTE_RESET_TO_DEFAULTS);
    }

    public static void trackRemoteResetGauge() {
        trackEvent(Event.REMOTE_RESET_GAUGE);
    }

    public static void trackDeleteRobot() {
        trackEvent(Event.REMOTE_DELETE_ROBOT);
    }

    public static void trackStatusStartCycleButton() {
        trackEvent(Event.STATUS_START_CYCLE_BUTTON);
    }

    public static void trackDetailStatusGaugeTapped() {
        trackEvent(Event.STATUS_GAUGE);
    }

    public static void trackRemoteNightLightToggle() {
        trackEvent(Event.REMOTE_NIGHT_LIGHT_TOGGLE);
    }

    public static void trackRemotePanelLockoutToggle() {
        trackEvent(Event.REMOTE_PANEL_LOCKOUT_TOGGLE);
    }

    public static void trackRemotePowerToggle() {
        trackEvent(Event.REMOTE_POWER_TOGGLE);
    }

    public static void trackConnectedRobotTabSelected( int tabIndex ) {
        // Maps the tab position to an event: 0 status, 1 history, 2 insights, 3 remote. Any other
        // index, such as 4 or -1, sends nothing.
        switch (tabIndex) {
            case 0:
                trackEvent(Event.STATUS_TAB);
                break;
            case 1:
                trackEvent(Event.HISTORY_TAB);
                break;
            case 2:
                trackEvent(Event.INSIGHTS_TAB);
                break;
            case 3:
                trackEvent(Event.REMOTE_TAB);
                break;
            default:
                break;
        }
    }

    public static void trackNicknameSaveButton() {
        trackEvent(Event.NICKNAME_SAVE_BUTTON);
    }

    public static void trackSleepModeTappedOnLabels() {
        trackEvent(Event.SLEEP_MODE_TAPPED_ON_LABELS);
    }

    public static void trackSleepModeToggleButton() {
        trackEvent(Event.SLEEP_MODE_TOGGLE_BUTTON);
    }

    public static void trackSleepModeEditButton() {
        trackEvent(Event.SLEEP_MODE_EDIT_BUTTON);
    }

    public static void trackSleepModeSaveButton() {
        // The event id sent is "sleepMode_saveButton", even though the constant is named
        // SLEEP_MODE_SAVE.
        trackEvent(Event.SLEEP_MODE_SAVE);
    }

    public static void trackWaitTimeLabelTouched() {
        trackEvent(Event.WAIT_TIME_LABEL);
    }

    public static void trackWaitTimePencilEditTouched() {
        trackEvent(Event.WAIT_TIME_PENCIL);
    }

    public static void trackWaitTimeSaveButtonClicked() {
        trackEvent(Event.WAIT_TIME_SAVED);
    }

    // Event Tracking With Property

    @SuppressWarnings("serial")
    public static void trackOnboardingMessage(String value) {
        // Only this property tracker drops a null value. The others put null into the map, and
        // JSONObject.put with a null value leaves that key out, so the event is still sent without
        // that property.
        if( value == null ) {
            return;
        }
        // Double-brace initialisation creates an anonymous HashMap subclass, which is why the
        // serial warning is suppressed. The lambda-style capture needs value to be effectively
        // final.
        HashMap<EventProperty, Object> properties = new HashMap<EventProperty, Object>() {{put(EventProperty.VALUE, value);}};
        trackEventWithProperties(Event.ONBOARDING_MESSAGE, properties);
    }

    @SuppressWarnings("serial")
    public static void trackOnboardingAllowed(final String id, final String value) {
        // The id and value go under the "ID" and "Value" keys. Either may be null, in which case
        // that key is absent from the sent JSON.
        HashMap<EventProperty, Object> properties = new HashMap<EventProperty, Object>() {{
            put(EventProperty.ID, id);
            put(EventProperty.VALUE, value);
        }};
        trackEventWithProperties(Event.ONBOARDING_ALLOWED, properties);
    }

    @SuppressWarnings("serial")
    public static void trackOnboardingSkipped(final String id, final String value) {
        // Same properties as trackOnboardingAllowed, but sent as the "onboarding_skipped" event.
        HashMap<EventProperty, Object> properties = new HashMap<EventProperty, Object>() {{
            put(EventProperty.ID, id);
            put(EventProperty.VALUE, value);
        }};
        trackEventWithProperties(Event.ONBOARDING_SKIPPED, properties);
    }

    public static void trackOnboardingEvent(OnboardingType eventType, String progression) {
        // The event name comes from the button type, for example BACK sends "onboarding_back"
        // carrying {"Progression": progression}.
        Map<EventProperty, Object> properties = new HashMap<>();
        properties.put(EventProperty.PROGRESSION, progression);
        trackEventWithProperties(getOnboardingEvent(eventType), properties);
    }

    public static void trackOnboardingFailed( String statusMessage, String statusDetail, int dotStatusIDBeingDisplayed ) {
        Map<EventProperty, Object> properties = new HashMap<>();
        properties.put(EventProperty.STATUS_MESSAGE, statusMessage);
        properties.put(EventProperty.STATUS_DETAIL, statusDetail);
        // The dot id is boxed to an Integer, so it reaches the JSON as a number, not a string.
        properties.put(EventProperty.STATUS_DOT, dotStatusIDBeingDisplayed);
        trackEventWithProperties(Event.ONBOARDING_FAILED, properties);
    }

    @SuppressWarnings("serial")
    public static void trackOnboardingRobotRefreshSuccess(boolean isOnboarded) {
        // The flag is boxed to a Boolean and serialised as JSON true or false under "IsOnboarded".
        HashMap<EventProperty, Object> properties = new HashMap<EventProperty, Object>() {{ put(EventProperty.IS_ONBOARDED, isOnboarded); }};
        trackEventWithProperties(Event.ONBOARDING_ROBOT_REFRESH_SUCCESS, properties);
    }

    public static void trackOnboardingRobotRefreshFailure() {
        trackEvent(Event.ONBOARDING_ROBOT_REFRESH_FAILURE);
    }

    public static void trackOnboardingError(String message) {
        Map<EventProperty, Object> properties = new HashMap<>();
        properties.put(EventProperty.VALUE, message);
        trackEventWithProperties(Event.ONBOARDING_ERROR, properties);
    }

    public static void trackStatusDetailsTapped(String currentStatus) {
        Map<EventProperty, Object> properties = new HashMap<>();
        // Sent under the same "Status" key as trackHistoryStatusDetailTapped; only the event name
        // tells the two screens apart.
        properties.put(EventProperty.STATUS, currentStatus);
        trackEventWithProperties(Event.STATUS_DETAILS_TAPPED, properties);
    }

    public static void trackHistoryStatusDetailTapped(String currentStatus) {
        Map<EventProperty, Object> properties = new HashMap<>();
        properties.put(EventProperty.STATUS, currentStatus);
        trackEventWithProperties(Event.HISTORY_STATUS_DETAILS_TAPPED, properties);
    }

    // Utils

    private static void trackEvent(Event event) {
        MixpanelAPI mixpanelAPI = getMixpanelAPI();
        if( mixpanelAPI == null ) {
            return;
        }
        // Only the event's id string is sent, with no property object.
        mixpanelAPI.track(event.getId());
    }

    private static void trackEventWithProperties(Event event, Map<EventProperty, Object> properties) {
        MixpanelAPI mixpanelAPI = getMixpanelAPI();
        if( mixpanelAPI == null ) {
            return;
        }

        // JSONObject.put throws JSONException only for a null key or a non-finite number. If it
        // does, the whole event is skipped and only a debug log line records it.
        try {
            JSONObject jsonObject = new JSONObject();
            // HashMap iteration order is unspecified, but order does not matter because the result
            // is an unordered JSON object.
            for( EventProperty eventProperty: properties.keySet() ) {
                jsonObject.put(eventProperty.getTitle(), properties.get(eventProperty));
            }
            mixpanelAPI.track(event.getId(), jsonObject);
        } catch (JSONException e) {
            Log.d(APAnalyticsController.class.getSimpleName(), "Failed to add properties to JSON Object");
        }
    }

    /**
     * Selects which navigation event trackOnboardingEvent sends.
     */
    public enum OnboardingType {
        NEXT,
        BACK,
        CANCEL
    }

    private static Event getOnboardingEvent(final OnboardingType eventType) {
        // Each listed type maps to its own event, and the default sends "onboarding_unknown" for
        // any constant not listed here.
        switch (eventType) {
            case NEXT:
                return Event.ONBOARDING_NEXT;
            case BACK:
                return Event.ONBOARDING_BACK;
            case CANCEL:
                return Event.ONBOARDING_CANCEL;
            default:
                return Event.ONBOARDING_UNKNOWN;
        }
    }

    /**
     * Mixpanel people-property keys used by setUserInfo and setLatestSSIDInfo.
     */
    private abstract static class Constant {
        private static String MIXPANEL_EMAIL = "$email";
        private static String MIXPANEL_FIRST_NAME = "$first_name";
        private static String MIXPANEL_LAST_NAME = "$last_name";
        private static String MIXPANEL_SSID = "SSID";
        private static String MIXPANEL_SSID_SIGNAL_STRENGTH = "SSIDSignalStrength";
    }

    private static MixpanelAPI getMixpanelAPI() {
        return APApp.getApp().getMixpanelAPI();
    }

    /**
     * Each constant's id is the exact event name Mixpanel receives, so renaming an id splits that
     * event's history under two names.
     */
    private enum Event {
        ONBOARDING_DONE("onboarding_done"),
        ONBOARDING_NEXT("onboarding_next"),
        ONBOARDING_BACK("onboarding_back"),
        ONBOARDING_SKIPPED("onboarding_skipped"),
        ONBOARDING_ALLOWED("onboarding_allowed"),
        ONBOARDING_CANCEL("onboarding_cancel"),
        ONBOARDING_FAILED("onboarding_failed"),
        ONBOARDING_WRONG_WIFI("onboarding_wrongWifi"),
        ONBOARDING_START("onboarding_start"),
        ONBOARDING_ERROR("onboarding_error"),
        ONBOARDING_UNKNOWN("onboarding_unknown"),
        ONBOARDING_MESSAGE("onboarding_message"),
        ONBOARDING_ROBOT_REFRESH_SUCCESS("onboarding_robot_refresh_success"),
        ONBOARDING_ROBOT_REFRESH_FAILURE("onboarding_robot_refresh_failure"),
        GRANTED_CAMERA("grantedCameraPermissions"),
        DID_NOT_GRANT_CAMERA("didNotGrantCameraPermissions"),
        STATUS_DETAILS_TAPPED("status_statusDetailsTapped"),
        STATUS_START_CYCLE_BUTTON("status_startCycleButton"),
        STATUS_GAUGE("status_gauge"),
        HISTORY_STATUS_DETAILS_TAPPED("history_statusDetailsTapped"),
        INSIGHTS_CHART_TAPPED("insights_chartTapped"),
        INSIGHTS_TOGGLE_TAPPED("insights_toggleTapped"),
        REMOTE_RESET_TO_DEFAULTS("remote_resetToDefaults"),
        REMOTE_RESET_GAUGE("remote_resetGauge"),
        REMOTE_DELETE_ROBOT("remote_deleteRobot"),
        REMOTE_NIGHT_LIGHT_TOGGLE("remote_nightLightToggle"),
        REMOTE_PANEL_LOCKOUT_TOGGLE("remote_panelLockoutToggle"),
        REMOTE_POWER_TOGGLE("remote_powerToggle"),
        STATUS_TAB("statusTab"),
        HISTORY_TAB("historyTab"),
        REMOTE_TAB("remoteTab"),
        INSIGHTS_TAB("insightsTab"),
        NICKNAME_SAVE_BUTTON("nickname_saveButton"),
        SLEEP_MODE_TAPPED_ON_LABELS("sleepMode_tappedOnLabels"),
        SLEEP_MODE_TOGGLE_BUTTON("sleepMode_toggleButton"),
        SLEEP_MODE_EDIT_BUTTON("sleepMode_editButton"),
        SLEEP_MODE_SAVE("sleepMode_saveButton"),
        WAIT_TIME_LABEL("waitTime_label"),
        WAIT_TIME_PENCIL("waitTime_pencil"),
        WAIT_TIME_SAVED("waitTime_saveButton"),;

        private String id;

        Event( String id ) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Each title is the JSON key written for that property in trackEventWithProperties.
     */
    private enum EventProperty {
        ID("ID"),
        IS_ONBOARDED("IsOnboarded"),
        PROGRESSION("Progression"),
        STATUS_MESSAGE("StatusMessage"),
        STATUS_DETAIL("StatusDetail"),
        STATUS_DOT("Dot"),
        VALUE("Value"),
        STATUS("Status");

        private String title;

        EventProperty( String title ) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
