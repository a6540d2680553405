/*
 * Plays a looping instructional animation for the network-informing stage. Two robot image views
 * cross-fade between per-state drawables, a guideline moves between percents 1 and 0.76 while a
 * hand image fades, and finger shadows fade in and out. The presenter turns the loop on and off
 * through setAnimating. Turning it on resets the layout and posts AnimationRunnable on a Handler,
 * which reposts itself after each state's duration. The runnable reads the shared isAnimating flag
 * and animationState on every tick, and each helper checks the bound views for null before
 * touching them.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.networkinforming;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.transition.AutoTransition;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.application.APApp;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.RCStageFragment;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.networkinforming.components.OutwardFadingRobotImageViewAnimatorListener;
import com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.networkinforming.components.RCNetworkInformingAnimationState;

public class RCNetworkInformingFragment extends RCStageFragment<RCNetworkInformingContract.View,
		RCNetworkInformingContract.Repository,
		RCNetworkInformingContract.Presenter>
		implements RCNetworkInformingContract.View, ViewTreeObserver.OnGlobalLayoutListener {
	@BindView(R.id.image_view_robot_even) ImageView evenRobotImageView;
	@BindView(R.id.image_view_robot_odd) ImageView oddRobotImageView;
	@BindView(R.id.image_view_finger_shadow_top) ImageView topFingerShadowImageView;
	@BindView(R.id.image_view_finger_shadow_bottom) ImageView bottomFingerShadowImageView;
	@BindView(R.id.image_view_hand) ImageView handImageView;
	@BindView(R.id.guideline_image_view_hand_animation) Guideline handImageViewAnimationGuideline;
	@BindView(R.id.constraint_layout_animating) ConstraintLayout animatingConstraintLayout;
	
	/**
	 * Read by every tick of the runnable; setting it false ends the loop at the next tick, because
	 * the runnable then returns without reposting.
	 */
	private boolean		isAnimating							= false;
	/**
	 * The state the next tick will show; it is reset to STATE_0_CLEAN whenever animation starts.
	 */
	private RCNetworkInformingAnimationState animationState	= RCNetworkInformingAnimationState.STATE_0_CLEAN;
	View				mainView;
	/**
	 * Created with the constructing thread's looper, so ticks run on that thread; the single
	 * runnable instance is reused so that removeCallbacks can cancel it.
	 */
	private Handler			animationHandler					= new Handler();
	private AnimationRunnable	animationRunnable				= new AnimationRunnable();
	
	@Override @Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.rc_fragment_network_informing, container, false);
		ButterKnife.bind(this, mainView);
		// Defers the reset until a layout pass has happened, so it runs on laid-out views.
		mainView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		return mainView;
	}
	
	@Override
	public void onGlobalLayout() {
		// Removed first so the reset runs only on the first layout pass and not on every later
		// one.
		mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		setAnimationLayoutCleared();
	}
	
	@Override
	public void onUserViewPage() {
		// Page-view events that arrive before the presenter exists are dropped.
		if (presenter == null) {
			return;
		}
		presenter.onUserViewPage();
	}
	
	@Override
	public void setAnimating(boolean isAnimating) {
		this.isAnimating = isAnimating;
		// Only true restarts the loop; false just clears the flag and leaves any pending callback
		// to run once and stop itself.
		if (isAnimating) {
			// Cancelling a pending tick first keeps two loops from running at once when this is
			// called repeatedly, e.g. from both onResume and onUserViewPage.
			animationHandler.removeCallbacks(animationRunnable);
			animationState = RCNetworkInformingAnimationState.STATE_0_CLEAN;
			setAnimationLayoutCleared();
			animationHandler.post(animationRunnable);
		}
	}
	
	@Override
	protected RCNetworkInformingContract.Presenter initPresenter() {
		return new RCNetworkInformingPresenter();
	}
	
	@Override
	protected RCNetworkInformingContract.Repository initRepository() {
		return new RCNetworkInformingRepository();
	}
	
	/**
	 * Puts the hand and shadows in their starting positions with zero duration: guideline at
	 * percent 1, and hand and both finger shadows at alpha 0; the robot views are left unchanged.
	 */
	private void setAnimationLayoutCleared() {
		setHandImageViewGuidelinePercent(Constant.PERCENT_GUIDELINE_HAND_IMAGE_VIEW_ANIMATION_MAX, null);
		setViewAlphaAnimated(handImageView, Constant.ALPHA_MIN, Constant.DURATION_ANIMATION_MIN, null);
		setFingerShadowImageViewGroupAlpha(Constant.ALPHA_MIN, false);
		if (animatingConstraintLayout == null) {
			return;
		}
		animatingConstraintLayout.forceLayout();
	}
	
	/**
	 * Moves the guideline by rewriting its layout params; with a transition the change animates,
	 * and with null it jumps at once.
	 */
	private void setHandImageViewGuidelinePercent(float guidePercent, final Transition transition) {
		if (handImageViewAnimationGuideline == null || animatingConstraintLayout == null) {
			return;
		}
		ConstraintLayout.LayoutParams animationGuidelineParams = (ConstraintLayout.LayoutParams) handImageViewAnimationGuideline.getLayoutParams();
		animationGuidelineParams.guidePercent = guidePercent;
		// beginDelayedTransition must come before setLayoutParams so that the transition captures
		// the old position and animates to the new one.
		if (transition != null) {
			TransitionManager.beginDelayedTransition(animatingConstraintLayout, transition);
		}
		handImageViewAnimationGuideline.setLayoutParams(animationGuidelineParams);
	}
	
	private void setFingerShadowImageViewGroupAlpha(float alpha, boolean useFadeDuration) {
		if (topFingerShadowImageView == null || bottomFingerShadowImageView == null) {
			return;
		}
		// true gives the 250 ms fade, false applies the alpha in 0 ms.
		int duration = useFadeDuration ? Constant.DURATION_FINGER_SHADOW_IMAGE_FADE : Constant.DURATION_ANIMATION_MIN;
		setViewAlphaAnimated(topFingerShadowImageView, alpha, duration, null);
		setViewAlphaAnimated(bottomFingerShadowImageView, alpha, duration, null);
	}
	
	/**
	 * Cross-fades the pair: the incoming view jumps to alpha 1 and the outgoing one fades to 0
	 * over 250 ms, with a listener given the incoming robot view and the hand view. For an even
	 * state the odd view comes in and the even one goes out; for an odd state it is the reverse.
	 */
	private void setRobotImageViewGroupAlphaAnimated(RCNetworkInformingAnimationState state) {
		if (evenRobotImageView == null || oddRobotImageView == null || handImageView == null) {
			return;
		}
		setViewAlphaAnimated(getRobotImageViewFadingInward(state), Constant.ALPHA_MAX, Constant.DURATION_ANIMATION_MIN, null);
		setViewAlphaAnimated(getRobotImageViewFadingOutward(state), Constant.ALPHA_MIN, Constant.DURATION_ROBOT_IMAGE_FADE,
				new OutwardFadingRobotImageViewAnimatorListener(getRobotImageViewFadingInward(state), handImageView));
	}
	
	private ImageView getRobotImageViewFadingInward(RCNetworkInformingAnimationState state) {
		if (state == null) {
			return null;
		}
		return state.isEven() ? oddRobotImageView : evenRobotImageView;
	}
	
	private ImageView getRobotImageViewFadingOutward(RCNetworkInformingAnimationState state) {
		if (state == null) {
			return null;
		}
		return state.isEven() ? evenRobotImageView : oddRobotImageView;
	}
	
	/**
	 * Each view has one ViewPropertyAnimator, so passing a null listener also removes a listener
	 * left from an earlier fade; withLayer draws through a hardware layer while the animation
	 * runs.
	 */
	private static void setViewAlphaAnimated(View view, float alpha, long duration, Animator.AnimatorListener animatorListener) {
		if (view == null) {
			return;
		}
		view.animate().withLayer().alpha(alpha).setDuration(duration).setListener(animatorListener).start();
	}
	
	// Shows the current animation state, advances to the next one and reschedules itself after the state's duration.
	private class AnimationRunnable implements Runnable {
		/**
		 * Returns without reposting when the app object or the state is null, or when animating
		 * was switched off; this is how the loop ends.
		 */
		@Override
		public void run() {
			if (APApp.getApp() == null || animationState == null || !isAnimating) {
				return;
			}
			Drawable robotImageViewDrawable = animationState.getRobotImageViewDrawable();
			// The new drawable is set on the incoming view before that view is made visible.
			getRobotImageViewFadingInward(animationState).setImageDrawable(robotImageViewDrawable);
			setRobotImageViewGroupAlphaAnimated(animationState);
			// Only these four states move the hand or the shadows; every other state only swaps
			// the robot image.
			switch (animationState) {
				case STATE_0_CLEAN:
					setHandImageViewGuidelinePercent(Constant.PERCENT_GUIDELINE_HAND_IMAGE_VIEW_ANIMATION_MIN,
							Constant.TRANSITION_HAND_IMAGE_VIEW_GUIDELINE_IN);
					setViewAlphaAnimated(handImageView, Constant.ALPHA_MAX, Constant.DURATION_HAND_IMAGE_FADE, null);
					break;
				case STATE_1_TOP_WHITE_LIGHT:
					setFingerShadowImageViewGroupAlpha(Constant.ALPHA_MAX, true);
					break;
				case STATE_5_TOP_BLUE_LIGHT_HAND:
					setFingerShadowImageViewGroupAlpha(Constant.ALPHA_MIN, true);
					break;
				case STATE_6_TOP_BLUE_LIGHT_SOLO:
					setHandImageViewGuidelinePercent(Constant.PERCENT_GUIDELINE_HAND_IMAGE_VIEW_ANIMATION_MAX,
							Constant.TRANSITION_HAND_IMAGE_VIEW_GUIDELINE_OUT);
					setViewAlphaAnimated(handImageView, Constant.ALPHA_MIN, Constant.DURATION_HAND_IMAGE_FADE, null);
					break;
				default:
					break;
			}
			// The delay comes from the state just shown, not from the next one: if STATE_1 lasts d
			// ms, the state after it starts d ms later.
			RCNetworkInformingAnimationState stateCurrentFadingIn = animationState;
			animationState = RCNetworkInformingAnimationState.after(animationState);
			animationHandler.postDelayed(this, stateCurrentFadingIn.getDuration());
		}
	}
	
	/**
	 * Durations are in milliseconds; guideline percents are fractions of the constraint layout,
	 * from 0.76 to 1.
	 */
	private static class Constant {
		private static float	ALPHA_MIN										= 0f;
		private static float	ALPHA_MAX										= 1f;
		private static int	DURATION_ANIMATION_MIN							= 0;
		private static int	DURATION_ROBOT_IMAGE_FADE						= 250;
		private static int	DURATION_HAND_IMAGE_FADE						= RCNetworkInformingAnimationState.Duration.NORMAL;
		private static int	DURATION_FINGER_SHADOW_IMAGE_FADE				= DURATION_ROBOT_IMAGE_FADE;
		/**
		 * Both transitions use the same duration as the hand fade, so the guideline move and the
		 * hand fade finish together.
		 */
		private static AutoTransition	TRANSITION_HAND_IMAGE_VIEW_GUIDELINE_IN	= new AutoTransition() {
			{
				setDuration(RCNetworkInformingAnimationState.Duration.NORMAL);
				setInterpolator(new AccelerateDecelerateInterpolator());
			}
		};
		private static AutoTransition	TRANSITION_HAND_IMAGE_VIEW_GUIDELINE_OUT		= new AutoTransition() {
			{
				setDuration(RCNetworkInformingAnimationState.Duration.NORMAL);
				setInterpolator(new AccelerateDecelerateInterpolator());
			}
		};
		private static float	PERCENT_GUIDELINE_HAND_IMAGE_VIEW_ANIMATION_MIN	= 0.76f;
		private static float	PERCENT_GUIDELINE_HAND_IMAGE_VIEW_ANIMATION_MAX	= 1f;
	}
	
}
