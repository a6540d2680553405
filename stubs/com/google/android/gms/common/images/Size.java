package com.google.android.gms.common.images;

/**
 * Stand-in for Play services' size pair: a width and a height in pixels.
 */
public final class Size {

    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
