/*
 * Reads and writes strings and longs in one private SharedPreferences file. init must run first,
 * because prefs() uses the stored context and throws a NullPointerException before it is set.
 */
package com.velsavex.Local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's small local store, kept in SharedPreferences. AdParamUtil.initAdConfig hands it its
 * context at process start.
 */
public class LocalTools {
    static Context context;

    public static void init(Context ctx) {
        // Keeping the application context means the static field holds no activity.
        context = ctx.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("sdk_local_data", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as the empty string here, and as 0 in getLocalDataLong.
     */
    public static String getLocalDataStr(String key) {
        return prefs().getString(key, "");
    }

    public static void setLocalDataStr(String key, String value) {
        // apply updates the in-memory values at once and writes them to disk later.
        prefs().edit().putString(key, value).apply();
    }

    public static long getLocalDataLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void setLocalDataLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
