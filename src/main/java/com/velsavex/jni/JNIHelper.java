package com.velsavex.jni;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ad.sdk.core.SdkManager;

import com.velsavex.configs.AdConfig;
import com.velsavex.configs.SdkConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's settings as loaded by AdParamUtil.initAdConfig, and the helpers the ads call.
 */
public class JNIHelper {
    /**
     * Set while the game is in the background (doStop) or an out-of-app interstitial runs.
     */
    public static boolean appwai = false;
    public static boolean is_splash_market = false;

    static SdkConfig sdkConfig = new SdkConfig();
    static Map<String, AdConfig> adConfigs = new HashMap<>();
    /**
     * The "local" keys of the config file: placement ids and the switches the ads read.
     */
    public static JSONObject localConfig = new JSONObject();

    public static SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public static AdConfig getAdConfig(String name) {
        return adConfigs.get(name);
    }

    public static boolean isLocalConfigKey(String key) {
        return localConfig.has(key);
    }

    public static boolean localConfigIsNull(String key) {
        return localConfig.isNull(key);
    }

    public static String getLocalConfigStr(String key) {
        return localConfig.isNull(key) ? null : localConfig.optString(key);
    }

    /**
     * A missing or non-numeric key throws IllegalArgumentException.
     */
    public static int getLocalConfigInt(String key) {
        try {
            return localConfig.getInt(key);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public static boolean getLocalConfigBool(String key) {
        return localConfig.optBoolean(key);
    }

    public static JSONArray getLocalConfigJSONArray(String key) {
        return localConfig.optJSONArray(key);
    }

    public static void hideFloatIcon() {
        if (SdkManager.getIAd() != null) {
            SdkManager.getIAd().hideFloatIcon();
        }
    }

    /**
     * Hides the navigation bar; it comes back for a moment on a swipe from the edge.
     */
    public static void hideNavbar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void curActivityToActivity(Activity activity, String className) {
        activity.startActivity(new Intent().setClassName(activity, className));
        activity.finish();
    }
}
