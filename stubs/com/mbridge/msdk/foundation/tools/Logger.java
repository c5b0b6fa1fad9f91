/* Stand-in for Mintegral's SDK helper that ImpressionTracker calls: logs through android.util.Log. */
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public class Logger {
    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }
}
