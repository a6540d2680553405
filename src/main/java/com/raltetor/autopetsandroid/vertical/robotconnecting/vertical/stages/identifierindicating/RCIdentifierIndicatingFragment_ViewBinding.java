/*
 * Connects RCIdentifierIndicatingFragment to its inflated layout. The constructor finds the heart
 * image by id and stores it in the fragment's field, and unbind drops that reference again.
 * Unbinding is allowed once per binding.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.identifierindicating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;

public class RCIdentifierIndicatingFragment_ViewBinding implements Unbinder {
  private RCIdentifierIndicatingFragment target;

  @UiThread
  public RCIdentifierIndicatingFragment_ViewBinding(RCIdentifierIndicatingFragment target,
      View source) {
    this.target = target;

    // Throws if the source has no view with this id or that view is not an ImageView; the quoted
    // text names the field in that error.
    target.heartImageView = Utils.findRequiredViewAsType(source, R.id.image_view_loving_heart, "field 'heartImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RCIdentifierIndicatingFragment target = this.target;
    // A second unbind throws instead of passing silently, which exposes a doubled teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so the binding keeps no reference to the fragment
    // afterwards.
    this.target = null;

    target.heartImageView = null;
  }
}
