/*
 * Connects RCActivity's view fields to the views in its layout and clears them again on unbind.
 * The one-argument constructor uses the activity window's decor view as the root for the lookups.
 * Each lookup by resource id fails if the view is missing or, where a class is given, if the view
 * is of another type. unbind nulls the fields before the parent clears its own.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity_ViewBinding;

public class RCActivity_ViewBinding extends APToolbarManagingActivity_ViewBinding {
    private RCActivity target;

    @UiThread
    public RCActivity_ViewBinding(RCActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RCActivity_ViewBinding(RCActivity target, View source) {
        super(target, source);

        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.progressTextView = Utils.findRequiredViewAsType(source, R.id.text_view_progress, "field 'progressTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.mainButton = Utils.findRequiredViewAsType(source, R.id.button_main, "field 'mainButton'", Button.class);
        target.mainButtonTopSpace = Utils.findRequiredViewAsType(source, R.id.space_main_button_top, "field 'mainButtonTopSpace'", Space.class);
        // No class is passed here because the field is a plain View.
        target.scrollingLineView = Utils.findRequiredView(source, R.id.view_line_scrolling, "field 'scrollingLineView'");
    }

    @Override
    public void unbind() {
        RCActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes the check above reject any repeated unbind with
        // IllegalStateException.
        this.target = null;

        target.viewPager = null;
        target.progressTextView = null;
        target.progressBar = null;
        target.mainButton = null;
        target.mainButtonTopSpace = null;
        target.scrollingLineView = null;

        super.unbind();
    }
}
