/*
 * Connects the fragment's seven view fields to views in its inflated layout, and clears them again
 * on unbind.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.networkinforming;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;

public class RCNetworkInformingFragment_ViewBinding implements Unbinder {
  private RCNetworkInformingFragment target;

  /**
   * Each lookup by id throws if the view is missing or has the wrong type, so the layout must
   * contain all seven ids.
   */
  @UiThread
  public RCNetworkInformingFragment_ViewBinding(RCNetworkInformingFragment target, View source) {
    this.target = target;

    target.evenRobotImageView = Utils.findRequiredViewAsType(source, R.id.image_view_robot_even, "field 'evenRobotImageView'", ImageView.class);
    target.oddRobotImageView = Utils.findRequiredViewAsType(source, R.id.image_view_robot_odd, "field 'oddRobotImageView'", ImageView.class);
    target.topFingerShadowImageView = Utils.findRequiredViewAsType(source, R.id.image_view_finger_shadow_top, "field 'topFingerShadowImageView'", ImageView.class);
    target.bottomFingerShadowImageView = Utils.findRequiredViewAsType(source, R.id.image_view_finger_shadow_bottom, "field 'bottomFingerShadowImageView'", ImageView.class);
    target.handImageView = Utils.findRequiredViewAsType(source, R.id.image_view_hand, "field 'handImageView'", ImageView.class);
    target.handImageViewAnimationGuideline = Utils.findRequiredViewAsType(source, R.id.guideline_image_view_hand_animation, "field 'handImageViewAnimationGuideline'", Guideline.class);
    target.animatingConstraintLayout = Utils.findRequiredViewAsType(source, R.id.constraint_layout_animating, "field 'animatingConstraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of running twice.
    RCNetworkInformingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's fields are null, which is why its helpers check for null before
    // touching any view.
    target.evenRobotImageView = null;
    target.oddRobotImageView = null;
    target.topFingerShadowImageView = null;
    target.bottomFingerShadowImageView = null;
    target.handImageView = null;
    target.handImageViewAnimationGuideline = null;
    target.animatingConstraintLayout = null;
  }
}
