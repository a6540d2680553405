/*
 * Connects the activity's listView field to the list_view view and clears it again on unbind, on
 * top of the toolbar bindings handled by the parent class. The one-argument constructor binds
 * against the window's decor view, so it needs the content view to be set first.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.networkcredentialscollecting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity_ViewBinding;

public class RCNetworkCredentialsCollectingActivity_ViewBinding extends APToolbarManagingActivity_ViewBinding {
    private RCNetworkCredentialsCollectingActivity target;

    @UiThread
    public RCNetworkCredentialsCollectingActivity_ViewBinding(RCNetworkCredentialsCollectingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RCNetworkCredentialsCollectingActivity_ViewBinding(RCNetworkCredentialsCollectingActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws with a message naming the field if list_view is missing or is not a ListView.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        RCNetworkCredentialsCollectingActivity target = this.target;
        // A second unbind throws instead of passing silently, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;

        super.unbind();
    }
}
