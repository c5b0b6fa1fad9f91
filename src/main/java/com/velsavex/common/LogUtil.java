package com.velsavex.common;

import android.util.Log;

/**
 * Debug logging, printed only while SdkManager.isLog has turned it on.
 */
public class LogUtil {
    public static boolean isLog = false;

    public static void debug(String msg) {
        debug("LogUtil", msg);
    }

    public static void debug(String tag, String msg) {
        if (isLog) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String method, String msg) {
        debug(tag, method + ": " + msg);
    }
}
