package com.daasuu.ei;

import android.view.animation.Interpolator;

/**
 * Stand-in for the easing library's interpolator: drives an Android animation along an Ease curve.
 */
public class EasingInterpolator implements Interpolator {

    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float input) {
        return ease.apply(input);
    }
}
