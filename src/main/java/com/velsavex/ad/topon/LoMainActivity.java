/*
 * Entry activity that sets a flag on the native helper, lays the window out behind a transparent
 * status bar, starts the ad SDK with its callback objects and asks for an interstitial while it is
 * being created.
 */
package com.velsavex.ad.topon;

import ad.sdk.core.SdkManager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.velsavex.jni.JNIHelper;
import com.velsavex.sdk.IAdListeners;
import com.velsavex.sdk.ILoginListeners;
import com.velsavex.sdk.IPayListeners;
import com.velsavex.sdk.IShareListeners;

public class LoMainActivity extends Activity {

    /**
     * Completion and failure callbacks do nothing here; sendEvent passes to the default handling.
     */
    private IAdListeners iAdListeners = new IAdListeners() {
        @Override
        public void doComplete(String type) {

        }

        @Override
        public void doFail(String type, String msg) {

        }

        @Override
        public void sendEvent(String eventId, String msg) {
            super.sendEvent(eventId, msg);
        }
    };

    private ILoginListeners iLoginListeners = new ILoginListeners() {

    };

    private IShareListeners iShareListeners = new IShareListeners() {
    };

    private IPayListeners iPayListeners = new IPayListeners() {

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the SDK is started.
        JNIHelper.appwai = true;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        SdkManager.isLog(true);
        SdkManager.init(this, iAdListeners, iPayListeners, iLoginListeners, iShareListeners);
        // Requested right after init, in onCreate.
        SdkManager.showInterstitial();
    }
}
