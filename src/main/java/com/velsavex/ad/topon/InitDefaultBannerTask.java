/*
 * Runnable that builds the default banner view through ToPonAd.initDefaultBannerAd.
 */
package com.velsavex.ad.topon;

class InitDefaultBannerTask implements Runnable {

    final ToPonAd ad;
    InitDefaultBannerTask(ToPonAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.initDefaultBannerAd();
    }
}
