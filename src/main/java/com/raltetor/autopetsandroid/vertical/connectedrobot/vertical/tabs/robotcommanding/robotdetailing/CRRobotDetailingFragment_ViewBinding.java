/*
 * Connects CRRobotDetailingFragment to its inflated layout. The constructor looks up each view by
 * id and stores it in the matching fragment field, and unbind clears those fields again. A missing
 * view, or one of the wrong type, makes the lookup throw, and the error message quotes the field
 * name. The constructor is marked for the UI thread, and unbind may succeed only once.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.robotdetailing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;

public class CRRobotDetailingFragment_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind, and that null is how a second unbind call is detected.
   */
  private CRRobotDetailingFragment target;

  @UiThread
  public CRRobotDetailingFragment_ViewBinding(CRRobotDetailingFragment target, View source) {
    this.target = target;

    // These ids must match the @BindView ids on the fragment fields; each lookup casts the view to
    // the class given.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'titleTextView'", TextView.class);
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.text_view_status, "field 'statusTextView'", TextView.class);
    target.statusButton = Utils.findRequiredViewAsType(source, R.id.image_button_status, "field 'statusButton'", ImageButton.class);
    target.resetGaugeButton = Utils.findRequiredViewAsType(source, R.id.button_reset_gauge, "field 'resetGaugeButton'", Button.class);
    target.startCycleButton = Utils.findRequiredViewAsType(source, R.id.button_start_cycle, "field 'startCycleButton'", Button.class);
    target.wasteGaugeLayout = Utils.findRequiredViewAsType(source, R.id.layout_waste_gauge, "field 'wasteGaugeLayout'", RelativeLayout.class);
    target.topWasteGaugeSpace = Utils.findRequiredViewAsType(source, R.id.space_waste_gauge_top, "field 'topWasteGaugeSpace'", Space.class);
    target.bottomWasteGaugeSpace = Utils.findRequiredViewAsType(source, R.id.space_waste_gauge_bottom, "field 'bottomWasteGaugeSpace'", Space.class);
    target.wasteGaugeNeedleImageView = Utils.findRequiredViewAsType(source, R.id.image_view_waste_gauge_needle, "field 'wasteGaugeNeedleImageView'", ImageView.class);
    target.resetGaugeLayout = Utils.findRequiredViewAsType(source, R.id.layout_waste_gauge_reset, "field 'resetGaugeLayout'", RelativeLayout.class);
    target.offlineRobotImageView = Utils.findRequiredViewAsType(source, R.id.image_view_offline_robot, "field 'offlineRobotImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CRRobotDetailingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the fields, so the binding itself no longer holds on to the fragment.
    this.target = null;

    // Dropping these references lets the inflated views be released. Any later use of these fields
    // on the fragment throws NullPointerException.
    target.titleTextView = null;
    target.statusTextView = null;
    target.statusButton = null;
    target.resetGaugeButton = null;
    target.startCycleButton = null;
    target.wasteGaugeLayout = null;
    target.topWasteGaugeSpace = null;
    target.bottomWasteGaugeSpace = null;
    target.wasteGaugeNeedleImageView = null;
    target.resetGaugeLayout = null;
    target.offlineRobotImageView = null;
  }
}
