/* Stand-in for the AnyThink (TopOn) ad SDK, which cannot be had here: no ad service, only the members this project calls. */
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * The error a load gets for an empty or missing placement id, or null when the id is set.
     */
    public static AdError forPlacement(String placementId) {
        return placementId == null || placementId.isEmpty() ? new AdError("3001", "placement id is empty") : null;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getFullErrorInfo() {
        return "code[ " + code + " ], desc[ " + desc + " ]";
    }

    public String printStackTrace() {
        return getFullErrorInfo();
    }
}
