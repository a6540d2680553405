package com.raltetor.autopetsandroid.horizontal.base;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.components.classes.APProgressAlert;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APActionViewAlert;
import com.raltetor.autopetsandroid.horizontal.models.horizontal.APViewAlert;

/**
 * Shows the generic and progress alerts of one BaseActivity or BaseFragment. Presenters call from
 * network callbacks, so everything is posted to the UI thread of the given activity; a null or
 * finishing activity shows nothing.
 */
class BaseAlertHelper {

    private APProgressAlert progressAlert;

    /**
     * The button reads the alert's action when it has one, else Accept. However the alert goes
     * away, onHide runs once.
     */
    void showGenericAlert(@Nullable Activity activity, APViewAlert alert, Runnable onHide) {
        if (activity == null || alert == null) return;

        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) return;

            String action = (alert instanceof APActionViewAlert) ? ((APActionViewAlert) alert).getAction() : "";
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setPositiveButton(action.isEmpty() ? activity.getString(R.string.ap_action_accept) : action, null)
                .setOnDismissListener(dialog -> onHide.run());

            // An empty text is left out, so a title-only alert shows no blank message.
            if (!alert.getTitle().isEmpty()) builder.setTitle(alert.getTitle());
            if (!alert.getMessage().isEmpty()) builder.setMessage(alert.getMessage());
            builder.show();
        });
    }

    /**
     * The progress alert is built once, on the UI thread, since it needs that thread's Looper.
     */
    void showProgressAlert(@Nullable Activity activity) {
        if (activity == null) return;

        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) return;
            if (progressAlert == null) progressAlert = new APProgressAlert(activity);
            if (!progressAlert.isShowing()) progressAlert.show();
        });
    }

    void hideProgressAlert(@Nullable Activity activity) {
        if (activity == null) return;

        activity.runOnUiThread(() -> {
            if (progressAlert != null && progressAlert.isShowing()) progressAlert.hide();
        });
    }
}
