package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's point: a pixel position on the chart.
 */
public class MPPointD {

    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
