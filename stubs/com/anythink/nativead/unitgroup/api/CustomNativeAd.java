/* Stand-in for the AnyThink (TopOn) ad SDK, which cannot be had here: no ad service, only the members this project calls. */
package com.anythink.nativead.unitgroup.api;

import android.content.Context;
import android.view.View;

/**
 * An image ad whose texts come from its placement id and whose images are the app's own drawables.
 */
public class CustomNativeAd {
    private final Context context;
    private final String placementId;
    private ExtraInfo extraInfo;

    public CustomNativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    /**
     * "1" is a video ad, "2" an image ad.
     */
    public String getAdType() {
        return "2";
    }

    public boolean isNativeExpress() {
        return false;
    }

    public View getAdMediaView(View parent, int width) {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    public String getTitle() {
        return "Ad " + placementId;
    }

    public String getDescriptionText() {
        return "An ad of placement " + placementId;
    }

    public String getCallToActionText() {
        return "Open";
    }

    public String getMainImageUrl() {
        return "android.resource://" + context.getPackageName() + "/drawable/default_logo";
    }

    public String getIconImageUrl() {
        return "android.resource://" + context.getPackageName() + "/drawable/default_logo";
    }

    public String getAdChoiceIconUrl() {
        return null;
    }

    public static class ExtraInfo {
        private View closeView;

        public View getCloseView() {
            return closeView;
        }

        public static class Builder {
            private final ExtraInfo info = new ExtraInfo();

            public Builder setCloseView(View closeView) {
                info.closeView = closeView;
                return this;
            }

            public ExtraInfo build() {
                return info;
            }
        }
    }
}
