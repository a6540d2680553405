/*
 * Binds the dialog's webTextView field to the view with id text_view_title_web in the given
 * layout, and clears it again on unbind.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionfailure.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;

public class RCContactSupportAlertDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; the null value then marks the bindings as cleared.
   */
  private RCContactSupportAlertDialog target;

  @UiThread
  public RCContactSupportAlertDialog_ViewBinding(RCContactSupportAlertDialog target,
      View source) {
    this.target = target;

    // The lookup fails with the quoted field description if the id is missing from the layout or
    // the view is not a TextView.
    target.webTextView = Utils.findRequiredViewAsType(source, R.id.text_view_title_web, "field 'webTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RCContactSupportAlertDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webTextView = null;
  }
}
