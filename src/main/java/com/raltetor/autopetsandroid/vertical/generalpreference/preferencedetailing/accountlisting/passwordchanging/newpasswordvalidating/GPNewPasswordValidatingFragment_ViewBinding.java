/*
 * Assigns the new-password fragment's two EditText fields from the inflated view by id. unbind
 * clears them again, following ButterKnife's bind and Unbinder cycle.
 */
package com.raltetor.autopetsandroid.vertical.generalpreference.preferencedetailing.accountlisting.passwordchanging.newpasswordvalidating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;

public class GPNewPasswordValidatingFragment_ViewBinding implements Unbinder
{
  private GPNewPasswordValidatingFragment target;

  @UiThread
  public GPNewPasswordValidatingFragment_ViewBinding(GPNewPasswordValidatingFragment target,
      View source)
  {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not an EditText, and the
    // quoted field name goes into the error message.
    target.topPasswordEditText = Utils
        .findRequiredViewAsType(source, R.id.edit_text_password_top, "field 'topPasswordEditText'",
            EditText.class);
    target.bottomPasswordEditText = Utils
        .findRequiredViewAsType(source, R.id.edit_text_password_bottom,
            "field 'bottomPasswordEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    GPNewPasswordValidatingFragment target = this.target;
    // Nulling target on the first call makes a second unbind throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old views.
    target.topPasswordEditText = null;
    target.bottomPasswordEditText = null;
  }
}
