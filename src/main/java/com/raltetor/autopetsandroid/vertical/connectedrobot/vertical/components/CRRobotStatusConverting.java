/*
 * Maps a robot's raw status code to what the screens show for it: a title, a subtitle, a large
 * image, a list image and an optional detail view. Each method is a default method that switches
 * on statusContent.getRawStatusCode() and reads strings, drawables or layouts from the
 * APApp.getApp() instance. Implementers therefore get the whole mapping just by implementing the
 * interface, and may override any single part. Codes fall into operation, error and other groups,
 * and related codes, such as the three drawer-full codes, share one result. Unknown codes get an
 * empty string, a fallback drawable or null, depending on the method.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APRawRobotStatusCodeMapping;
import com.raltetor.autopetsandroid.horizontal.models.vertical.APRobot;

public interface CRRobotStatusConverting {
    @NonNull default String getUnitStatusTitle(APRawRobotStatusCodeMapping statusContent) {
        // Strings come from the application object rather than from an activity, so the caller
        // passes no context.
        APApp application = APApp.getApp();
        // Case labels must be distinct compile-time constants. A new status therefore needs its
        // constant in APRobot.UnitStatusKey first, and must be added to all five switches to be
        // covered everywhere.
        switch (statusContent.getRawStatusCode()) {
            // Operation
            case APRobot.UnitStatusKey.OPERATION_READY:
                return application.getString(R.string.cr_status_operation_title_ready);
            case APRobot.UnitStatusKey.OPERATION_PAUSED:
                return application.getString(R.string.cr_status_operation_title_paused);
            // All three drawer-full codes share one title, so the screens show no difference
            // between them.
            case APRobot.UnitStatusKey.OPERATION_DRAWER_FULL_1:
            case APRobot.UnitStatusKey.OPERATION_DRAWER_FULL_2:
            case APRobot.UnitStatusKey.OPERATION_DRAWER_FULL_3:
                return application.getString(R.string.cr_status_operation_title_drawer_full);
            case APRobot.UnitStatusKey.OPERATION_CAT_SENSOR_TIMING:
                return application.getString(R.string.cr_status_operation_title_cat_sensor_timing);
            case APRobot.UnitStatusKey.OPERATION_CLEAN_CYCLE_PENDING:
                return application.getString(R.string.cr_status_operation_title_clean_cycle_pending);
            case APRobot.UnitStatusKey.OPERATION_CLEAN_CYCLE_COMPLETED:
                return application.getString(R.string.cr_status_operation_title_clean_cycle_completed);

            // Error
            case APRobot.UnitStatusKey.ERROR_CAT_SENSOR_FAULT_DEFAULT:
            // The default and startup variants of the cat sensor fault share one title, and the
            // pinch detect pair below does the same.
            case APRobot.UnitStatusKey.ERROR_CAT_SENSOR_FAULT_STARTUP:
                return application.getString(R.string.cr_status_error_title_cat_sensor_fault);
            case APRobot.UnitStatusKey.ERROR_PINCH_DETECT_FAULT_DEFAULT:
            case APRobot.UnitStatusKey.ERROR_PINCH_DETECT_FAULT_STARTUP:
                return application.getString(R.string.cr_status_error_title_pinch_detect_fault);
            // Each position and torque fault keeps its own title here, although both drawable
            // methods merge them.
            case APRobot.UnitStatusKey.ERROR_OVER_TORQUE_FAULT:
                return application.getString(R.string.cr_status_error_title_over_torque_fault);
            case APRobot.UnitStatusKey.ERROR_HOME_POSITION_FAULT:
                return application.getString(R.string.cr_status_error_title_home_position_fault);
            case APRobot.UnitStatusKey.ERROR_DUMP_POSITION_FAULT:
                return application.getString(R.string.cr_status_error_title_dump_position_fault);
            case APRobot.UnitStatusKey.ERROR_COMBINED_DUMP_HOME_POSITION_FAULT:
                return application.getString(R.string.cr_status_error_title_combined_dump_home_position_fault);
            // Clean cycle interrupted and bonnet removed each have their own title, subtitle, main
            // image and list icon.
            case APRobot.UnitStatusKey.ERROR_CLEAN_CYCLE_INTERRUPTED:
                return application.getString(R.string.cr_status_error_title_clean_cycle_interrupted);
            case APRobot.UnitStatusKey.ERROR_BONNET_REMOVED:
                return application.getString(R.string.cr_status_error_title_bonnet_removed);

            // Other
            case APRobot.UnitStatusKey.OTHER_OFFLINE:
                // Offline, power off and empty cycle are handled one by one, each with its own
                // string.
                return application.getString(R.string.cr_status_other_title_offline);
            case APRobot.UnitStatusKey.OTHER_POWER_OFF:
                return application.getString(R.string.cr_status_other_title_power_off);
            case APRobot.UnitStatusKey.OTHER_EMPTY_CYCLE:
                return application.getString(R.string.cr_status_other_title_empty_cycle);

            // Any unmapped code, including one newly added to UnitStatusKey, lands here and yields
            // an empty title.
            default:
                return "";
        }
    }

    /**
     * Mirrors getUnitStatusTitle case by case, with the same groupings and the same empty-string
     * fallback. A code added to one of these two switches should be added to the other as well, so
     * that each title keeps a matching subtitle.
     */
    @NonNull default String getUnitStatusSubtitle(APRawRobotStatusCodeMapping statusContent) {
        APApp application = APApp.getApp();
        switch (statusContent.getRawStatusCode()) {
            // Operation
            case APRobot.UnitStatusKey.OPERATION_READY:
                return application.getString(R.string.cr_status_operation_subtitle_ready);
            case APRobot.UnitStatusKey.OPERATION_PAUSED:
                return application.getString(R.string.cr_status_operation_subtitle_paused);
            // A single subtitle serves all three drawer-full codes.
            case APRobot.UnitStatusKey.OPERATION_DRAWER_FULL_1:
            case APRobot.UnitStatusKey.OPERATION_DRAWER_FULL_2:
            case APRobot.UnitStatusKey.OPERATION_DRAWER_FULL_3:
                return application.getString(R.string.cr_status_operation_subtitle_drawer_full);
            case APRobot.UnitStatusKey.OPERATION_CAT_SENSOR_TIMING:
                return application.getString(R.string.cr_status_operation_subtitle_cat_sensor_timing);
            case APRobot.UnitStatusKey.OPERATION_CLEAN_CYCLE_PENDING:
                return application.getString(R.string.cr_status_operation_subtitle_clean_cycle_pending);
            case APRobot.UnitStatusKey.OPERATION_CLEAN_CYCLE_COMPLETED:
                return application.getString(R.string.cr_status_operation_subtitle_clean_cycle_completed);

            // Error
            case APRobot.UnitStatusKey.ERROR_CAT_SENSOR_FAULT_DEFAULT:
            // The startup and default variants of each fault again share one text.
            case APRobot.UnitStatusKey.ERROR_CAT_SENSOR_FAULT_STARTUP:
                return application.getString(R.string.cr_status_error_subtitle_cat_sensor_fault);
            case APRobot.UnitStatusKey.ERROR_PINCH_DETECT_FAULT_DEFAULT:
            case APRobot.UnitStatusKey.ERROR_PINCH_DETECT_FAULT_STARTUP:
                return application.getString(R.string.cr_status_error_subtitle_pinch_detect_fault);
            case APRobot.UnitStatusKey.ERROR_OVER_TORQUE_FAULT:
                return application.getString(R.string.cr_status_error_subtitle_over_torque_fault);
            case APRobot.UnitStatusKey.ERROR_HOME_POSITION_FAULT:
                return application.getString(R.string.cr_status_error_subtitle_home_position_fault);
            case APRobot.UnitStatusKey.ERROR_DUMP_POSITION_FAULT:
                return application.getString(R.string.cr_status_error_subtitle_dump_position_fault);
            case APRobot.UnitStatusKey.ERROR_COMBINED_DUMP_HOME_POSITION_FAULT:
                return application.getString(R.string.cr_status_error_subtitle_combined_dump_home_position_fault);
            case APRobot.UnitStatusKey.ERROR_CLEAN_CYCLE_INTERRUPTED:
                return application.getString(R.string.cr_status_error_subtitle_clean_cycle_interrupted);
            case APRobot.UnitStatusKey.ERROR_BONNET_REMOVED:
                return application.getString(R.string.cr_status_error_subtitle_bonnet_removed);

            // Other
            case APRobot.UnitStatusKey.OTHER_OFFLINE:
                return application.getString(R.string.cr_status_other_subtitle_offline);
            case APRobot.UnitStatusKey.OTHER_POWER_OFF:
                return application.getString(R.string.cr_status_other_subtitle_power_off);
            case APRobot.UnitStatusKey.OTHER_EMPTY_CYCLE:
                return application.getString(R.string.cr_status_other_subtitle_empty_cycle);

            // Unknown codes give an empty subtitle, as the title method does.
            default:
                return "";
        }
    }

    /**
     * Returns the large status image for the code, read from the application's Resources on each
     * call. Unknown codes fall back to the empty-cycle image, so a missing mapping does not
     * produce a missing image.
     */
    @NonNull default Drawable getUnitStatusMainDrawable(APRawRobotStatusCodeMapping statusContent) {
        Resources resources = APApp.getApp().getResources();
        switch (statusContent.getRawStatusCode()) {
            // Operation
            case APRobot.UnitStatusKey.OPERATION_READY:
                return resources.getDrawable(R.drawable.cr_status_operation_ready);
            case APRobot.UnitStatusKey.OPERATION_PAUSED:
                return resources.getDrawable(R.drawable.cr_status_operation_paused);
            case APRobot.UnitStatusKey.OPERATION_DRAWER_FULL_1:
            case APRobot.UnitStatusKey.OPERATION_DRAWER_FULL_2:
            case APRobot.UnitStatusKey.OPERATION_DRAWER_FULL_3:
                return resources.getDrawable(R.drawable.cr_status_operation_drawer_full);
            case APRobot.UnitStatusKey.OPERATION_CAT_SENSOR_TIMING:
                return resources.getDrawable(R.drawable.cr_status_operation_cat_sensor_timing);
            case APRobot.UnitStatusKey.OPERATION_CLEAN_CYCLE_PENDING:
                return resources.getDrawable(R.drawable.cr_status_operation_clean_cycle_pending);
            case APRobot.UnitStatusKey.OPERATION_CLEAN_CYCLE_COMPLETED:
                return resources.getDrawable(R.drawable.cr_status_operation_clean_cycle_completed);

            // Error
            case APRobot.UnitStatusKey.ERROR_CAT_SENSOR_FAULT_DEFAULT:
            case APRobot.UnitStatusKey.ERROR_CAT_SENSOR_FAULT_STARTUP:
                return resources.getDrawable(R.drawable.cr_status_error_cat_sensor_fault);
            case APRobot.UnitStatusKey.ERROR_PINCH_DETECT_FAULT_DEFAULT:
            case APRobot.UnitStatusKey.ERROR_PINCH_DETECT_FAULT_STARTUP:
                return resources.getDrawable(R.drawable.cr_status_error_pinch_detect_fault);
            // Over torque and the three position faults share one generic fault image, unlike
            // their separate titles and subtitles.
            case APRobot.UnitStatusKey.ERROR_OVER_TORQUE_FAULT:
            case APRobot.UnitStatusKey.ERROR_HOME_POSITION_FAULT:
            case APRobot.UnitStatusKey.ERROR_DUMP_POSITION_FAULT:
            case APRobot.UnitStatusKey.ERROR_COMBINED_DUMP_HOME_POSITION_FAULT:
                return resources.getDrawable(R.drawable.cr_status_error_fault);
            case APRobot.UnitStatusKey.ERROR_CLEAN_CYCLE_INTERRUPTED:
                return resources.getDrawable(R.drawable.cr_status_error_clean_cycle_interrupted);
            case APRobot.UnitStatusKey.ERROR_BONNET_REMOVED:
                return resources.getDrawable(R.drawable.cr_status_error_bonnet_removed);

            // Other
            case APRobot.UnitStatusKey.OTHER_OFFLINE:
                return resources.getDrawable(R.drawable.cr_status_other_offline);
            case APRobot.UnitStatusKey.OTHER_POWER_OFF:
                return resources.getDrawable(R.drawable.cr_status_other_power_off);
            case APRobot.UnitStatusKey.OTHER_EMPTY_CYCLE:
                return resources.getDrawable(R.drawable.cr_status_other_empty_cycle);

            // An unmapped code shows the same image as OTHER_EMPTY_CYCLE rather than an error
            // image.
            default:
                return resources.getDrawable(R.drawable.cr_status_other_empty_cycle);
        }
    }

    /**
     * Returns the smaller image used in list rows. It groups errors more coarsely than
     * getUnitStatusMainDrawable does.
     */
    @NonNull default Drawable getUnitStatusListDrawable(APRawRobotStatusCodeMapping statusContent) {
        Resources resources = APApp.getApp().getResources();
        switch (statusContent.getRawStatusCode()) {
            // Operation
            case APRobot.UnitStatusKey.OPERATION_READY:
                return resources.getDrawable(R.drawable.cr_listed_status_operation_ready);
            case APRobot.UnitStatusKey.OPERATION_PAUSED:
                return resources.getDrawable(R.drawable.cr_listed_status_operation_paused);
            case APRobot.UnitStatusKey.OPERATION_DRAWER_FULL_1:
            case APRobot.UnitStatusKey.OPERATION_DRAWER_FULL_2:
            case APRobot.UnitStatusKey.OPERATION_DRAWER_FULL_3:
                return resources.getDrawable(R.drawable.cr_listed_status_operation_drawer_full);
            case APRobot.UnitStatusKey.OPERATION_CAT_SENSOR_TIMING:
                return resources.getDrawable(R.drawable.cr_listed_status_operation_cat_sensor_timing);
            case APRobot.UnitStatusKey.OPERATION_CLEAN_CYCLE_PENDING:
                return resources.getDrawable(R.drawable.cr_listed_status_operation_clean_cycle_pending);
            case APRobot.UnitStatusKey.OPERATION_CLEAN_CYCLE_COMPLETED:
                return resources.getDrawable(R.drawable.cr_listed_status_operation_clean_cycle_completed);

            // Error
            case APRobot.UnitStatusKey.ERROR_OVER_TORQUE_FAULT:
            // The cat sensor faults join the position and torque faults under one generic warning
            // icon, while pinch detect keeps its own icon.
            case APRobot.UnitStatusKey.ERROR_HOME_POSITION_FAULT:
            case APRobot.UnitStatusKey.ERROR_DUMP_POSITION_FAULT:
            case APRobot.UnitStatusKey.ERROR_COMBINED_DUMP_HOME_POSITION_FAULT:
            case APRobot.UnitStatusKey.ERROR_CAT_SENSOR_FAULT_DEFAULT:
            case APRobot.UnitStatusKey.ERROR_CAT_SENSOR_FAULT_STARTUP:
                return resources.getDrawable(R.drawable.cr_listed_status_error_generic_warning);
            case APRobot.UnitStatusKey.ERROR_PINCH_DETECT_FAULT_DEFAULT:
            case APRobot.UnitStatusKey.ERROR_PINCH_DETECT_FAULT_STARTUP:
                return resources.getDrawable(R.drawable.cr_listed_status_error_pinch_detect_fault);
            case APRobot.UnitStatusKey.ERROR_CLEAN_CYCLE_INTERRUPTED:
                return resources.getDrawable(R.drawable.cr_listed_status_error_clean_cycle_interrupted);
            case APRobot.UnitStatusKey.ERROR_BONNET_REMOVED:
                return resources.getDrawable(R.drawable.cr_listed_status_error_bonnet_removed);

            // Other
            case APRobot.UnitStatusKey.OTHER_OFFLINE:
                return resources.getDrawable(R.drawable.cr_listed_status_other_offline);
            case APRobot.UnitStatusKey.OTHER_POWER_OFF:
                return resources.getDrawable(R.drawable.cr_listed_status_other_power_off);
            case APRobot.UnitStatusKey.OTHER_EMPTY_CYCLE:
                return resources.getDrawable(R.drawable.cr_listed_status_other_empty_cycle);

            // Unmapped codes get the generic warning icon, so an unknown status looks like an
            // error in lists, unlike the empty-cycle fallback of the main image.
            default:
                return resources.getDrawable(R.drawable.cr_listed_status_error_generic_warning);
        }
    }

    /**
     * Returns extra detail content for the code, or null when the code has none.
     */
    @Nullable default View getUnitStatusContentView(APRawRobotStatusCodeMapping statusContent) {
        // The inflater is fetched from the application as a system service; if it is absent or not
        // a LayoutInflater, the method returns null instead of throwing.
        Object inflaterObject = APApp.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (!(inflaterObject instanceof LayoutInflater)) { return null; }
        LayoutInflater inflater = (LayoutInflater) inflaterObject;

        // Only drawer full, pinch detect, cat sensor, position or torque faults, bonnet removed
        // and offline have a layout. Ready, paused, sensor timing, both clean cycle operation
        // codes, clean cycle interrupted, power off and empty cycle all fall to default.
        switch (statusContent.getRawStatusCode()) {
            case APRobot.UnitStatusKey.OPERATION_DRAWER_FULL_1:
            case APRobot.UnitStatusKey.OPERATION_DRAWER_FULL_2:
            // Inflated with a null root, so each call returns a new view with no parent, and the
            // caller must attach it.
            case APRobot.UnitStatusKey.OPERATION_DRAWER_FULL_3: return inflater.inflate(R.layout.cr_alert_dialog_content_robot_status_operation_drawer_full, null);
            case APRobot.UnitStatusKey.ERROR_PINCH_DETECT_FAULT_DEFAULT:
            case APRobot.UnitStatusKey.ERROR_PINCH_DETECT_FAULT_STARTUP: return inflater.inflate(R.layout.cr_alert_dialog_content_robot_status_error_pinch_detect_fault, null);
            case APRobot.UnitStatusKey.ERROR_CAT_SENSOR_FAULT_DEFAULT:
            case APRobot.UnitStatusKey.ERROR_CAT_SENSOR_FAULT_STARTUP: return inflater.inflate(R.layout.cr_alert_dialog_content_robot_status_error_cat_sensor_fault, null);
            case APRobot.UnitStatusKey.ERROR_OVER_TORQUE_FAULT:
            case APRobot.UnitStatusKey.ERROR_HOME_POSITION_FAULT:
            case APRobot.UnitStatusKey.ERROR_DUMP_POSITION_FAULT:
            // All four position and torque faults share one layout, matching their shared images.
            case APRobot.UnitStatusKey.ERROR_COMBINED_DUMP_HOME_POSITION_FAULT: return inflater.inflate(R.layout.cr_alert_dialog_content_robot_status_error_position_torque_fault, null);
            // Bonnet removed and offline are the only single codes that have a detail layout of
            // their own.
            case APRobot.UnitStatusKey.ERROR_BONNET_REMOVED: return inflater.inflate(R.layout.cr_alert_dialog_content_robot_status_error_bonnet_removed, null);
            case APRobot.UnitStatusKey.OTHER_OFFLINE: return inflater.inflate(R.layout.cr_alert_dialog_content_robot_status_other_offline, null);

            // Null here, like a missing inflater, means there is no detail content; callers must
            // check for it, as @Nullable marks.
            default:
                return null;
        }
    }
}
