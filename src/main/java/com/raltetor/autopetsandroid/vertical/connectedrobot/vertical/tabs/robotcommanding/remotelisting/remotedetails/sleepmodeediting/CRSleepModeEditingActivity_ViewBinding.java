/*
 * Connects the activity's annotated view fields to the views in its layout and disconnects them
 * again. The one-argument constructor searches the window's decor view, and each lookup goes by
 * resource id and fails if a view is missing or has another type. unbind reverses this work, and
 * the parent binding handles the toolbar fields of the base activity.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.sleepmodeediting;

import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity_ViewBinding;

public class CRSleepModeEditingActivity_ViewBinding extends APToolbarManagingActivity_ViewBinding {
  /**
   * Set only between binding and unbind; null afterwards marks the binding as cleared.
   */
  private CRSleepModeEditingActivity target;

  @UiThread
  public CRSleepModeEditingActivity_ViewBinding(CRSleepModeEditingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CRSleepModeEditingActivity_ViewBinding(CRSleepModeEditingActivity target, View source) {
    // The parent runs first so the toolbar fields inherited from the base activity are bound as
    // well.
    super(target, source);

    this.target = target;

    target.switchToggle = Utils.findRequiredViewAsType(source, R.id.switch_toggle, "field 'switchToggle'", SwitchCompat.class);
    target.timePeriodLayout = Utils.findRequiredViewAsType(source, R.id.layout_time_period, "field 'timePeriodLayout'", LinearLayout.class);
    target.timePeriodStartValueTextView = Utils.findRequiredViewAsType(source, R.id.text_view_time_period_value_start, "field 'timePeriodStartValueTextView'", TextView.class);
    target.timePeriodStartValueSuffixTextView = Utils.findRequiredViewAsType(source, R.id.text_view_time_period_value_suffix_start, "field 'timePeriodStartValueSuffixTextView'", TextView.class);
    target.timePeriodStopValueTextView = Utils.findRequiredViewAsType(source, R.id.text_view_time_period_value_stop, "field 'timePeriodStopValueTextView'", TextView.class);
    target.timePeriodStopValueSuffixTextView = Utils.findRequiredViewAsType(source, R.id.text_view_time_period_value_suffix_stop, "field 'timePeriodStopValueSuffixTextView'", TextView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
  }

  @Override
  public void unbind() {
    CRSleepModeEditingActivity target = this.target;
    // A second unbind throws here because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later unbind call stops at the check above.
    this.target = null;

    // Dropping the references lets the activity's views be released; any use of these fields after
    // this point sees null.
    target.switchToggle = null;
    target.timePeriodLayout = null;
    target.timePeriodStartValueTextView = null;
    target.timePeriodStartValueSuffixTextView = null;
    target.timePeriodStopValueTextView = null;
    target.timePeriodStopValueSuffixTextView = null;
    target.saveButton = null;

    // The parent clears its own fields last, the reverse of the constructor's order.
    super.unbind();
  }
}
