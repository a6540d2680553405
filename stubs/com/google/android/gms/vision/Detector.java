package com.google.android.gms.vision;

import android.util.SparseArray;

import java.awt.image.BufferedImage;

/**
 * Stand-in for Mobile Vision's detector base. A CameraSource hands it each frame (a picture); the
 * subclass finds the items in it, and the processor set here receives them on the camera's thread,
 * every frame, a frame with nothing found included.
 */
public abstract class Detector<T> {

    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);

        /**
         * Called once when the detector it is set on is released.
         */
        void release();
    }

    /**
     * The items found in one frame.
     */
    public static class Detections<T> {

        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }

    private volatile Processor<T> processor;

    /**
     * null stops the delivery of frames.
     */
    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /**
     * Stops the delivery and tells the processor. The processor is taken off first, so one that
     * releases this detector in turn ends the chain there.
     */
    public void release() {
        Processor<T> released = processor;
        processor = null;
        if (released != null) {
            released.release();
        }
    }

    /**
     * The items in one picture, keyed from 0.
     */
    protected abstract SparseArray<T> detect(BufferedImage picture);

    /**
     * Called by CameraSource for each frame; a null picture (the camera sees nothing) finds
     * nothing. Without a processor the frame is dropped unread.
     */
    void receiveFrame(BufferedImage picture) {
        Processor<T> current = processor;
        if (current == null) {
            return;
        }
        SparseArray<T> items = picture == null ? new SparseArray<>() : detect(picture);
        current.receiveDetections(new Detections<>(items));
    }
}
