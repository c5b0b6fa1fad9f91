/*
 * Starts loading only the first settlement native banner in stBannerList, because the break ends
 * the loop after one entry. A null or empty list does nothing.
 */
package com.velsavex.ad.topon;

class LoadStNativeBannerTask implements Runnable {

    final ToPonAd ad;
    LoadStNativeBannerTask(ToPonAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if(ad.stBannerList!=null){
            for (StNativeBannerAd bannerAd : ad.stBannerList) {
                bannerAd.loadNativeAd();
                break;
            }
        }
    }
}
