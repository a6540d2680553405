/*
 * Connects the four toolbar widget fields of an APToolbarManagingActivity to views found by id,
 * and sets them back to null on unbind. Each constructor assigns all four fields before returning,
 * so the activity's setters can use them right after binding.
 */
package com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;

public class APToolbarManagingActivity_ViewBinding implements Unbinder
{
    private APToolbarManagingActivity target;

    @UiThread
    public APToolbarManagingActivity_ViewBinding(APToolbarManagingActivity target)
    {
        // The window's decor view is used as the root, so the whole activity layout is searched
        // for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public APToolbarManagingActivity_ViewBinding(APToolbarManagingActivity target,
                                                 View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name appears in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.ap_toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTextView = Utils.findRequiredViewAsType(source, R.id.text_view_toolbar_title, "field 'toolbarTextView'", TextView.class);
        target.primaryToolbarImageButton = Utils.findRequiredViewAsType(source, R.id.button_image_toolbar_primary, "field 'primaryToolbarImageButton'", ImageButton.class);
        target.primaryToolbarTitleButton = Utils.findRequiredViewAsType(source, R.id.button_title_toolbar_primary, "field 'primaryToolbarTitleButton'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        APToolbarManagingActivity target = this.target;
        // A second unbind finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference first, then clears the widget fields so the activity
        // keeps no views after unbind.
        this.target = null;

        target.toolbar = null;
        target.toolbarTextView = null;
        target.primaryToolbarImageButton = null;
        target.primaryToolbarTitleButton = null;
    }
}
