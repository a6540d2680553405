/*
 * Binds the fragment's sixteen view fields to views of the inflated layout by id, and sets them
 * back to null on unbind. The constructor has to receive the already inflated layout, because
 * every lookup is made in source and fails if a view is absent. Unbind may run only once. After
 * it, the fragment's list getters hold nulls, and the setters that check for null views return
 * without changes.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.connectionpending;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltetor.autopetsandroid.R;

public class RCConnectionPendingFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; setting it to null there marks the bindings as cleared.
   */
  private RCConnectionPendingFragment target;

  /**
   * Views are touched here, so the constructor is marked for the UI thread.
   */
  @UiThread
  public RCConnectionPendingFragment_ViewBinding(RCConnectionPendingFragment target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is missing or the view is not
    // of the requested class. A layout that drops or retypes one of these views therefore fails at
    // bind time, not later in a setter.
    target.leftPendingImageView = Utils.findRequiredViewAsType(source, R.id.image_view_pending_left, "field 'leftPendingImageView'", ImageView.class);
    target.centerPendingImageView = Utils.findRequiredViewAsType(source, R.id.image_view_pending_center, "field 'centerPendingImageView'", ImageView.class);
    target.rightPendingImageView = Utils.findRequiredViewAsType(source, R.id.image_view_pending_right, "field 'rightPendingImageView'", ImageView.class);
    // Images and cards are bound step by step, first to fifth, matching the order that the
    // fragment's list getters rely on.
    target.firstConnectionStateImageView = Utils.findRequiredViewAsType(source, R.id.image_view_connection_state_first, "field 'firstConnectionStateImageView'", ImageView.class);
    target.firstConnectionStateCardView = Utils.findRequiredViewAsType(source, R.id.card_view_connection_state_first, "field 'firstConnectionStateCardView'", CardView.class);
    target.secondConnectionStateImageView = Utils.findRequiredViewAsType(source, R.id.image_view_connection_state_second, "field 'secondConnectionStateImageView'", ImageView.class);
    target.secondConnectionStateCardView = Utils.findRequiredViewAsType(source, R.id.card_view_connection_state_second, "field 'secondConnectionStateCardView'", CardView.class);
    target.thirdConnectionStateImageView = Utils.findRequiredViewAsType(source, R.id.image_view_connection_state_third, "field 'thirdConnectionStateImageView'", ImageView.class);
    target.thirdConnectionStateCardView = Utils.findRequiredViewAsType(source, R.id.card_view_connection_state_third, "field 'thirdConnectionStateCardView'", CardView.class);
    target.fourthConnectionStateImageView = Utils.findRequiredViewAsType(source, R.id.image_view_connection_state_fourth, "field 'fourthConnectionStateImageView'", ImageView.class);
    target.fourthConnectionStateCardView = Utils.findRequiredViewAsType(source, R.id.card_view_connection_state_fourth, "field 'fourthConnectionStateCardView'", CardView.class);
    target.fifthConnectionStateImageView = Utils.findRequiredViewAsType(source, R.id.image_view_connection_state_fifth, "field 'fifthConnectionStateImageView'", ImageView.class);
    target.fifthConnectionStateCardView = Utils.findRequiredViewAsType(source, R.id.card_view_connection_state_fifth, "field 'fifthConnectionStateCardView'", CardView.class);
    // The title and subtitle views written by setPendingTitle and setPendingSubtitle.
    target.pendingStateTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_view_pending_state_title, "field 'pendingStateTitleTextView'", TextView.class);
    target.pendingStateSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.text_view_pending_state_subtitle, "field 'pendingStateSubtitleTextView'", TextView.class);
    // The progress bar updated by setPendingProgress.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RCConnectionPendingFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds no references to the views. The null checks in
    // setPendingProgress, setPendingTitle and setPendingSubtitle then make those calls do nothing.
    target.leftPendingImageView = null;
    target.centerPendingImageView = null;
    target.rightPendingImageView = null;
    target.firstConnectionStateImageView = null;
    target.firstConnectionStateCardView = null;
    target.secondConnectionStateImageView = null;
    target.secondConnectionStateCardView = null;
    target.thirdConnectionStateImageView = null;
    target.thirdConnectionStateCardView = null;
    target.fourthConnectionStateImageView = null;
    target.fourthConnectionStateCardView = null;
    // The fifth image and card are cleared like the others, so the state-row lists the fragment
    // builds contain only nulls from here on.
    target.fifthConnectionStateImageView = null;
    target.fifthConnectionStateCardView = null;
    target.pendingStateTitleTextView = null;
    target.pendingStateSubtitleTextView = null;
    target.progressBar = null;
  }
}
