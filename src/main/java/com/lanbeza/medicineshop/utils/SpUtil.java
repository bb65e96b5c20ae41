/*
 * Static access to a single SharedPreferences file named "medicine_shop". init stores the handle
 * in a static field, and every getter and setter uses it, so a call before init fails. Writes go
 * through apply.
 */
package com.lanbeza.medicineshop.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. init must run first (MyApplication does it). Missing keys
 * read as "", false and 0.
 */
public class SpUtil {
    /**
     * Set only by init.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context keeps this static field from holding on to an activity.
        sp = context.getApplicationContext().getSharedPreferences("medicine_shop", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply changes the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key) {
        return sp.getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
