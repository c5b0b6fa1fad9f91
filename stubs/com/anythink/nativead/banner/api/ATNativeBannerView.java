/* Stand-in for the AnyThink (TopOn) ad SDK, which cannot be had here: no ad service, only the members this project calls. */
package com.anythink.nativead.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

/**
 * Shows a plain labelled box, in the colour of its config's call to action, as its banner.
 */
public class ATNativeBannerView extends RelativeLayout {
    private String unitId;
    private ATNativeBannerConfig config;
    private ATNativeBannerListener listener;
    private TextView label;

    public ATNativeBannerView(Context context) {
        super(context);
    }

    public void setBannerConfig(ATNativeBannerConfig config) {
        this.config = config;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(ATNativeBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing in this stub, whereas the SDK keeps these settings for its ad requests.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    /**
     * The requestExtra map is ignored here, and the ad loads once: this stub never calls
     * onAutoRefresh or onAutoRefreshFail.
     */
    public void loadAd(Map<String, String> requestExtra) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdError error = AdError.forPlacement(unitId);
                if (error != null) {
                    listener.onAdError(error.getFullErrorInfo());
                    return;
                }
                if (label == null) {
                    label = new TextView(getContext());
                    label.setText("Native banner " + unitId + " " + config.bannerSize);
                    label.setTextColor(Color.WHITE);
                    label.setBackgroundColor(config.ctaBgColor);
                    addView(label, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
                listener.onAdLoaded();
                listener.onAdShow(new ATAdInfo(unitId));
            }
        });
    }
}
