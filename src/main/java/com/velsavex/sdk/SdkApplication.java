package com.velsavex.sdk;

import android.app.Application;

import com.velsavex.jni.AdParamUtil;

/**
 * Loads the SDK's config file at process start, before any activity reads it.
 */
public class SdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AdParamUtil.initAdConfig(this);
    }
}
