/* Stand-in for the AnyThink (TopOn) ad SDK, which cannot be had here: no ad service, only the members this project calls. */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    private final Context context;
    private final ATAdInfo info;
    private CustomNativeAd ad;
    private ATNativeEventExListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(Context context, String placementId) {
        this.context = context;
        this.info = new ATAdInfo(placementId);
        this.ad = new CustomNativeAd(context, placementId);
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        // Passes a fixed network firm id of 0, whereas the SDK passes the id of the ad network
        // that filled the ad, so a renderer that picks its layout by that id always gets the
        // branch for 0 here.
        View adView = renderer.createView(context, 0);
        renderer.renderAdView(adView, ad);
        view.addView(adView);
    }

    /**
     * Reports one impression, and a click for each click view; the close view from the ad's
     * ExtraInfo goes to the dislike listener.
     */
    public void prepare(final ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams params) {
        if (ad == null) {
            return;
        }
        if (eventListener != null) {
            eventListener.onAdImpressed(view, info);
        }
        for (View clickView : clickViews) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onAdClicked(view, info);
                    }
                }
            });
        }
        if (ad.getExtraInfo() != null && ad.getExtraInfo().getCloseView() != null) {
            ad.getExtraInfo().getCloseView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dislikeListener != null) {
                        dislikeListener.onAdCloseButtonClick(view, info);
                    }
                }
            });
        }
    }

    public void destory() {
        ad = null;
        eventListener = null;
        dislikeListener = null;
    }
}
