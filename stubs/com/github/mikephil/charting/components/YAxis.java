package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's y axis: one on each side of the chart, with the limit lines drawn
 * across it.
 */
public class YAxis extends AxisBase {

    /**
     * Which of the chart's two y axes a value is read against.
     */
    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private final List<LimitLine> limitLines = new ArrayList<>();

    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
