/*
 * Gives callers two device facts: an identifier fetched asynchronously from OneSignal and
 * delivered to a callback, and whether a back- or front-facing camera exists. The camera checks
 * build a fresh CameraInfo list on each call and scan it for the requested facing value.
 */
package com.raltetor.autopetsandroid.horizontal.controllers;

import android.hardware.Camera;

import com.raltetor.autopetsandroid.horizontal.utils.APMethod;
import com.onesignal.OneSignal;

import java.util.ArrayList;

public class APDeviceController {

    public interface DeviceIdentifierResponseHandling {
        void onDeviceIdentifierFetched(String deviceIdentifier);
    }

    /**
     * Nothing is returned; the identifier arrives only when OneSignal fires its callback, so
     * callers must wait for onDeviceIdentifierFetched. Only the userId is passed on, and the
     * registration id is dropped.
     */
    public static void getDeviceIdentifier(final DeviceIdentifierResponseHandling responseHandling) {
        OneSignal.idsAvailable((userId, registrationId) -> {
            String deviceId = APMethod.get(userId, "");
            responseHandling.onDeviceIdentifierFetched(deviceId);
        });
    }

    public static boolean hasCameraFacingBack() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static boolean hasCameraFacingFront() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private static ArrayList<Camera.CameraInfo> getCameraInfoList() {
        ArrayList<Camera.CameraInfo> cameraInfoArrayList = new ArrayList<>();
        int numberOfCameras = Camera.getNumberOfCameras();

        // Camera indices run from 0 to getNumberOfCameras() - 1, each filled into its own
        // CameraInfo.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            cameraInfoArrayList.add(cameraInfo);
        }

        return cameraInfoArrayList;
    }

    /**
     * Stops at the first camera whose facing matches; with no cameras the list is empty and the
     * result is false.
     */
    private static boolean hasCameraFacing(int cameraFacing) {
        ArrayList<Camera.CameraInfo> cameraInfoArrayList = getCameraInfoList();
        for (Camera.CameraInfo info : cameraInfoArrayList) {
            if (info.facing == cameraFacing) {
                return true;
            }
        }
        return false;
    }
}
