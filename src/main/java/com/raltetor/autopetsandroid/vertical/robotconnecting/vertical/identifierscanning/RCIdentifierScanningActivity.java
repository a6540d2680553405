/*
 * Runs a QR-code scanner on a camera preview and reports scan events to the presenter. Creating
 * the surface calls the presenter, which picks a camera facing; the setCameraScanning methods then
 * build and start a CameraSource that feeds frames into the barcode detector. The detector calls
 * receiveDetections, which forwards only codes whose scaled bounding box lies fully inside the
 * camera zone image. UI updates go through runOnUiThread so they can be triggered from the
 * detection callback. A valid serial pauses scanning, returns the serial as the activity result
 * and finishes after a delay.
 */
package com.raltetor.autopetsandroid.vertical.robotconnecting.vertical.identifierscanning;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.raltetor.autopetsandroid.R;
import com.raltetor.autopetsandroid.horizontal.controllers.APDeviceController;
import com.raltetor.autopetsandroid.horizontal.controllers.APPermissionController;
import com.raltetor.autopetsandroid.horizontal.features.toolbarmanaging.APToolbarManagingActivity;
import com.raltetor.autopetsandroid.vertical.robotconnecting.horizontal.RCConstant;

import java.io.IOException;

public class RCIdentifierScanningActivity extends
        APToolbarManagingActivity<RCIdentifierScanningContract.View,
                RCIdentifierScanningContract.Repository,
                RCIdentifierScanningContract.Presenter> implements
        RCIdentifierScanningContract.View, SurfaceHolder.Callback, Detector.Processor<Barcode> {

    @BindView(R.id.surface_view_camera)
    SurfaceView cameraView;
    @BindView(R.id.image_view_camera_zone)
    ImageView cameraZoneImageView;
    @BindView(R.id.text_view_detail)
    TextView detailTextView;

    /**
     * Replaced each time the camera facing changes; null until the first facing is applied, so
     * callers that can run earlier check it.
     */
    CameraSource cameraSource;
    /**
     * Built once in onCreate and shared by every CameraSource, so switching cameras keeps the same
     * processor.
     */
    BarcodeDetector barcodeDetector;

    private abstract class Constant {
        /**
         * Indices into the two-element array filled by View.getLocationInWindow.
         */
        static final int COORDINATE_X = 0, COORDINATE_Y = 1, COORDINATE_COUNT = 2;
    }

    // Lifecycle methods

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_activity_identifier_scanning);
        ButterKnife.bind(this);

        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();
        // Registering this activity as processor makes the detector call receiveDetections for
        // each processed frame.
        barcodeDetector.setProcessor(this);
        // Scanning starts only once the surface exists, because surfaceCreated is what asks the
        // presenter to choose a camera.
        cameraView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        presenter.onCameraViewActivated();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
        // NOTE :: This method is not needed, but it still needs to exist.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The surface can be destroyed before any facing was applied, leaving cameraSource null.
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    @Override
    public void release() {
        // Both release calls are posted to the UI thread, so the caller may be on any thread.
        runOnUiThread(() -> {
            cameraSource.release();
            barcodeDetector.release();
        });
    }

    // Detector.Processor methods

    @Override
    public void receiveDetections(final Detector.Detections<Barcode> detections) {
        SparseArray<Barcode> items = detections.getDetectedItems();
        // A frame with no codes counts as a miss, which the presenter shows as pending text unless
        // a serial was already accepted.
        if (items.size() <= 0) {
            presenter.onUserMissIdentifier();
            return;
        }
        // Codes are tried in detector order; an invalid code still updates the failure text and
        // the loop moves on, while the first valid one ends it.
        for (int i = 0; i < items.size(); i++) {
            Barcode item = items.valueAt(i);
            // The zone is measured again for each code, so layout changes between frames are
            // followed.
            RectF cameraZoneRect = this.getViewRect(cameraZoneImageView);
            RectF identifierRect = this.getConvertedIdentifierRect(item);
            boolean cameraViewContainsIdentifier = cameraZoneRect.contains(identifierRect);
            if (cameraViewContainsIdentifier) {
                // The presenter returns true once a serial has been accepted, including on later
                // calls, which stops the loop.
                boolean barcodeValid = presenter.onUserScanRobotSerial(item.rawValue);
                if (barcodeValid) {
                    return;
                }
            }
        }
    }

    // RCIdentifierScanningContract.View methods

    @Override
    public void setCameraScanningFront() {
        this.setCameraFacing(CameraSource.CAMERA_FACING_FRONT);
    }

    @Override
    public void setCameraScanningBack() {
        this.setCameraFacing(CameraSource.CAMERA_FACING_BACK);
    }

    @Override
    public void setCameraScanningPaused() {
        // The processor and surface callback are removed off the UI thread; without the callback,
        // a recreated surface no longer restarts the camera through onCameraViewActivated.
        cameraSource.takePicture(null, null);
        new Thread(() -> {
            cameraSource.stop();
            barcodeDetector.setProcessor(null);
            cameraView.getHolder().removeCallback(RCIdentifierScanningActivity.this);
        }).start();
    }

    @Override
    public void setDetailText(final String text) {
        this.runOnUiThread(() -> detailTextView.setText(text));
    }

    @Override
    public boolean getHasCameraPermission() {
        return APPermissionController.hasCameraAccess();
    }

    @Override
    public boolean getHasCameraFacingBack() {
        return APDeviceController.hasCameraFacingBack();
    }

    @Override
    public boolean getHasCameraFacingFront() {
        return APDeviceController.hasCameraFacingFront();
    }

    @Override
    public void finishWithDelayedScannedIdentifier(int delayMillis, String identifier) {
        // The result is set at once with RESULT_OK and the serial under
        // RCConstant.KEY_ROBOT_SERIAL; only finish waits. Because the Handler is created inside
        // the UI-thread block, it posts to the main looper, so with a delay of 2000 the activity
        // closes two seconds later.
        this.runOnUiThread(() -> {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(RCConstant.KEY_ROBOT_SERIAL, identifier);
            setResult(Activity.RESULT_OK, resultIntent);
            new Handler().postDelayed(() -> this.runOnUiThread(() -> finish()), delayMillis);
        });
    }

    // Base activity methods

    @Override
    protected RCIdentifierScanningContract.Presenter initPresenter() {
        return new RCIdentifierScanningPresenter();
    }

    @Override
    protected RCIdentifierScanningContract.Repository initRepository() {
        return new RCIdentifierScanningRepository();
    }

    // Setup methods

    private void setCameraFacing(final int facing) {
        // NOTE ::  Set the camera facing if the user has valid permissions.
        if (!APPermissionController.hasCameraAccess()) {
            return;
        }

        try {
            SurfaceHolder holder = cameraView.getHolder();
            // The old source is stopped before the new one starts so that two sources never drive
            // the same holder. If start throws, the exception is only printed and the new,
            // unstarted source stays in cameraSource.
            if (holder == null) {
                return;
            }
            if (cameraSource != null) {
                cameraSource.stop();
            }
            cameraSource = buildCameraSource(facing, barcodeDetector);
            cameraSource.start(holder);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * The source is tied to the given detector, so its frames go to receiveDetections; the preview
     * size is left to the library.
     */
    private CameraSource buildCameraSource(final int facing, final BarcodeDetector barcodeDetector) {
        return new CameraSource
                .Builder(this, barcodeDetector)
                .setFacing(facing)
                .setAutoFocusEnabled(true)
                .build();
    }

    /**
     * Returns the view's rectangle in the same space as the scaled barcode boxes. Its top is
     * shifted up by the gap between the screen height and the camera surface height; for example,
     * screen 1920, surface 1776 and a view at window y 600 give a gap of 144 and a top of 456.
     */
    private RectF getViewRect(final View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int viewHeight = cameraView.getHeight();
        int heightDifference = screenHeight - viewHeight;

        int[] coordinates = new int[Constant.COORDINATE_COUNT];
        view.getLocationInWindow(coordinates);
        float left = coordinates[Constant.COORDINATE_X],
                top = coordinates[Constant.COORDINATE_Y] - heightDifference,
                right = left + view.getWidth(),
                bottom = top + view.getHeight();
        return new RectF(left, top, right, bottom);
    }

    /**
     * Each corner is scaled on its own axis, so the box keeps its place relative to the preview
     * and can be tested against the zone rectangle.
     */
    private RectF getConvertedIdentifierRect(final Barcode identifier) {
        // NOTE :: The identifier rect needs to be converted because it isn't properly scaled.
        RectF resultRect = new RectF(identifier.getBoundingBox());
        resultRect.left = this.getConvertedIdentifierX(resultRect.left);
        resultRect.top = this.getConvertedIdentifierY(resultRect.top);
        resultRect.right = this.getConvertedIdentifierX(resultRect.right);
        resultRect.bottom = this.getConvertedIdentifierY(resultRect.bottom);
        return resultRect;
    }

    /**
     * Maps detector x into surface pixels using the surface width over the preview height. For
     * example, a surface width of 1080 and a preview height of 720 give a factor of 1.5, so x 100
     * becomes 150.
     */
    private float getConvertedIdentifierX(final float x) {
        // NOTE :: The camera switches height and width for a mind boggling reason so these are switched.
        float convertedX = x;
        float cameraViewHeight = cameraSource.getPreviewSize().getHeight();
        float cameraViewWidth = cameraView.getWidth();
        float scaleFactor = cameraViewWidth / cameraViewHeight;
        convertedX *= scaleFactor;
        return convertedX;
    }

    /**
     * Maps detector y using the surface height over the preview width. For example, a surface
     * height of 1920 and a preview width of 1280 give 1.5, so y 200 becomes 300.
     */
    private float getConvertedIdentifierY(final float y) {
        // NOTE :: The camera switches height and width for a mind boggling reason so these are switched.
        float convertedY = y;
        float cameraViewHeight = cameraView.getHeight();
        float cameraViewWidth = cameraSource.getPreviewSize().getWidth();
        float scaleFactor = cameraViewHeight / cameraViewWidth;
        convertedY *= scaleFactor;
        return convertedY;
    }
}
