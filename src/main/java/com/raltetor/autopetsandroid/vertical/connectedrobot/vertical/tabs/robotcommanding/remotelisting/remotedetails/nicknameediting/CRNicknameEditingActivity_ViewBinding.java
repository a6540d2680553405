/*
 * Binds the nickname editor's views. The constructors look up the text field and save button by id
 * in the given root view and assign them to the activity's fields, and unbind clears them before
 * the parent binding unbinds.
 */
package com.raltetor.autopetsandroid.vertical.connectedrobot.vertical.tabs.robotcommanding.remotelisting.remotedetails.nicknameediting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity_ViewBinding;

public class CRNicknameEditingActivity_ViewBinding extends APToolbarManagingActivity_ViewBinding {
  private CRNicknameEditingActivity target;

  @UiThread
  public CRNicknameEditingActivity_ViewBinding(CRNicknameEditingActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CRNicknameEditingActivity_ViewBinding(CRNicknameEditingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.nicknameEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_nickname, "field 'nicknameEditText'", EditText.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
  }

  @Override
  public void unbind() {
    CRNicknameEditingActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nicknameEditText = null;
    target.saveButton = null;

    super.unbind();
  }
}
