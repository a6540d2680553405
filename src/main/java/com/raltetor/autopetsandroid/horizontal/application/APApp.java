package com.raltetor.autopetsandroid.horizontal.application;

import android.app.Application;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.onesignal.OneSignal;
import com.raltetor.autopetsandroid.horizontal.controllers.APAuthenticationController;
import com.raltetor.autopetsandroid.vertical.userconnecting.vertical.UCActivity;

import io.realm.Realm;

/**
 * The application. It keeps the one instance that the app reads as its Context, and starts at
 * launch what the rest of the code uses later: the local store, crash reporting, push (which hands
 * out the device id) and analytics. A sign-out can come from any screen (the settings, or a
 * session the server refuses), so the application is where it leads back to the welcome screen.
 */
public class APApp extends Application {

    private abstract static class Constant {
        /**
         * The analytics project token; the real value is not part of the source.
         */
        static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    }

    private static APApp app;

    private MixpanelAPI mixpanelAPI;

    /**
     * Null until the application is created.
     */
    public static APApp getApp() {
        return app;
    }

    public MixpanelAPI getMixpanelAPI() {
        return mixpanelAPI;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;

        Realm.init(this);
        Crashlytics.start(this);
        OneSignal.startInit(this).init();
        mixpanelAPI = MixpanelAPI.getInstance(this, Constant.MIXPANEL_TOKEN);
        APAuthenticationController.setUserSignOutListener(this::showUserConnectingView);
    }

    /**
     * Clearing the task closes every screen of the signed-out user.
     */
    private void showUserConnectingView() {
        Intent intent = new Intent(this, UCActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
