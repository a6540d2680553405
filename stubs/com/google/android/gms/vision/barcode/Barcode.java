package com.google.android.gms.vision.barcode;

import android.graphics.Rect;

/**
 * Stand-in for Mobile Vision's barcode: the decoded text and where the code lies in the frame, in
 * the frame's pixels.
 */
public class Barcode {

    /**
     * A format flag for BarcodeDetector.Builder.setBarcodeFormats; QR is the only format read.
     */
    public static final int QR_CODE = 256;

    public final String rawValue;

    private final Rect boundingBox;

    public Barcode(String rawValue, Rect boundingBox) {
        this.rawValue = rawValue;
        this.boundingBox = boundingBox;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
