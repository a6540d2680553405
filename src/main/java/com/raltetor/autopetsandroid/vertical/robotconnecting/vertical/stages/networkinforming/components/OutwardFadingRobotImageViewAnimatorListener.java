/*
 * Animator listener that, once its animation ends, raises two image views above their siblings so
 * they draw on top; it ignores start, cancel and repeat events.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.stages.networkinforming.components;

import android.animation.Animator;
import android.widget.ImageView;

public class OutwardFadingRobotImageViewAnimatorListener implements Animator.AnimatorListener {
    private final ImageView inwardFadingImageView;
    private final ImageView handImageView;

    public OutwardFadingRobotImageViewAnimatorListener(ImageView inwardFadingImageView,
                                                       ImageView handImageView) {
        this.inwardFadingImageView = inwardFadingImageView;
        this.handImageView = handImageView;
    }

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        // If either view is null, nothing is reordered. The inward-fading view is raised first and
        // the hand view second, so the hand ends up topmost.
        if (inwardFadingImageView == null || handImageView == null) {
            return;
        }
        inwardFadingImageView.bringToFront();
        handImageView.bringToFront();
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
