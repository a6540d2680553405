/*
 * Supplies the scanning screen's toolbar styling and the pending, success and failure texts from
 * app resources. The presenter calls the text getters on each scan or miss. Success and failure
 * texts append the scanned serial on a new line.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.identifierscanning;

import android.graphics.drawable.Drawable;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingRepository;

import java.util.Locale;

public class RCIdentifierScanningRepository
        extends APToolbarManagingRepository implements RCIdentifierScanningContract.Repository {
    @Override
    public int getToolbarColor() {
        // The clear colour makes the toolbar transparent over the camera preview.
        return APApp.getApp().getResources().getColor(R.color.ap_clear);
    }

    @Override
    public int getStatusBarColor() {
        return APApp.getApp().getResources().getColor(R.color.rc_identifier_scanning_status_bar_color);
    }

    @Override
    public String getToolbarTitle() {
        return APApp.getApp().getString(R.string.rc_toolbar_title);
    }

    @Override
    public Drawable getToolbarPrimaryButtonImage() {
        APApp app = APApp.getApp();
        // Without the app or its resources, the parent's default button image is returned rather
        // than the camera-switch icon.
        if (app == null) {
            return super.getToolbarPrimaryButtonImage();
        }
        if (app.getResources() == null) {
            return super.getToolbarPrimaryButtonImage();
        }
        return app.getResources().getDrawable(R.drawable.rc_camera_switch);
    }

    @Override
    public String getSuccessText(final String serial) {
        return getScanningText(APApp.getApp().getString(R.string.rc_identifier_scanning_success_detail), serial);
    }

    @Override
    public String getFailureText(final String serial) {
        return getScanningText(APApp.getApp().getString(R.string.rc_identifier_scanning_failure_detail), serial);
    }

    @Override
    public String getPendingText() {
        return APApp.getApp().getString(R.string.rc_identifier_scanning_pending_detail);
    }

    // Private helpers

    private static String getScanningText(final String detail, final String serial) {
        // A null serial yields the detail alone; otherwise Locale.US formatting joins them, so
        // detail "Found" and serial "X1" give "Found\nX1".
        return serial == null ? detail : String.format(Locale.US, "%s\n%s", detail, serial);
    }
}
