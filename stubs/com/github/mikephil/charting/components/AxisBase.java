package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's axis base: the settings both axes take, and the value range the
 * chart works out for the axis from its data (calculate), which maps values to pixels.
 */
public abstract class AxisBase {

    private boolean enabled = true;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean granularityEnabled;
    private boolean forceLabels;
    private float granularity = 1f;
    private int labelCount = 6;
    private int textColor;

    private Float customAxisMinimum;
    private float axisMinimum;
    private float axisMaximum;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    /**
     * force means exactly count labels, evenly spaced.
     */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    /**
     * Setting a granularity also turns it on.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    /**
     * Fixes the low end of the axis instead of taking the data's lowest value.
     */
    public void setAxisMinimum(float min) {
        this.customAxisMinimum = min;
    }

    /**
     * Called by the chart whenever its data changes. A range of zero width (one value, or none)
     * is widened by one so values still map to pixels.
     */
    public void calculate(float dataMin, float dataMax) {
        axisMinimum = customAxisMinimum != null ? customAxisMinimum : dataMin;
        axisMaximum = Math.max(dataMax, axisMinimum);
        if (axisMaximum == axisMinimum) {
            axisMaximum = axisMinimum + 1f;
        }
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}
