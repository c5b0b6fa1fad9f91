/* Stand-in for the AnyThink (TopOn) ad SDK, which cannot be had here: no ad service, only the members this project calls. */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    static String appId;

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
    }
}
