/*
 * Binds GPWebLoadingActivity's webView field to the web_view view and clears it on unbind, passing
 * on to the toolbar binding for the inherited fields.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.webloading;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity_ViewBinding;

public class GPWebLoadingActivity_ViewBinding extends APToolbarManagingActivity_ViewBinding {

    private GPWebLoadingActivity target;

    @UiThread
    public GPWebLoadingActivity_ViewBinding(GPWebLoadingActivity target) {
        // With no source view given, lookup starts from the window's decor view, so the content
        // view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GPWebLoadingActivity_ViewBinding(GPWebLoadingActivity target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType fails if the id is missing or the view is of another type.
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        GPWebLoadingActivity target = this.target;
        if (target == null) {
            // A second unbind throws instead of clearing the fields again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.webView = null;
        super.unbind();
    }
}
