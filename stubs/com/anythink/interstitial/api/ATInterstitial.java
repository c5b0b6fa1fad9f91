/* Stand-in for the AnyThink (TopOn) ad SDK, which cannot be had here: no ad service, only the members this project calls. */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Its ad is a plain dialog with the placement id as its text and a close button.
 */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdError error = AdError.forPlacement(placementId);
                ready = error == null;
                if (ready) {
                    listener.onInterstitialAdLoaded();
                } else {
                    listener.onInterstitialAdLoadFail(error);
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * This stub never calls onInterstitialAdVideoStart, onInterstitialAdVideoEnd or
     * onInterstitialAdVideoError, which the SDK sends for video interstitials, so only the show,
     * click and close callbacks reach the listener.
     */
    public void show(Activity activity) {
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        TextView text = new TextView(activity);
        text.setText(placementId);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onInterstitialAdClicked(info);
            }
        });
        new AlertDialog.Builder(activity)
                .setView(text)
                .setNegativeButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onInterstitialAdClose(info);
                    }
                })
                .show();
        listener.onInterstitialAdShow(info);
    }
}
