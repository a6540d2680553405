package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's limit line: a marked value across an axis, and its look. Not
 * final, because the code subclasses it to set the look in an initializer.
 */
public class LimitLine {

    private final float limit;
    private float lineWidth = 2f;
    private int lineColor;
    private float[] dash;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        this.dash = new float[]{lineLength, spaceLength, phase};
    }
}
