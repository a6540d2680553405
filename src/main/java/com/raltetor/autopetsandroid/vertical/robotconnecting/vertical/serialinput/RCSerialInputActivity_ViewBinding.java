/*
 * Fills the four view fields of an RCSerialInputActivity from its layout and clears them again on
 * unbind. Each lookup throws, naming the field, if the id is absent or the view has another type.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.serialinput;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;

public class RCSerialInputActivity_ViewBinding implements Unbinder {
  private RCSerialInputActivity target;

  @UiThread
  public RCSerialInputActivity_ViewBinding(RCSerialInputActivity target) {
    // With no explicit source, views are searched from the window's decor view, which contains the
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RCSerialInputActivity_ViewBinding(RCSerialInputActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.ap_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTextView = Utils.findRequiredViewAsType(source, R.id.text_view_toolbar_title, "field 'toolbarTextView'", TextView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.button_save, "field 'saveButton'", Button.class);
    target.serialEditText = Utils.findRequiredViewAsType(source, R.id.serial_number_edit_text, "field 'serialEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RCSerialInputActivity target = this.target;
    // Each binding can be cleared only once; a second unbind throws, because target was already
    // nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTextView = null;
    target.saveButton = null;
    target.serialEditText = null;
  }
}
