package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart's selection: where on the chart, in pixels, the chosen entry lies.
 */
public class Highlight {

    private final float xPx;
    private final float yPx;

    public Highlight(float xPx, float yPx) {
        this.xPx = xPx;
        this.yPx = yPx;
    }

    public float getXPx() {
        return xPx;
    }

    public float getYPx() {
        return yPx;
    }
}
