/*
 * Progress dialog the user cannot cancel, showing a bouncing, spinning yarn ball with a swinging
 * tail and a text that cycles through four waiting strings. The constructor inflates the layout,
 * builds the dialog, turns a dimension into an upward bounce distance, and builds one AnimatorSet
 * for the ball and one for the tail. show and hide both pass through setAnimating, which starts or
 * stops both sets and the text loop together. The isAnimating flag it sets is what keeps
 * TextAnimatingRunnable rescheduling itself on the handler.
 */
package com.raltetor.autopetsandroid.horizontal.components.classes;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daasuu.ei.Ease;
import com.daasuu.ei.EasingInterpolator;
import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.base.BaseContract;

import java.util.ArrayList;
import java.util.List;

public class APProgressAlert implements BaseContract.Alert {

    private abstract static class Constant {

        private static final String ROTATION = "rotation";
        private static final String TRANSLATION_Y = "translationY";

        /**
         * With one value, the ball rotates from its current angle, 0 at first, to 180 degrees and
         * back.
         */
        private static final float ROTATION_DISTANCE = 180f;
        /**
         * The tail swings between -75 and 75 degrees.
         */
        private static final float SWING_DISTANCE = 75f;

        /**
         * A pivot 5 px above the tail image's top edge makes the tail swing from a point just
         * above it.
         */
        private static final float TAIL_PIVOT_Y = -5.0f;

        /**
         * Negative so the bounce goes up; for example, a 50 px top margin gives a translation of
         * -40 px.
         */
        static final float TOP_PADDING_MULTIPLIER = -0.8f;

        /**
         * The bounce takes 400 ms per leg and the rotation 800 ms, so each rotation leg spans one
         * full up-and-down bounce.
         */
        private static final int HALF_ANIMATION_TIME_MILLIS = 400;
        private static final int FULL_ANIMATION_TIME_MILLIS = 800;
        private static final int INTERVAL_LOOPING_TEXT_MILLIS = 500;

        /**
         * Quad-out easing makes each bounce leg start fast and slow down toward its end.
         */
        private static final TimeInterpolator INTERPOLATOR_TRANSLATION_Y = new EasingInterpolator(Ease.QUAD_OUT);
    }


    private AlertDialog alertDialog;

    private TextView textView;

    private AnimatorSet yarnBallAnimatorSet;
    private AnimatorSet yarnTailAnimatorSet;

    private int loopingTextIndex = 0;
    private List<String> loopingTextList = new ArrayList<>();
    private boolean isAnimating = false;

    /**
     * new Handler() binds to the looper of the constructing thread, so the alert must be built on
     * a thread with a looper, normally the main thread, and the text changes run there.
     */
    private Handler textAnimatingHandler = new Handler();
    private Runnable textAnimatingRunnable = new TextAnimatingRunnable();


    @SuppressWarnings("ConstantConditions")
    public APProgressAlert(@NonNull Context context) {
        View dialogContent = View.inflate(context, R.layout.ap_alert_dialog_progress, null);

        alertDialog = new AlertDialog
            .Builder(context)
            .setView(dialogContent)
            .setCancelable(false)
            .create();

        loopingTextList = new ArrayList<String>() {{
            add(context.getString(R.string.ap_one_moment_0));
            add(context.getString(R.string.ap_one_moment_1));
            add(context.getString(R.string.ap_one_moment_2));
            add(context.getString(R.string.ap_one_moment_3));
        }};

        textView = dialogContent.findViewById(R.id.text_view);
        ImageView ballImageView = dialogContent.findViewById(R.id.image_view_yarn_ball);
        ImageView tailImageView = dialogContent.findViewById(R.id.image_view_yarn_tail);

        Resources resources = context.getResources();

        // Without resources the distance is 0, so both images only rotate.
        int verticalTranslationPixelSize = resources == null
            ? 0
            : resources.getDimensionPixelSize(R.dimen.ap_progress_alert_ball_top_margin);

        float verticalTranslation = getVerticalTranslation(verticalTranslationPixelSize);

        // The pivot is set before the animators are built and run, so the tail rotates about it
        // from the first frame.
        tailImageView.setPivotY(Constant.TAIL_PIVOT_Y);

        yarnTailAnimatorSet = getTailAnimatorSet(tailImageView, verticalTranslation);
        yarnBallAnimatorSet = getBallAnimatorSet(ballImageView, verticalTranslation);
    }


    @Override
    public void show() {
        alertDialog.show();
        setAnimating(true);
    }

    @Override
    public void hide() {
        alertDialog.dismiss();
        setAnimating(false);
    }

    @Override
    public boolean isShowing() {
        return alertDialog.isShowing();
    }


    //------------------------------------------------------------------------------//
    // MARK: Private methods
    //------------------------------------------------------------------------------//

    @MainThread
    private void setAnimating(boolean animating) {

        if (animating) {
            // post runs the first text change on a later looper turn, after isAnimating has been
            // set below, so the runnable finds the flag true and keeps rescheduling itself.
            textAnimatingHandler.post(textAnimatingRunnable);

            yarnBallAnimatorSet.start();
            yarnTailAnimatorSet.start();

        } else {
            // Resetting the index makes the next show start again with the first string.
            loopingTextIndex = 0;
            // A pending run is dropped, or a show within 500 ms would find it still looping.
            textAnimatingHandler.removeCallbacks(textAnimatingRunnable);

            yarnBallAnimatorSet.end();
            yarnTailAnimatorSet.end();
        }

        this.isAnimating = animating;
    }

    private static AnimatorSet getBallAnimatorSet(ImageView ballImageView, float verticalTranslation) {
        return getAnimatorSet(
            getRotationAnimator(ballImageView, Constant.ROTATION_DISTANCE),
            getVerticalTranslationAnimator(ballImageView, verticalTranslation)
        );
    }

    private static AnimatorSet getTailAnimatorSet(ImageView tailImageView, float verticalTranslation) {
        return getAnimatorSet(
            getRotationAnimator(tailImageView, -Constant.SWING_DISTANCE, Constant.SWING_DISTANCE),
            getVerticalTranslationAnimator(tailImageView, verticalTranslation)
        );
    }

    /**
     * Both animators play together and each repeats indefinitely on its own, so the set never
     * finishes by itself until end is called.
     */
    private static AnimatorSet getAnimatorSet(ObjectAnimator animator1, ObjectAnimator animator2) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        return animatorSet;
    }

    private static ObjectAnimator getRotationAnimator(ImageView imageView, float... values) {
        ObjectAnimator imageViewRotation = ObjectAnimator.ofFloat(imageView, Constant.ROTATION, values);
        imageViewRotation.setDuration(Constant.FULL_ANIMATION_TIME_MILLIS);
        imageViewRotation.setRepeatMode(ValueAnimator.REVERSE);
        imageViewRotation.setRepeatCount(ValueAnimator.INFINITE);
        return imageViewRotation;
    }


    private static ObjectAnimator getVerticalTranslationAnimator(ImageView imageView, float value) {
        ObjectAnimator imageViewVerticalTranslation = ObjectAnimator.ofFloat(imageView,
            Constant.TRANSLATION_Y,
            0f, value
        );

        imageViewVerticalTranslation.setDuration(Constant.HALF_ANIMATION_TIME_MILLIS);
        imageViewVerticalTranslation.setRepeatCount(ValueAnimator.INFINITE);
        imageViewVerticalTranslation.setRepeatMode(ValueAnimator.REVERSE);

        imageViewVerticalTranslation.setInterpolator(Constant.INTERPOLATOR_TRANSLATION_Y);

        return imageViewVerticalTranslation;
    }

    private static float getVerticalTranslation(int topMarginPixelSize) {
        return Constant.TOP_PADDING_MULTIPLIER * topMarginPixelSize;
    }


    /**
     * Cycles the waiting texts while the alert is animating.
     */
    private class TextAnimatingRunnable implements Runnable {

        @Override
        public void run() {

            if (!isAnimating) {
                return;
            }

            if (textView != null && !loopingTextList.isEmpty()) {

                // Post-increment walks the strings in order and wraps; with four strings, index 5
                // shows the string at position 1.
                int index = loopingTextIndex++ % loopingTextList.size();
                String nextText = loopingTextList.get(index);

                textView.setText(nextText);
            }

            // Reschedules itself every 500 ms; the isAnimating check above ends the loop after
            // hide.
            textAnimatingHandler.postDelayed(this, Constant.INTERVAL_LOOPING_TEXT_MILLIS);
        }
    }

}
