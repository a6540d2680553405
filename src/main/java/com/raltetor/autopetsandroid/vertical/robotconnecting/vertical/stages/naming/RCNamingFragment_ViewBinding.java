/*
 * Connects RCNamingFragment to its inflated layout. The constructor finds the name field by id and
 * stores it in the fragment, and unbind clears that reference. Each binding can be unbound only
 * once.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.naming;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;

public class RCNamingFragment_ViewBinding implements Unbinder {
  private RCNamingFragment target;

  @UiThread
  public RCNamingFragment_ViewBinding(RCNamingFragment target, View source) {
    this.target = target;

    // Throws if no view has this id or it is not an EditText; the quoted text names the field in
    // that error.
    target.providedNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_provided_name, "field 'providedNameEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RCNamingFragment target = this.target;
    // Guards against a repeated unbind, which would otherwise null the field again without notice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.providedNameEditText = null;
  }
}
