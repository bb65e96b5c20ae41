/*
 * Initializes SpUtil with the application instance when the app process starts.
 */
package com.lanbeza.medicineshop;

import android.app.Application;

import com.lanbeza.medicineshop.utils.SpUtil;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SpUtil.init(this);
    }
}
