/*
 * Wires the sign-up fragment's view fields to views in its layout and later clears them, using
 * Butter Knife's Unbinder contract. The constructor looks up each view by resource id and assigns
 * it straight into the fragment's fields, so the fragment can use them once this object exists.
 * unbind() nulls those same fields and the stored target, so it may be called only once per
 * binding.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical.signup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;

public class UCSignUpFragment_ViewBinding implements Unbinder
{
    /**
     * Held only so unbind() knows which fragment to clear; null means the bindings are already
     * cleared.
     */
    private UCSignUpFragment target;

    @UiThread
    public UCSignUpFragment_ViewBinding( UCSignUpFragment target, View source )
    {
        // Each lookup below is required: if an id is absent from source or the view has another
        // type, Butter Knife throws an exception whose message names the field given in the quoted
        // description.
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType( source, R.id.uc_view_pager, "field 'viewPager'", ViewPager.class );
        target.nextButton = Utils.findRequiredViewAsType( source, R.id.uc_button_next_sign_up, "field 'nextButton'", Button.class );
        target.nameEditText = Utils.findRequiredViewAsType( source, R.id.uc_edit_text_name, "field 'nameEditText'", EditText.class );
        target.emailEditText = Utils.findRequiredViewAsType( source, R.id.uc_edit_text_email, "field 'emailEditText'", EditText.class );
        target.topPasswordEditText = Utils.findRequiredViewAsType( source, R.id.uc_edit_text_password_top, "field 'topPasswordEditText'", EditText.class );
        target.topShowHidePasswordButton = Utils.findRequiredViewAsType( source, R.id.uc_button_show_hide_password_top, "field 'topShowHidePasswordButton'", Button.class );
        target.bottomPasswordEditText = Utils.findRequiredViewAsType( source, R.id.uc_edit_text_password_bottom, "field 'bottomPasswordEditText'", EditText.class );
        target.bottomShowHidePasswordButton = Utils.findRequiredViewAsType( source, R.id.uc_button_show_hide_password_bottom, "field 'bottomShowHidePasswordButton'", Button.class );
        target.signInButton = Utils.findRequiredViewAsType( source, R.id.uc_button_sign_in, "field 'signInButton'", Button.class );
        target.litterRobotImageViewTopSpace = Utils.findRequiredViewAsType( source, R.id.uc_space_litter_robot_hint_top, "field 'litterRobotImageViewTopSpace'", Space.class );
        target.litterRobotImageView = Utils.findRequiredViewAsType( source, R.id.uc_image_view_litter_robot_hint, "field 'litterRobotImageView'", ImageView.class );
        target.litterRobotImageViewBottomSpace = Utils.findRequiredViewAsType( source, R.id.uc_space_litter_robot_hint_bottom, "field 'litterRobotImageViewBottomSpace'", Space.class );
    }


    @CallSuper
    @Override
    public void unbind()
    {
        // Read into a local first, because the field is cleared before the view fields are nulled.
        UCSignUpFragment target = this.target;
        if( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        // Clearing the target before anything else makes any later unbind() call hit the check
        // above and throw.
        this.target = null;

        // Nulling every view field drops the fragment's references to views that belong to a
        // destroyed layout.
        target.viewPager = null;
        target.nextButton = null;
        target.nameEditText = null;
        target.emailEditText = null;
        target.topPasswordEditText = null;
        target.topShowHidePasswordButton = null;
        target.bottomPasswordEditText = null;
        target.bottomShowHidePasswordButton = null;
        target.signInButton = null;
        target.litterRobotImageViewTopSpace = null;
        target.litterRobotImageView = null;
        target.litterRobotImageViewBottomSpace = null;
    }
}
