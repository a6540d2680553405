/*
 * Assigns the old-password fragment's EditText from the inflated view by id, and clears it again
 * on unbind.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.oldpasswordvalidating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;

public class GPOldPasswordValidatingFragment_ViewBinding implements Unbinder {
  private GPOldPasswordValidatingFragment target;

  @UiThread
  public GPOldPasswordValidatingFragment_ViewBinding(GPOldPasswordValidatingFragment target,
      View source) {
    this.target = target;

    // Throws if the id is absent or the view is not an EditText, and the quoted field name goes
    // into the message.
    target.oldPasswordEditText = Utils
        .findRequiredViewAsType(source, R.id.edit_text_password, "field 'oldPasswordEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GPOldPasswordValidatingFragment target = this.target;
    // Nulling target on the first call makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPasswordEditText = null;
  }
}
