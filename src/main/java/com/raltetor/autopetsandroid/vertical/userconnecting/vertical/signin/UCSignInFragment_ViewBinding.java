/*
 * Connects the sign-in fragment's view fields to the views of an inflated layout and later clears
 * them. The constructor looks up each id under source and writes straight into the target's
 * package-private fields, which only works from the fragment's own package. unbind nulls the same
 * ten fields and this object's target reference, so neither keeps the views reachable.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;

public class UCSignInFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and it doubles as the marker for whether unbinding
   * has already happened.
   */
  private UCSignInFragment target;

  @UiThread
  public UCSignInFragment_ViewBinding(UCSignInFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent under source or the view has another
    // type; the quoted field name appears in that error.
    target.forgotPasswordTopButton = Utils.findRequiredViewAsType(source, R.id.uc_button_forgot_password_sign_in_top, "field 'forgotPasswordTopButton'", Button.class);
    target.forgotPasswordBottomButton = Utils.findRequiredViewAsType(source, R.id.uc_button_forgot_password_sign_in_bottom, "field 'forgotPasswordBottomButton'", Button.class);
    target.showHidePasswordButton = Utils.findRequiredViewAsType(source, R.id.uc_button_show_hide_password_sign_in, "field 'showHidePasswordButton'", Button.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.uc_edit_text_email_sign_in, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.uc_edit_text_password_sign_in, "field 'passwordEditText'", EditText.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.uc_button_next_sign_in, "field 'nextButton'", Button.class);
    target.litterRobotHintTopSpace = Utils.findRequiredViewAsType(source, R.id.uc_space_litter_robot_hint_top, "field 'litterRobotHintTopSpace'", Space.class);
    target.litterRobotHintImageView = Utils.findRequiredViewAsType(source, R.id.uc_image_view_litter_robot_hint, "field 'litterRobotHintImageView'", ImageView.class);
    target.litterRobotHintBottomSpace = Utils.findRequiredViewAsType(source, R.id.uc_space_litter_robot_hint_bottom, "field 'litterRobotHintBottomSpace'", Space.class);
    target.signUpButton = Utils.findRequiredViewAsType(source, R.id.uc_button_sign_up, "field 'signUpButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UCSignInFragment target = this.target;
    // A second unbind is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding lets go of the fragment as well.
    this.target = null;

    target.forgotPasswordTopButton = null;
    target.forgotPasswordBottomButton = null;
    target.showHidePasswordButton = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.nextButton = null;
    target.litterRobotHintTopSpace = null;
    target.litterRobotHintImageView = null;
    target.litterRobotHintBottomSpace = null;
    target.signUpButton = null;
  }
}
