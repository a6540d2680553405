package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.usagegraphing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;

/**
 * Sets and clears the insights fragment's list field; its header views are looked up by hand.
 */
public class CRUsageGraphingFragment_ViewBinding implements Unbinder
{
    private CRUsageGraphingFragment target;

    @UiThread
    public CRUsageGraphingFragment_ViewBinding(CRUsageGraphingFragment target, View source)
    {
        this.target = target;

        // Throws if the view is missing or has another type. The quoted name appears in the error.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CRUsageGraphingFragment target = this.target;
        // A second unbind call fails rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
