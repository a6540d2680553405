/*
 * Binds the activity's listView to the list_view view and clears it again on unbind, on top of the
 * toolbar bindings the base class handles.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity_ViewBinding;

public class GPListingActivity_ViewBinding extends APToolbarManagingActivity_ViewBinding
{
    private GPListingActivity target;

    @UiThread
    public GPListingActivity_ViewBinding(GPListingActivity target) { this(target, target.getWindow().getDecorView()); }

    @UiThread
    public GPListingActivity_ViewBinding(GPListingActivity target, View source)
        {
            super(target, source);
            this.target = target;

            // ButterKnife throws if list_view is missing or is not a ListView, so a layout change
            // fails here.
            target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        }

    @Override
    public void unbind()
        {
            // A second unbind throws, because target is cleared on the first.
            if (this.target == null)
                {
                    throw new IllegalStateException("Bindings already cleared.");
                }

            this.target.listView = null;

            this.target = null;
            super.unbind();
        }
}
