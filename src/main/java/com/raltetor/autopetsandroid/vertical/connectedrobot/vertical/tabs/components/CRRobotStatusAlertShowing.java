/*
 * Gives any implementer that supplies getActivity a ready-made way to show a CRRobotStatusAlert
 * with a title, description, icon and custom content view, built and shown on the host activity's
 * UI thread.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.components;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.components.CRRobotStatusAlert;

/**
 * Contract to inform entity of requirement to show
 * {@link com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.components.CRRobotStatusAlert}.
 *
 */
public interface CRRobotStatusAlertShowing {

    // Abstract Methods
    public @Nullable FragmentActivity getActivity();

    // Default
    public default void showRobotStatusAlert(String title, String description, Drawable icon, View contentView) {
        FragmentActivity activity = getActivity();
        // Without a host activity, for example after the fragment is detached, the request is
        // dropped silently.
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            // The alert is constructed inside the runnable, so both its creation and show happen
            // on the UI thread.
            CRRobotStatusAlert alert = new CRRobotStatusAlert(activity, title, description, icon, contentView);
            alert.show();
        });
    }
}
