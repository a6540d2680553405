/*
 * Fills and clears the fragment's two button fields. The constructor finds each button in the
 * source view by id and throws if one is missing or is not a Button. unbind nulls the fields, so
 * the fragment no longer holds the views.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;

public class UCWelcomeFragment_ViewBinding implements Unbinder
{
    private UCWelcomeFragment target;

    @UiThread
    public UCWelcomeFragment_ViewBinding(UCWelcomeFragment target, View source)
    {
        this.target = target;

        target.signInButton = Utils.findRequiredViewAsType(source, R.id.uc_button_sign_in, "field 'signInButton'", Button.class);
        target.signUpButton = Utils.findRequiredViewAsType(source, R.id.uc_button_sign_up, "field 'signUpButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UCWelcomeFragment target = this.target;
        // A second call to unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.signInButton = null;
        target.signUpButton = null;
    }
}
