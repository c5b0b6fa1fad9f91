/*
 * Shows an AnyThink native banner pinned to the bottom centre of the activity and keeps it in step
 * with a default banner owned by ToPonAd. The constructor builds everything at once: a shared
 * full-screen overlay with a bottom-centred container, the banner view with a close button, and a
 * listener for ad events. loadNativeAd requests an ad while the view is hidden, and the listener
 * reveals it once loaded. When the native ad shows, the listener hides ToPonAd's default banner.
 * On a load error it switches to the default banner if the config says native goes first.
 * hideNativeAd and the close button only hide the view.
 */
package com.velsavex.ad.topon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.banner.api.ATNativeBannerConfig;
import com.anythink.nativead.banner.api.ATNativeBannerListener;
import com.anythink.nativead.banner.api.ATNativeBannerSize;
import com.anythink.nativead.banner.api.ATNativeBannerView;
import com.velsavex.common.LogUtil;
import com.velsavex.jni.JNIHelper;

import java.util.HashMap;
import java.util.Map;

public class NewNativeBannerAd {

    private Activity mActivity;
    private ATNativeBannerView bannerView;
    private int bannerStyle = 0;
    private RelativeLayout nativeBannerAdView;
    private Map<String, Object> localMap = null;

    private int padding;
    private int adViewWidth;
    private int adViewHeight;
    private int containerHeight;
    private int bannerSizeType;

    public String location = "";
    private ToPonAd toPonAd;
    /**
     * Set true when a load is requested and false by hideNativeAd; the close button leaves it
     * unchanged.
     */
    private boolean isShow = false;

    /**
     * The view tree and listener are built here, so a banner view exists before any load call.
     */
    public NewNativeBannerAd(ToPonAd ad, Activity act, String placementID, int width, int height, String location) {
        mActivity = act;
        this.location = location;
        localMap = new HashMap<String, Object>();
        this.toPonAd = ad;
        initBanner(placementID);
    }

    /**
     * These are static, so every instance adds its own banner view into the same bottom-centred
     * container.
     */
    private static RelativeLayout rootContainer;
    private static RelativeLayout bannerContainer;

    private void initBanner(final String placementID) {
        // The containers are attached to whichever activity first reaches this point; later
        // instances reuse them until that activity finishes, even if given another activity.
        if (rootContainer == null || ((Activity) rootContainer.getContext()).isFinishing()
                || ((Activity) rootContainer.getContext()).isDestroyed()) {
            rootContainer = new RelativeLayout(mActivity);
            bannerContainer = new RelativeLayout(mActivity);
            // addContentView adds this overlay on top of the activity's existing content instead
            // of replacing it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(rootContainer, params);
            RelativeLayout.LayoutParams bannerParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerContainer.setLayoutParams(bannerParam);
            rootContainer.addView(bannerContainer);
        }
        if (bannerView == null) {
            bannerView = new ATNativeBannerView(mActivity);
        }
        // The close button is attached to bannerView, so bannerView must already exist, which the
        // check above ensures.
        initCloseView();
        ATNativeBannerConfig config = new ATNativeBannerConfig();
        config.bannerSize = ATNativeBannerSize.BANNER_SIZE_640x150;
        config.ctaBgColor = Color.BLACK;
        bannerView.setBannerConfig(config);
        bannerView.setUnitId(placementID);
        bannerView.setVisibility(View.GONE);

        // The slot is a fixed 360 by 75 dp on every screen; at density 2.75 that is 990 by 206 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                dip2px(mActivity, 360),
                dip2px(mActivity, 75));
        layoutParams.topMargin = dip2px(mActivity, 10);
        bannerView.setBackgroundColor(Color.WHITE);
        bannerContainer.addView(bannerView, layoutParams);
        bannerView.setAdListener(new ATNativeBannerListener() {
            @Override
            public void onAdLoaded() {
                // The container is also shown here because an earlier onAdError may have left it
                // INVISIBLE.
                bannerContainer.setVisibility(View.VISIBLE);
                bannerView.setVisibility(View.VISIBLE);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生Banner---onAdLoaded----");
            }

            @Override
            public void onAdError(String errorMsg) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生Banner---onAdError----:" + errorMsg);
                //原生优先时加载失败，改为显示默认的Banner
                try {
                    // The fallback runs only when the value is exactly "native"; a null or any
                    // other value leaves the screen as it is, and exceptions from the lookup are
                    // swallowed.
                    String bannerFirstAd = JNIHelper.getLocalConfigStr("banner_first_ad");
                    if (bannerFirstAd != null) {
                        if (bannerFirstAd.equals("native")) {
                            LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生Banner显示异常，显示默认Banner！>>>>>>>");
                            toPonAd.showDefaultBanner();
                            // INVISIBLE, unlike GONE, keeps the container's space in the layout
                            // while the default banner shows.
                            bannerContainer.setVisibility(View.INVISIBLE);
                        }
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生Banner---onAdClick----:\n" + atAdInfo.toString());
            }

            @Override
            public void onAdClose() {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生Banner---onAdClose----");
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                // Hides the fallback banner so the native and default banners do not show at the
                // same time.
                toPonAd.hideDefaultBanner();
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生Banner---onAdShow----\n" + atAdInfo.toString());
            }

            @Override
            public void onAutoRefresh(ATAdInfo atAdInfo) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生Banner---onAutoRefresh----\n" + atAdInfo.toString());
            }

            @Override
            public void onAutoRefreshFail(String errorMsg) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生Banner---onAutoRefreshFail----:" + errorMsg);
            }
        });
    }

    public void loadNativeAd() {
        if (bannerContainer != null) {
            // The view stays hidden until onAdLoaded makes it visible. The guard tests the static
            // container, which initBanner has already set.
            bannerView.setVisibility(View.INVISIBLE);
        }
        if (bannerView != null) {
            // Every load passes a fresh, empty local-extra map.
            bannerView.setLocalExtra(new HashMap<String, Object>());
            isShow = true;
            bannerView.loadAd(null);
        }
    }

    /**
     * This overload only applies layout params to the banner view; it does not request an ad.
     */
    public void loadNativeAd(RelativeLayout.LayoutParams params) {
        if (bannerView != null) {
            bannerView.setLayoutParams(params);
        }
    }

    public void hideNativeAd() {
        try {
            if (bannerView != null) {
                // Only the banner view is hidden; the shared container keeps its visibility and
                // space.
                bannerView.setVisibility(View.INVISIBLE);
                isShow = false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    ImageView mCloseView;

    private void initCloseView() {
        if (mCloseView == null) {
            mCloseView = new ImageView(mActivity);
            mCloseView.setImageResource(R.drawable.ad_close);
            //设置内边距
            int padding = dip2px(mActivity, 5);
            mCloseView.setPadding(padding, padding, padding, padding);

            int closeSize = dip2px(mActivity, 25);

            // The configured size is read as dp and converted to px. If reading it throws, the 25
            // dp default stays.
            if (JNIHelper.isLocalConfigKey("banner_close_but_size")) {
                try {
                    closeSize = JNIHelper.getLocalConfigInt("banner_close_but_size");
                    closeSize = dip2px(mActivity, closeSize);
                } catch (Exception exception) {

                }
            }
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生Banner---banner_close_but_size----:" + closeSize);
            int ty = dip2px(mActivity, 5);
            //右边偏移
            int rx = dip2px(mActivity, 16);
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(closeSize, closeSize);
            //距离顶部的距离
            rp.topMargin = ty;
            //距离右边的距离
            rp.rightMargin = rx;
            //定位在右上方
            rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mCloseView.setLayoutParams(rp);
            //添加关闭按钮并设置监听
            bannerView.addView(mCloseView, rp);
            mCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭按钮
                    if (bannerView != null) {
                        // The click hides only the view. A later loadNativeAd hides it again and
                        // onAdLoaded shows it again.
                        bannerView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel; for example, 25
     * dp at density 2.75 gives 68.75 + 0.5 = 69.25, which becomes 69.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
