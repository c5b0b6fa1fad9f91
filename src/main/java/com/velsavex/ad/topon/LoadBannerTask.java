/*
 * Loads the default banner on the UI thread, then makes bannerContainer visible only if it already
 * holds a child view. mBannerView must therefore be created before this runs, as showDefaultBanner
 * arranges.
 */
package com.velsavex.ad.topon;

import android.app.Activity;
import android.view.View;

class LoadBannerTask implements Runnable {

    final ToPonAd ad;
    LoadBannerTask(ToPonAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        ((Activity) ad._app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ad.mBannerView.loadAd();
                if (ad.bannerContainer != null) {
                    if (ad.bannerContainer.getChildCount() > 0) {
                        ad.bannerContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
