/*
 * Binds the listing activity's list, connect button and progress bar fields to their layout views,
 * and clears them again on unbind, on top of the superclass's toolbar bindings.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.robotlisting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity_ViewBinding;

public class CRRobotListingActivity_ViewBinding extends APToolbarManagingActivity_ViewBinding
{
  private CRRobotListingActivity target;

  @UiThread
  public CRRobotListingActivity_ViewBinding(CRRobotListingActivity target)
  {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CRRobotListingActivity_ViewBinding(CRRobotListingActivity target, View source)
  {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception if the id is missing or belongs to another view type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.connectRobotButton = Utils.findRequiredViewAsType(source, R.id.cr_button_connect_robot_listing_activity, "field 'connectRobotButton'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind()
  {
    CRRobotListingActivity target = this.target;
    // A second unbind throws; target is nulled first so the bindings are released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.connectRobotButton = null;
    target.progressBar = null;

    super.unbind();
  }
}
