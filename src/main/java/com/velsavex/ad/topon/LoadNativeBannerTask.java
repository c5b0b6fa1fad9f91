/*
 * Starts loading only the first native banner in the ad's bannerList, because the break ends the
 * loop after one entry. A null or empty list does nothing.
 */
package com.velsavex.ad.topon;

class LoadNativeBannerTask implements Runnable {

    final ToPonAd ad;
    LoadNativeBannerTask(ToPonAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if(ad.bannerList!=null){
            for (NewNativeBannerAd bannerAd : ad.bannerList) {
                bannerAd.loadNativeAd();
                break;
            }
        }
    }
}
