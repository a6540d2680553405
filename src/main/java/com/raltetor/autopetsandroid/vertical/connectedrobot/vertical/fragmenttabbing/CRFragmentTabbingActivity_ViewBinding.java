/*
 * Connects the activity's toolbar, pager and navigation bar fields to the views with matching ids
 * after the inherited binding has run, and clears them again on unbind. Each lookup requires the
 * view to exist with the expected type.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.fragmenttabbing;

import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity_ViewBinding;

public class CRFragmentTabbingActivity_ViewBinding extends APToolbarManagingActivity_ViewBinding
{
    private CRFragmentTabbingActivity target;

    @UiThread
    public CRFragmentTabbingActivity_ViewBinding(CRFragmentTabbingActivity target) { this(target, target.getWindow().getDecorView()); }
    @UiThread
    public CRFragmentTabbingActivity_ViewBinding(CRFragmentTabbingActivity target, View source)
    {
        super(target, source);
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.ap_toolbar, "field 'toolbar'", Toolbar.class);
        target.fragmentViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'fragmentViewPager'", ViewPager.class);
        target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_view, "field 'bottomNavigationView'", BottomNavigationView.class);
    }

    @Override public void unbind()
    {
        CRFragmentTabbingActivity target = this.target;
        // A second unbind is an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
        target.fragmentViewPager = null;
        target.bottomNavigationView = null;
        // The parent's fields are cleared after this class's own.
        super.unbind();
    }
}
