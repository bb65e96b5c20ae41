package com.lanbeza.medicineshop.utils;

import android.util.Log;

import com.lanbeza.medicineshop.BuildConfig;

/**
 * Error-level logging that is silent when BuildConfig.DEBUG is off.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
