/*
 * Maps each APRemoteConfiguration to its list icon and title through default methods that read
 * drawables and strings from the application instance. Subtitle and toggle state are left to
 * implementers. Both defaults return null for a null configuration, or when the application or its
 * resources are unavailable.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.components;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.components.enums.APToggleState;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRemoteConfiguration;

public interface CRRobotRemoteConfigurationConverting {
    /**
     * META_DELETE_ROBOT and META_RESET_CONFIGURATION have no icon and fall through to null, as
     * does any constant not listed; the adapter only requests icons for robot rows.
     */
    default @Nullable Drawable getDrawable (APRemoteConfiguration remoteConfiguration) {
        Resources resources = APApp.getApp().getResources();
        if (resources == null) return null;
        if (remoteConfiguration == null) return null;

        switch (remoteConfiguration) {
            case ROBOT_NICKNAME:
                return resources.getDrawable(R.drawable.cr_robot_remote_configuration_nickname);
            case ROBOT_SLEEP_MODE:
                return resources.getDrawable(R.drawable.cr_robot_remote_configuration_sleep_mode);
            case ROBOT_WAIT_TIME:
                return resources.getDrawable(R.drawable.cr_robot_remote_configuration_wait_time);
            case ROBOT_NIGHT_LIGHT:
                return resources.getDrawable(R.drawable.cr_robot_remote_configuration_night_light);
            case ROBOT_PANEL_LOCKOUT:
                return resources.getDrawable(R.drawable.cr_robot_remote_configuration_panel_lockout);
            case ROBOT_POWER:
                return resources.getDrawable(R.drawable.cr_robot_remote_configuration_power);
            case ROBOT_RESET_GAUGE:
                return resources.getDrawable(R.drawable.cr_robot_remote_configuration_reset_gauge);
            case META_DELETE_ROBOT:
                break;
            case META_RESET_CONFIGURATION:
                break;
        }
        return null;
    }

    /**
     * Unlike getDrawable, every listed constant has a title, including both meta actions; for
     * example, META_DELETE_ROBOT yields the delete-robot string, while unlisted constants return
     * null.
     */
    default String getTitle (APRemoteConfiguration remoteConfiguration) {
        APApp app = APApp.getApp();
        if (app == null) return null;
        if (remoteConfiguration == null) return null;

        switch (remoteConfiguration) {
            case ROBOT_NICKNAME:
                return app.getString(R.string.cr_robot_remote_configuration_title_nickname);
            case ROBOT_SLEEP_MODE:
                return app.getString(R.string.cr_robot_remote_configuration_title_sleep_mode);
            case ROBOT_WAIT_TIME:
                return app.getString(R.string.cr_robot_remote_configuration_title_wait_time);
            case ROBOT_NIGHT_LIGHT:
                return app.getString(R.string.cr_robot_remote_configuration_title_night_light);
            case ROBOT_PANEL_LOCKOUT:
                return app.getString(R.string.cr_robot_remote_configuration_title_panel_lockout);
            case ROBOT_POWER:
                return app.getString(R.string.cr_robot_remote_configuration_title_power);
            case ROBOT_RESET_GAUGE:
                return app.getString(R.string.cr_robot_remote_configuration_title_reset_gauge);
            case META_DELETE_ROBOT:
                return app.getString(R.string.cr_meta_remote_configuration_title_delete_robot);
            case META_RESET_CONFIGURATION:
                return app.getString(R.string.cr_meta_remote_configuration_title_reset_configuration);
        }
        return null;
    }

    /**
     * Must be implemented; the adapter shows the result as the row subtitle and hides that view
     * when the result is null or empty.
     */
    String getRemoteConfigurationSubtitle (APRemoteConfiguration remoteConfiguration);
    /**
     * May be null; the adapter passes it to setToggleState together with a change listener.
     */
    @Nullable APToggleState getToggleState (APRemoteConfiguration remoteConfiguration);
}
