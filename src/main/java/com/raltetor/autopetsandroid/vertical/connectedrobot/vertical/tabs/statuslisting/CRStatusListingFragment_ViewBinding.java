/*
 * Copies three views from the inflated layout into the fragment's fields and later nulls them
 * again. Binding happens once, in the constructor, and unbind may run only once after it.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.statuslisting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;

/**
 * Sets and clears the status history fragment's list, missing-data text and spinner fields.
 */
public class CRStatusListingFragment_ViewBinding implements Unbinder
{
    private CRStatusListingFragment target;

    @UiThread
    public CRStatusListingFragment_ViewBinding(CRStatusListingFragment target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view has another type; the
        // quoted name appears in that error.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        target.missingDataTextView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'missingDataTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CRStatusListingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call throw instead of running
        // twice.
        this.target = null;

        // Drops the fragment's references to all three views bound above.
        target.listView = null;
        target.missingDataTextView = null;
        target.progressBar = null;
    }
}
