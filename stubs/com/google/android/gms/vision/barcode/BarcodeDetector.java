package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.google.zxing.qrcode.detector.FinderPattern;

import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Mobile Vision's barcode detector, which runs inside Google Play services. It
 * decodes the QR codes in a frame with ZXing, every code in the picture, each with its bounding
 * box. Other formats are not read.
 */
public class BarcodeDetector extends Detector<Barcode> {

    private static final Map<DecodeHintType, Object> HINTS = Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE);

    /**
     * A finder pattern's centre lies 3.5 modules inside the code's outer edge.
     */
    private static final float FINDER_CENTRE_TO_EDGE_MODULES = 3.5f;

    private final int formats;

    private BarcodeDetector(int formats) {
        this.formats = formats;
    }

    public static class Builder {

        private int formats = Barcode.QR_CODE;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }

    @Override
    protected SparseArray<Barcode> detect(BufferedImage picture) {
        SparseArray<Barcode> barcodes = new SparseArray<>();
        if ((formats & Barcode.QR_CODE) == 0) {
            return barcodes;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = picture.getRGB(0, 0, width, height, null, 0, width);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = onWhite(pixels[i]);
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Result[] results;
        try {
            results = new QRCodeMultiReader().decodeMultiple(bitmap, HINTS);
        } catch (NotFoundException e) {
            return barcodes;
        }
        for (int i = 0; i < results.length; i++) {
            barcodes.put(i, new Barcode(results[i].getText(), boundingBox(results[i].getResultPoints())));
        }
        return barcodes;
    }

    /**
     * See-through pixels are laid on white, as a printed code would be, so a transparent
     * background does not read as black.
     */
    private static int onWhite(int argb) {
        int alpha = argb >>> 24;
        int rgb = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int channel = (argb >> shift) & 0xFF;
            rgb |= ((channel * alpha + 0xFF * (0xFF - alpha)) / 0xFF) << shift;
        }
        return rgb;
    }

    /**
     * The box around ZXing's finder pattern centres, widened by 3.5 modules to the code's edge.
     */
    private static Rect boundingBox(ResultPoint[] points) {
        if (points == null || points.length == 0) {
            return new Rect();
        }
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        float margin = 0f;
        for (ResultPoint point : points) {
            left = Math.min(left, point.getX());
            top = Math.min(top, point.getY());
            right = Math.max(right, point.getX());
            bottom = Math.max(bottom, point.getY());
            if (point instanceof FinderPattern) {
                margin = Math.max(margin, FINDER_CENTRE_TO_EDGE_MODULES * ((FinderPattern) point).getEstimatedModuleSize());
            }
        }
        return new Rect(Math.round(left - margin), Math.round(top - margin), Math.round(right + margin), Math.round(bottom + margin));
    }
}
