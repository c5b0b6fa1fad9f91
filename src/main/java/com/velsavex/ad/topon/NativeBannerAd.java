/*
 * Puts a native banner for one placement at the bottom of the activity. Two static layouts are
 * shared by every instance: a full-screen root added to the activity's content and a
 * bottom-aligned container inside it. Each instance adds its own banner view to that container,
 * hidden until its load callback shows it. loadNativeAd asks for an ad, and hideNativeAd hides the
 * banner and empties the root, so the next instance builds new layouts. Callbacks other than load
 * only log.
 */
package com.velsavex.ad.topon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.banner.api.ATNativeBannerConfig;
import com.anythink.nativead.banner.api.ATNativeBannerListener;
import com.anythink.nativead.banner.api.ATNativeBannerSize;
import com.anythink.nativead.banner.api.ATNativeBannerView;
import com.velsavex.common.LogUtil;
import com.velsavex.jni.JNIHelper;

public class NativeBannerAd {

    /**
     * Static, so these outlive any one instance and keep holding the activity's views until
     * hideNativeAd drops the root.
     */
    private static RelativeLayout bannerContainer;
    private static RelativeLayout rootContainer;
    private RelativeLayout nativeBannerAdView;
    private ATNativeBannerView bannerView;
    private Activity mActivity;
    private int bannerSizeType;

    private int bannerStyle = 0;


    public NativeBannerAd(Activity activity, String placementID, int bannerSizeType, int bannerStyle) {
        mActivity = activity;
        this.bannerStyle = bannerStyle;
        this.bannerSizeType = bannerSizeType;
        initBanner(placementID);
    }

    private void initBanner(String placementID) {
        // The containers are built and added to the activity only once, until hideNativeAd drops
        // the root or the activity finishes. Later instances add their banner to the existing
        // bottom container.
        if (rootContainer == null || ((Activity) rootContainer.getContext()).isFinishing()
                || ((Activity) rootContainer.getContext()).isDestroyed()) {
            rootContainer = new RelativeLayout(mActivity);
            bannerContainer = new RelativeLayout(mActivity);
            // The root fills the content area, so the bottom rule places the banner at the bottom
            // of the screen.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(rootContainer, layoutParams);
            RelativeLayout.LayoutParams bannerContainerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            bannerContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerContainer.setLayoutParams(bannerContainerParams);
            rootContainer.addView(bannerContainer);
        }
        bannerView = new ATNativeBannerView(mActivity);
        ATNativeBannerConfig config = new ATNativeBannerConfig();
        // Type 2 gives 320x50 and 3 gives auto size; 1 and any other value, such as 0, give
        // 640x150.
        switch (bannerSizeType) {
            case 1:
                config.bannerSize = ATNativeBannerSize.BANNER_SIZE_640x150;
                break;
            case 2:
                config.bannerSize = ATNativeBannerSize.BANNER_SIZE_320x50;
                break;
            case 3:
                config.bannerSize = ATNativeBannerSize.BANNER_SIZE_AUTO;
                break;
            default:
                config.bannerSize = ATNativeBannerSize.BANNER_SIZE_640x150;
        }
        LogUtil.debug( JNIHelper.getSdkConfig().adName, "Native: ATNativeBannerSize >>>>  " + config.bannerSize);
        config.ctaBgColor = Color.BLACK;
        bannerView.setBannerConfig(config);
        bannerView.setUnitId(placementID);
        // Kept gone until onAdLoaded, so no empty white box shows before an ad arrives.
        bannerView.setVisibility(View.GONE);
        bannerView.setBackgroundColor(Color.WHITE);
        bannerContainer.addView(bannerView);
        bannerView.setAdListener(new ATNativeBannerListener() {
            @Override
            public void onAdLoaded() {
                bannerView.setVisibility(View.VISIBLE);
                // The 640 in these logs is a fixed literal, whatever size was picked.
                LogUtil.debug( JNIHelper.getSdkConfig().adName, "NativeBanner " + 640 + "---onAdLoaded----");
            }

            @Override
            public void onAdError(String s) {
                LogUtil.debug( JNIHelper.getSdkConfig().adName, "NativeBanner " + 640 + "---onAdError----:" + s);
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                LogUtil.debug( JNIHelper.getSdkConfig().adName, "NativeBanner " + 640 + "---onAdClick----:\n" + atAdInfo.toString());
            }

            @Override
            public void onAdClose() {
                LogUtil.debug( JNIHelper.getSdkConfig().adName, "NativeBanner " + 640 + "---onAdClose----");
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                LogUtil.debug( JNIHelper.getSdkConfig().adName, "NativeBanner " + 640 + "---onAdShow----\n" + atAdInfo.toString());
            }

            @Override
            public void onAutoRefresh(ATAdInfo atAdInfo) {
                LogUtil.debug( JNIHelper.getSdkConfig().adName, "NativeBanner " + 640 + "---onAutoRefresh----\n" + atAdInfo.toString());
            }

            @Override
            public void onAutoRefreshFail(String s) {
                LogUtil.debug( JNIHelper.getSdkConfig().adName, "NativeBanner " + 640 + "---onAutoRefreshFail----:" + s);
            }
        });
    }

    /**
     * Builds the layouts with the bottom container adHeight pixels high and puts
     * nativeBannerAdView in it; it does nothing when a root exists, whatever state its activity is
     * in.
     */
    private void initNativeBannerView(int adHeight) {

        if (rootContainer == null) {
            rootContainer = new RelativeLayout(mActivity);
            bannerContainer = new RelativeLayout(mActivity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(rootContainer, layoutParams);
            RelativeLayout.LayoutParams bannerContainerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    adHeight
            );
            bannerContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerContainer.setLayoutParams(bannerContainerParams);
            bannerContainer.addView(nativeBannerAdView);
            rootContainer.addView(bannerContainer);
        }
    }


    public void loadNativeAd(int style) {
        // Only the stored value changes; the size already given to bannerView at construction
        // stays as it is.
        bannerSizeType = style;
        if(bannerView!=null) {
            bannerView.loadAd(null);
        }
    }


    /**
     * Makes the same request as loadNativeAd(int).
     */
    public void loadNativeAd(RelativeLayout.LayoutParams layout) {
        if(bannerView!=null) {
            bannerView.loadAd(null);
        }
    }

    public void hideNativeAd() {
        try {
            if(bannerView!=null) {
                // INVISIBLE keeps the banner's space in layout, but the next step detaches it from
                // the root anyway.
                bannerView.setVisibility(View.INVISIBLE);
            }
            if (rootContainer != null) {
                // The emptied root stays in the activity's content; nulling the static makes the
                // next instance add a fresh root over it.
                rootContainer.removeAllViews();
                rootContainer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 50 dp gives 137.5 + 0.5 = 138 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
