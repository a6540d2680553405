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

/**
 * Default methods map a raw robot status code to its title, subtitle, drawables and dialog
 * content. They read resources through APApp.getApp(), so implementers need no Context.
 */
public interface CRRobotStatusConverting {
    @NonNull default String getUnitStatusTitle(APRawRobotStatusCodeMapping statusContent) {
        APApp application = APApp.getApp();
        // The string switch matches codes exactly and case-sensitively, and a null code throws
        // NullPointerException. Keep the case list in step with the other methods below.
        switch (statusContent.getRawStatusCode()) {
            // Operation
            case "RDY":
                return application.getString(R.string.cr_status_operation_title_ready);
            case "P":
                return application.getString(R.string.cr_status_operation_title_paused);
            // DF1, DF2 and DFS all show as drawer full.
            case "DF1":
            case "DF2":
            case "DFS":
                return application.getString(R.string.cr_status_operation_title_drawer_full);
            case "CST":
                return application.getString(R.string.cr_status_operation_title_cat_sensor_timing);
            case "CCP":
                return application.getString(R.string.cr_status_operation_title_clean_cycle_pending);
            case "CCC":
                return application.getString(R.string.cr_status_operation_title_clean_cycle_completed);

            // Error
            case "CSF":
            // CSF and SCF share the cat sensor fault text; PD and SPF share the pinch detect text.
            case "SCF":
                return application.getString(R.string.cr_status_error_title_cat_sensor_fault);
            case "PD":
            case "SPF":
                return application.getString(R.string.cr_status_error_title_pinch_detect_fault);
            case "OTF":
                return application.getString(R.string.cr_status_error_title_over_torque_fault);
            case "HPF":
                return application.getString(R.string.cr_status_error_title_home_position_fault);
            case "DPF":
                return application.getString(R.string.cr_status_error_title_dump_position_fault);
            case "DHF":
                return application.getString(R.string.cr_status_error_title_combined_dump_home_position_fault);
            case "CSI":
                return application.getString(R.string.cr_status_error_title_clean_cycle_interrupted);
            case "BR":
                return application.getString(R.string.cr_status_error_title_bonnet_removed);

            // Other
            case "OFFLINE":
                return application.getString(R.string.cr_status_other_title_offline);
            case "OFF":
                return application.getString(R.string.cr_status_other_title_power_off);
            case "EC":
                return application.getString(R.string.cr_status_other_title_empty_cycle);

            // Unknown codes yield an empty string, never null, keeping the @NonNull contract.
            default:
                return "";
        }
    }

    /**
     * Uses the same code groups and fallback as getUnitStatusTitle; a code added there needs
     * adding here too.
     */
    @NonNull default String getUnitStatusSubtitle(APRawRobotStatusCodeMapping statusContent) {
        APApp application = APApp.getApp();
        switch (statusContent.getRawStatusCode()) {
            // Operation
            case "RDY":
                return application.getString(R.string.cr_status_operation_subtitle_ready);
            case "P":
                return application.getString(R.string.cr_status_operation_subtitle_paused);
            case "DF1":
            case "DF2":
            case "DFS":
                return application.getString(R.string.cr_status_operation_subtitle_drawer_full);
            case "CST":
                return application.getString(R.string.cr_status_operation_subtitle_cat_sensor_timing);
            case "CCP":
                return application.getString(R.string.cr_status_operation_subtitle_clean_cycle_pending);
            case "CCC":
                return application.getString(R.string.cr_status_operation_subtitle_clean_cycle_completed);

            // Error
            case "CSF":
            case "SCF":
                return application.getString(R.string.cr_status_error_subtitle_cat_sensor_fault);
            case "PD":
            case "SPF":
                return application.getString(R.string.cr_status_error_subtitle_pinch_detect_fault);
            case "OTF":
                return application.getString(R.string.cr_status_error_subtitle_over_torque_fault);
            case "HPF":
                return application.getString(R.string.cr_status_error_subtitle_home_position_fault);
            case "DPF":
                return application.getString(R.string.cr_status_error_subtitle_dump_position_fault);
            case "DHF":
                return application.getString(R.string.cr_status_error_subtitle_combined_dump_home_position_fault);
            case "CSI":
                return application.getString(R.string.cr_status_error_subtitle_clean_cycle_interrupted);
            case "BR":
                return application.getString(R.string.cr_status_error_subtitle_bonnet_removed);

            // Other
            case "OFFLINE":
                return application.getString(R.string.cr_status_other_subtitle_offline);
            case "OFF":
                return application.getString(R.string.cr_status_other_subtitle_power_off);
            case "EC":
                return application.getString(R.string.cr_status_other_subtitle_empty_cycle);

            default:
                return "";
        }
    }

    @NonNull default Drawable getUnitStatusMainDrawable(APRawRobotStatusCodeMapping statusContent) {
        // The one-argument getDrawable applies no theme.
        Resources resources = APApp.getApp().getResources();
        switch (statusContent.getRawStatusCode()) {
            // Operation
            case "RDY":
                return resources.getDrawable(R.drawable.cr_status_operation_ready);
            case "P":
                return resources.getDrawable(R.drawable.cr_status_operation_paused);
            case "DF1":
            case "DF2":
            case "DFS":
                return resources.getDrawable(R.drawable.cr_status_operation_drawer_full);
            case "CST":
                return resources.getDrawable(R.drawable.cr_status_operation_cat_sensor_timing);
            case "CCP":
                return resources.getDrawable(R.drawable.cr_status_operation_clean_cycle_pending);
            case "CCC":
                return resources.getDrawable(R.drawable.cr_status_operation_clean_cycle_completed);

            // Error
            case "CSF":
            case "SCF":
                return resources.getDrawable(R.drawable.cr_status_error_cat_sensor_fault);
            case "PD":
            case "SPF":
                return resources.getDrawable(R.drawable.cr_status_error_pinch_detect_fault);
            case "OTF":
            // OTF, HPF, DPF and DHF have separate titles but share one generic fault image.
            case "HPF":
            case "DPF":
            case "DHF":
                return resources.getDrawable(R.drawable.cr_status_error_fault);
            case "CSI":
                return resources.getDrawable(R.drawable.cr_status_error_clean_cycle_interrupted);
            case "BR":
                return resources.getDrawable(R.drawable.cr_status_error_bonnet_removed);

            // Other
            case "OFFLINE":
                return resources.getDrawable(R.drawable.cr_status_other_offline);
            case "OFF":
                return resources.getDrawable(R.drawable.cr_status_other_power_off);
            case "EC":
                return resources.getDrawable(R.drawable.cr_status_other_empty_cycle);

            // Unknown codes fall back to the empty cycle image, not an error image.
            default:
                return resources.getDrawable(R.drawable.cr_status_other_empty_cycle);
        }
    }

    @NonNull default Drawable getUnitStatusListDrawable(APRawRobotStatusCodeMapping statusContent) {
        Resources resources = APApp.getApp().getResources();
        switch (statusContent.getRawStatusCode()) {
            // Operation
            case "RDY":
                return resources.getDrawable(R.drawable.cr_listed_status_operation_ready);
            case "P":
                return resources.getDrawable(R.drawable.cr_listed_status_operation_paused);
            case "DF1":
            case "DF2":
            case "DFS":
                return resources.getDrawable(R.drawable.cr_listed_status_operation_drawer_full);
            case "CST":
                return resources.getDrawable(R.drawable.cr_listed_status_operation_cat_sensor_timing);
            case "CCP":
                return resources.getDrawable(R.drawable.cr_listed_status_operation_clean_cycle_pending);
            case "CCC":
                return resources.getDrawable(R.drawable.cr_listed_status_operation_clean_cycle_completed);

            // Error
            case "OTF":
            case "HPF":
            case "DPF":
            case "DHF":
            case "CSF":
            case "SCF":
                return resources.getDrawable(R.drawable.cr_listed_status_error_generic_warning);
            case "PD":
            case "SPF":
                return resources.getDrawable(R.drawable.cr_listed_status_error_pinch_detect_fault);
            case "CSI":
                return resources.getDrawable(R.drawable.cr_listed_status_error_clean_cycle_interrupted);
            case "BR":
                return resources.getDrawable(R.drawable.cr_listed_status_error_bonnet_removed);

            // Other
            case "OFFLINE":
                return resources.getDrawable(R.drawable.cr_listed_status_other_offline);
            case "OFF":
                return resources.getDrawable(R.drawable.cr_listed_status_other_power_off);
            case "EC":
                return resources.getDrawable(R.drawable.cr_listed_status_other_empty_cycle);

            // Unknown codes show the generic warning in lists, unlike the empty cycle image from
            // getUnitStatusMainDrawable.
            default:
                return resources.getDrawable(R.drawable.cr_listed_status_error_generic_warning);
        }
    }

    /**
     * Returns null when no LayoutInflater is available or the code has no extra dialog content.
     * RDY, P, CST, CCP, CCC, CSI, OFF and EC always return null, so callers must check.
     */
    @Nullable default View getUnitStatusContentView(APRawRobotStatusCodeMapping statusContent) {
        Object inflaterObject = APApp.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The instanceof test also rejects a null service.
        if (!(inflaterObject instanceof LayoutInflater)) { return null; }
        LayoutInflater inflater = (LayoutInflater) inflaterObject;

        switch (statusContent.getRawStatusCode()) {
            case "DF1":
            case "DF2":
            // Views are inflated without a parent, so the root's XML layout params are dropped
            // until the caller attaches the view.
            case "DFS": return inflater.inflate(R.layout.cr_alert_dialog_content_robot_status_operation_drawer_full, null);
            case "PD":
            case "SPF": return inflater.inflate(R.layout.cr_alert_dialog_content_robot_status_error_pinch_detect_fault, null);
            case "CSF":
            case "SCF": return inflater.inflate(R.layout.cr_alert_dialog_content_robot_status_error_cat_sensor_fault, null);
            // Position and torque faults share one content layout.
            case "OTF":
            case "HPF":
            case "DPF":
            case "DHF": return inflater.inflate(R.layout.cr_alert_dialog_content_robot_status_error_position_torque_fault, null);
            case "BR": return inflater.inflate(R.layout.cr_alert_dialog_content_robot_status_error_bonnet_removed, null);
            case "OFFLINE": return inflater.inflate(R.layout.cr_alert_dialog_content_robot_status_other_offline, null);

            default:
                return null;
        }
    }
}
