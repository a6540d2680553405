/*
 * Unlike MPAndroidChart, whose form and alignment enums also have SQUARE, LEFT, RIGHT, TOP and
 * more, these enums keep only the constants shown.
 */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's legend: the entries set by the code and where they sit.
 */
public class Legend {

    public enum LegendForm {
        CIRCLE,
        LINE
    }

    public enum LegendHorizontalAlignment {
        CENTER
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    private final List<LegendEntry> entries = new ArrayList<>();
    private boolean enabled = true;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendVerticalAlignment verticalAlignment;
    private float xEntrySpace;
    private float textSize;
    private float formSize;

    /**
     * Replaces the entries with these, in order.
     */
    public void setCustom(List<LegendEntry> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
    }

    public List<LegendEntry> getEntries() {
        return entries;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        this.horizontalAlignment = alignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        this.verticalAlignment = alignment;
    }

    public void setXEntrySpace(float space) {
        this.xEntrySpace = space;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setFormSize(float size) {
        this.formSize = size;
    }
}
