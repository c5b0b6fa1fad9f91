/* Stand-in for Mintegral's SDK helper that ImpressionTracker calls: finds the root to observe. */
package com.mbridge.msdk.mbnative.impression;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ViewHelper {
    public static View getRootView(Context context, View view) {
        if (context instanceof Activity) {
            return ((Activity) context).findViewById(android.R.id.content);
        }
        return view.getRootView();
    }
}
