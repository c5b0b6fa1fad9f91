package com.velsavex.sdk;

import com.velsavex.common.LogUtil;

/**
 * The game's answer to ad results. Events are only logged unless the game overrides sendEvent.
 */
public abstract class IAdListeners {
    public abstract void doComplete(String type);

    public abstract void doFail(String type, String msg);

    public void sendEvent(String eventId, String msg) {
        LogUtil.debug("IAdListeners", "sendEvent " + eventId, msg);
    }
}
