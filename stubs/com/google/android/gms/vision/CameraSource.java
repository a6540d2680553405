package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Stand-in for Mobile Vision's camera source. There is no camera on this machine: what the camera
 * sees is a picture file named by the Java system property autopets.camera.picture (PNG, JPEG,
 * GIF or BMP). While started, a background thread reads that file anew about five times a second,
 * so a picture set or changed later is picked up, and hands each frame to the detector. No
 * property, no file or an unreadable file make an empty frame. Nothing is shown on the preview
 * surface, and both facings see the same picture.
 */
public class CameraSource {

    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    public static final String PICTURE_PROPERTY = "autopets.camera.picture";

    private static final long FRAME_INTERVAL_MILLIS = 200;
    private static final long STOP_WAIT_MILLIS = 1000;
    /**
     * Reported before any picture was read, or while there is none.
     */
    private static final Size DEFAULT_PREVIEW_SIZE = new Size(1280, 720);

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    public static class Builder {

        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            if (context == null || detector == null) {
                throw new IllegalArgumentException("No context or no detector supplied.");
            }
            this.detector = detector;
        }

        public Builder setFacing(int facing) {
            if (facing != CAMERA_FACING_BACK && facing != CAMERA_FACING_FRONT) {
                throw new IllegalArgumentException("Invalid camera: " + facing);
            }
            return this;
        }

        /**
         * A picture is always in focus.
         */
        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }

    private final Detector<?> detector;

    /**
     * The thread handing frames while started; null when stopped. Guarded by this.
     */
    private Thread frameThread;

    private volatile Size previewSize = DEFAULT_PREVIEW_SIZE;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /**
     * Starts handing frames; does nothing if already started. The surface is not drawn on.
     * Declares IOException as a camera that fails to open would; a missing picture is not an
     * error here.
     */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (this) {
            if (frameThread == null) {
                frameThread = new Thread(this::handFrames, "CameraSource frames");
                frameThread.setDaemon(true);
                frameThread.start();
            }
        }
        return this;
    }

    /**
     * Stops handing frames. Called from any thread other than the frame thread, it waits for a
     * frame being handed to finish, so no detections arrive after it returns.
     */
    public void stop() {
        Thread stopped;
        synchronized (this) {
            stopped = frameThread;
            frameThread = null;
            notifyAll();
        }
        if (stopped != null && stopped != Thread.currentThread()) {
            try {
                stopped.join(STOP_WAIT_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Nothing is held but the frame thread, so this is stop.
     */
    public void release() {
        stop();
    }

    /**
     * The shutter callback is called, then the picture callback with the picture file's bytes as
     * stored; with no picture there is nothing to hand it. Either may be null. Both run on the
     * calling thread.
     */
    public void takePicture(ShutterCallback shutter, PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        File file = pictureFile();
        if (jpeg != null && file != null) {
            try {
                jpeg.onPictureTaken(Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The size of the last frame, reported the way a phone camera used upright reports it: turned
     * a quarter, so the width is the picture's height. The app relies on that, pairing the preview
     * height with its view's width.
     */
    public Size getPreviewSize() {
        return previewSize;
    }

    private void handFrames() {
        while (true) {
            synchronized (this) {
                if (frameThread != Thread.currentThread()) {
                    return;
                }
            }
            BufferedImage picture = readPicture();
            previewSize = picture == null ? DEFAULT_PREVIEW_SIZE : new Size(picture.getHeight(), picture.getWidth());
            detector.receiveFrame(picture);
            synchronized (this) {
                if (frameThread != Thread.currentThread()) {
                    return;
                }
                try {
                    wait(FRAME_INTERVAL_MILLIS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private static File pictureFile() {
        String path = System.getProperty(PICTURE_PROPERTY);
        File file = path == null || path.isEmpty() ? null : new File(path);
        return file != null && file.isFile() ? file : null;
    }

    private static BufferedImage readPicture() {
        File file = pictureFile();
        try {
            return file == null ? null : ImageIO.read(file);
        } catch (IOException e) {
            return null;
        }
    }
}
