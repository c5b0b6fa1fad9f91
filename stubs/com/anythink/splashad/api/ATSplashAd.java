/* Stand-in for the AnyThink (TopOn) ad SDK, which cannot be had here: no ad service, only the members this project calls. */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Its splash ad is a plain labelled box that dismisses itself after SHOW_TIME_MS.
 */
public class ATSplashAd {
    /**
     * This stub draws no skip button and no countdown, so onAdDismiss comes only after this fixed
     * delay.
     */
    public static final long SHOW_TIME_MS = 3000;
    private final String placementId;
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdError error = AdError.forPlacement(placementId);
                if (error == null) {
                    listener.onAdLoaded();
                } else {
                    listener.onNoAdError(error);
                }
            }
        });
    }

    public void show(Activity activity, final ViewGroup container) {
        TextView label = new TextView(activity);
        label.setText("Splash ad " + placementId);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.DKGRAY);
        container.addView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ATAdInfo info = new ATAdInfo(placementId);
        listener.onAdShow(info);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                listener.onAdDismiss(info);
            }
        }, SHOW_TIME_MS);
    }
}
