/*
 * Checks a fixed list of four permissions and asks only for those not yet granted, in one request
 * under Constant.REQUEST_PERMISSION_CODE. The single-permission overload asks for one permission
 * under the caller's request code. Both overloads deliver their answers to the activity's
 * onRequestPermissionsResult.
 */
package com.lanbeza.medicineshop.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanbeza.medicineshop.constant.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: the app's camera, microphone and storage set, or a single one.
 */
public class PermissionUtil {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Asks for those of the app's permissions that are not granted yet.
     */
    public static void requestPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (!checkPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        // When everything is already granted, no request is made, so no result callback arrives
        // either.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), Constant.REQUEST_PERMISSION_CODE);
        }
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // Asks unconditionally; callers can call checkPermission first.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Granted means checkSelfPermission returns PERMISSION_GRANTED.
     */
    public static boolean checkPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
