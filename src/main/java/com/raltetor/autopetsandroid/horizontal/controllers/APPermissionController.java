/*
 * Reports whether the app context currently holds the CAMERA permission, true only when the check
 * returns PERMISSION_GRANTED; it never asks the user for it.
 */
package com.raltetor.autopetsandroid.horizontal.controllers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.raltetor.autopetsandroid.horizontal.application.APApp;

public class APPermissionController {

    public static boolean hasCameraAccess() {
        return ActivityCompat.checkSelfPermission(APApp.getApp().getApplicationContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }
}
