/*
 * Binds the scanning activity's camera surface, camera zone image and detail text to its fields,
 * on top of the toolbar bindings from the parent binding. ButterKnife.bind in onCreate creates it,
 * and unbind clears the same fields.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.identifierscanning;

import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity_ViewBinding;

public class RCIdentifierScanningActivity_ViewBinding extends APToolbarManagingActivity_ViewBinding {
    private RCIdentifierScanningActivity target;

    @UiThread
    public RCIdentifierScanningActivity_ViewBinding(RCIdentifierScanningActivity target) {
        // With only a target, the window's decor view is used as the root to search for views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RCIdentifierScanningActivity_ViewBinding(RCIdentifierScanningActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if a view with this id is absent or has another type, so
        // layout changes surface in onCreate.
        target.cameraView = Utils.findRequiredViewAsType(source, R.id.surface_view_camera, "field 'cameraView'", SurfaceView.class);
        target.cameraZoneImageView = Utils.findRequiredViewAsType(source, R.id.image_view_camera_zone, "field 'cameraZoneImageView'", ImageView.class);
        target.detailTextView = Utils.findRequiredViewAsType(source, R.id.text_view_detail, "field 'detailTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        RCIdentifierScanningActivity target = this.target;
        if (target == null) {
            // A second unbind fails here instead of clearing fields twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.cameraView = null;
        target.cameraZoneImageView = null;
        target.detailTextView = null;

        // The parent's fields are cleared only after this class's own fields.
        super.unbind();
    }
}
