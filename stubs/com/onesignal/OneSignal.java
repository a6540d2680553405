package com.onesignal;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the OneSignal push service, which needs Google Play services and OneSignal's own
 * server. It only hands the app a device id: a random UUID made once per process (at init, or at
 * the first request if that comes sooner), given with no push registration id. No push is sent or
 * received.
 */
public final class OneSignal {

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    /**
     * Returned by startInit; init finishes the start.
     */
    public static final class Builder {

        private Builder() {
        }

        public void init() {
            getDeviceId();
        }
    }

    private static String deviceId;

    private OneSignal() {
    }

    /**
     * Called once by the Application at start, as startInit(context).init().
     */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Calls the handler back once, at once, on the calling thread.
     */
    public static void idsAvailable(IdsAvailableHandler handler) {
        handler.idsAvailable(getDeviceId(), null);
    }

    private static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }
}
