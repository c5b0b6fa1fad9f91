/* Stand-in for Reyun's tracking SDK, which cannot be had here: each call is only logged. */
package com.reyun.tracking.sdk;

import android.app.Application;
import android.provider.Settings;
import android.util.Log;

public class Tracking {
    private static final String TAG = "Tracking";
    private static Application application;

    public static void initWithKeyAndChannelId(Application app, String appKey, String channelId) {
        application = app;
        Log.i(TAG, "initWithKeyAndChannelId " + appKey + " " + channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "setRegisterWithAccountID " + accountId);
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setAdShow(String adPlatform, String adId, String isSuccess) {
        Log.i(TAG, "setAdShow " + adPlatform + " " + adId + " " + isSuccess);
    }

    public static void setAdClick(String adPlatform, String adId) {
        Log.i(TAG, "setAdClick " + adPlatform + " " + adId);
    }

    public static void exitSdk() {
        Log.i(TAG, "exitSdk");
    }
}
