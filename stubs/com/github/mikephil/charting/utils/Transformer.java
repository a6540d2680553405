package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's value-to-pixel mapping: x runs left to right across the chart's
 * content area over the x axis range, y bottom to top over the y axis range.
 */
public class Transformer {

    private final float left, top, right, bottom;
    private final float xMin, xMax, yMin, yMax;

    public Transformer(float left, float top, float right, float bottom, float xMin, float xMax, float yMin, float yMax) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
    }

    public MPPointD getPixelForValues(float x, float y) {
        double px = left + (x - xMin) / (double) (xMax - xMin) * (right - left);
        double py = bottom - (y - yMin) / (double) (yMax - yMin) * (bottom - top);
        return new MPPointD(px, py);
    }
}
