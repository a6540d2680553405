/*
 * Attaches and detaches the list view field of the account listing activity, layered on the
 * toolbar-managing activity binding.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity_ViewBinding;

public class GPAccountListingActivity_ViewBinding extends APToolbarManagingActivity_ViewBinding {
  private GPAccountListingActivity target;

  @UiThread
  public GPAccountListingActivity_ViewBinding(GPAccountListingActivity target) {
    // Binds against the window's decor view, which contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GPAccountListingActivity_ViewBinding(GPAccountListingActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an exception when the layout has no view with the list_view id or that view is
    // not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    GPAccountListingActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
