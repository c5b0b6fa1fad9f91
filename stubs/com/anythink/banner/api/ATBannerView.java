/* Stand-in for the AnyThink (TopOn) ad SDK, which cannot be had here: no ad service, only the members this project calls. */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Shows a plain labelled box as its banner.
 */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub, loads fail only for a blank placement id and otherwise always succeed with a
     * grey label on the next looper turn. The real SDK requests ads from its network.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdError error = AdError.forPlacement(placementId);
                if (error != null) {
                    listener.onBannerFailed(error);
                    return;
                }
                if (getChildCount() == 0) {
                    TextView label = new TextView(getContext());
                    label.setText("Banner " + placementId);
                    label.setTextColor(Color.BLACK);
                    label.setBackgroundColor(Color.LTGRAY);
                    addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                listener.onBannerLoaded();
                listener.onBannerShow(new ATAdInfo(placementId));
            }
        });
    }
}
