package com.daasuu.ei;

/**
 * Stand-in for the easing library's curves: only the ones the app names. Each maps the elapsed
 * share of an animation (0 to 1) to the share of the change done.
 */
public enum Ease {

    /**
     * Quadratic ease-out: fast at first, slowing to a stop, 1 - (1 - t)^2.
     */
    QUAD_OUT {
        @Override
        float apply(float t) {
            return 1f - (1f - t) * (1f - t);
        }
    };

    abstract float apply(float t);
}
