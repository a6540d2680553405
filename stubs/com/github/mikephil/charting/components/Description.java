package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's corner description text.
 */
public class Description {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }
}
