/*
 * Assigns the fragment's two buttons from the given root view and nulls them on unbind. A missing
 * or wrongly typed view throws, naming the field, and unbinding twice throws too.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionfailure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;

public class RCConnectionFailureFragment_ViewBinding implements Unbinder {
  private RCConnectionFailureFragment target;

  @UiThread
  public RCConnectionFailureFragment_ViewBinding(RCConnectionFailureFragment target, View source) {
    this.target = target;

    target.tryAgainButton = Utils.findRequiredViewAsType(source, R.id.button_try_again, "field 'tryAgainButton'", Button.class);
    target.contactSupportButton = Utils.findRequiredViewAsType(source, R.id.button_contact_support, "field 'contactSupportButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RCConnectionFailureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tryAgainButton = null;
    target.contactSupportButton = null;
  }
}
