/*
 * Loads a native ad for one placement and renders it into a centred box inside a full-screen layer
 * added over the activity's content, with a close button and an optional countdown skip label in
 * the box's top-right corner. The constructor sizes the box from orientation and screen density,
 * then builds the views, the renderer and the ATNative loader with its listener. loadNativeAd
 * marks the ad as wanted and requests it, and the load callback renders only if hideNativeAd has
 * not cleared that flag in between. On a load failure, the owning ToPonAd's default interstitial
 * is shown if local config names native as the first interstitial.
 */
package com.velsavex.ad.topon;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.velsavex.common.LogUtil;
import com.velsavex.jni.JNIHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a TopOn native ad as a centred, interstitial-style overlay. The root and banner containers
 * are static, so every instance shares the views that the first instance added to the activity,
 * until that activity finishes.
 */
public class NewNativeInsertAd{
    private Activity mActivity;
    private static RelativeLayout bannerContainer = null;
    /**
     * Checked in initBanner, which recreates it when it is null or its activity is finishing or
     * destroyed; bannerContainer is recreated alongside it in that case.
     */
    private static RelativeLayout rootContainer = null;
    private ATNative atNatives;
    /**
     * View the ad is rendered into. It is created at the end of initBanner and attached to
     * bannerContainer by the first successful load.
     */
    private ATNativeAdView bannerView;
    private int containerHeight;
    private int adViewWidth;
    private int adViewHeight;
    private RelativeLayout nativeBannerAdView;  // 容器

    /**
     * Passed to setLocalExtra before each request and holds the box size in pixels under key_width
     * and key_height.
     */
    private Map<String, Object> localMap = null;
    private int padding;
    public String location = "";
    /**
     * Set by loadNativeAd and cleared by hideNativeAd. A load that completes while this is false
     * is dropped.
     */
    private boolean isShow = false;
    private ToPonAd toPonAd;
    private int show_close_time = 0; //倒计时跳过按钮的秒数，大于0时开启
    /**
     * Kept so that the next rendered ad can cancel a countdown still running.
     */
    private CountDownTimer timer;

    /**
     * Sizing example on a portrait screen of density 2 and 1080 px width: padding is 20,
     * containerHeight is 680, adViewWidth is 1080 - 40 = 1040 and adViewHeight is 680 - 40 = 640.
     */
    public NewNativeInsertAd(ToPonAd toPonAd, Activity activity, String placementId){
        this.mActivity = activity;
        this.localMap = new HashMap<>();
        this.toPonAd = toPonAd;
        // 初始化屏幕宽度和高度
        padding = dip2px(mActivity, 10);
        // In landscape at density 2 the box is a fixed 680 px wide, and the container is 560 px,
        // which gives a height of 520 px.
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            containerHeight = dip2px(mActivity, 280);
            adViewWidth = dip2px(mActivity, 340);

        }else{
            containerHeight = dip2px(mActivity, 340);
            adViewWidth = mActivity.getResources().getDisplayMetrics().widthPixels - padding * 2;
        }

        // The padding is taken from both top and bottom, just as portrait width loses it on both
        // sides.
        adViewHeight = containerHeight - padding * 2;

        this.localMap.put("key_width", adViewWidth);
        this.localMap.put("key_height", adViewHeight);

        initBanner(placementId);
    }

    /**
     * The close view, and the skip view when enabled, must exist before the renderer is handed the
     * close view. bannerView is created last; it is used only inside the load callback.
     */
    private void initBanner(String placementId) {

        /// 原生插屏容器
        if(rootContainer == null || ((Activity) rootContainer.getContext()).isFinishing()
                || ((Activity) rootContainer.getContext()).isDestroyed()){
            // A dead activity's root is not reused, so the overlay is always attached to the
            // activity this instance was built with.
            rootContainer = new RelativeLayout(mActivity);
            bannerContainer = new RelativeLayout(mActivity);
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(rootContainer, rootParams);
            // bannerContainer takes the ad box size and is centred in the full-screen root.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adViewWidth, adViewHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            bannerContainer.setLayoutParams(params);
            rootContainer.addView(bannerContainer);
        }
        // The countdown stays at 0 (disabled) unless the local config contains this key.
        if(JNIHelper.isLocalConfigKey("show_native_close_btn_time")){
            show_close_time = JNIHelper.getLocalConfigInt("show_native_close_btn_time");
        }

        initCloseView();  // 关闭按钮
        if(show_close_time > 0){
            // skipView is built only here. Later code touches it only under the same
            // show_close_time > 0 condition.
            skipViewSetting();
        }

        anyThinkRender = new StNativeBannerRender(mActivity);
        anyThinkRender.setCloseView(mCloseView);

        atNatives = new ATNative(mActivity, placementId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "onNativeAdLoaded");

                // A load finishing after hideNativeAd is ignored, so a hidden overlay does not pop
                // back up.
                if (!isShow) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName,"当前Banner 隐藏了>>>>>>");
                    return;
                }
                // 加载出来
                NativeAd nativeAd = atNatives.getNativeAd();
                if (nativeAd == null) {
                    return;
                }
                // The previously shown ad is destroyed before the new one replaces it, so only one
                // ad is held.
                if (mNativeAd != null) {
                    mNativeAd.destory();
                }
                mNativeAd = nativeAd;
                // 根据需求动态更新广告素材View
                if (bannerView != null) {
                    // Clears the last render, including the close and skip views added below.
                    // bannerView is attached to the container only when it has no parent, which
                    // happens on the first load or after the close button removed it.
                    bannerView.removeAllViews();
                    if (bannerView.getParent() == null) {
                        bannerContainer.addView(bannerView, new FrameLayout.LayoutParams(adViewWidth, adViewHeight));
                    }
                }

                LogUtil.debug(JNIHelper.getSdkConfig().adName,"6 -nativeInsertAdView----" + nativeAd+" #adViewWidth="+adViewWidth+" #adViewHeight="+adViewHeight);

                // Every event here is only logged.
                nativeAd.setNativeEventListener(new ATNativeEventExListener() {
                    @Override
                    public void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "native ad onAdImpressed:\n" + atAdInfo.toString());
                    }

                    @Override
                    public void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "native ad onAdClicked:\n" + atAdInfo.toString());
                    }

                    @Override
                    public void onAdVideoStart(ATNativeAdView view) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "native ad onAdVideoStart");
                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView view) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "native ad onAdVideoEnd");
                    }

                    @Override
                    public void onAdVideoProgress(ATNativeAdView view, int progress) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "native ad onAdVideoProgress:" + progress);
                    }

                    @Override
                    public void onDeeplinkCallback(ATNativeAdView view, ATAdInfo atAdInfo, boolean isSuccess) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + isSuccess);
                    }
                });

                nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                    @Override
                    public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "native ad onAdCloseButtonClick");
                        // Removes the rendered ad from the screen and empties it. The next load
                        // re-adds bannerView because its parent is then null.
                        if (atNativeAdView.getParent() != null) {
                            ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                            atNativeAdView.removeAllViews();
                        }
                    }
                });
                // A render error is logged and the overlay is hidden, so no empty ad with close
                // and skip views shows.
                try {
                    nativeAd.renderAdView(bannerView, anyThinkRender);
                } catch (Exception e) {
                    e.printStackTrace();
                    hideNativeAd();
                    return;
                }

                // The skip label is added before the close button at the same corner, so the close
                // button is drawn above it once it is revealed.
                if(show_close_time > 0){
                    mCloseView.setVisibility(View.INVISIBLE);
                    bannerView.addView(skipView);
                }
                bannerView.addView(mCloseView);
                if(show_close_time > 0){
                    skipView.setVisibility(View.VISIBLE);
                    // With a setting of 5 the timer runs for 5000 ms and ticks every second.
                    // Labels use integer seconds, so 4999 ms shows "4| skip". When the timer
                    // finishes, skip is hidden and close is revealed. A countdown still running for
                    // the previous ad is cancelled.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new CountDownTimer(show_close_time * 1000L, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            skipView.setText(millisUntilFinished / 1000L + "| skip");
                        }

                        @Override
                        public void onFinish() {
                            skipView.setVisibility(View.INVISIBLE);
                            mCloseView.setVisibility(View.VISIBLE);
                        }
                    }.start();
                }

                // Makes the ad visible again in case an earlier hideNativeAd made it invisible.
                bannerView.setVisibility(View.VISIBLE);

                // Called after all extra views are in place, handing the SDK the filled view and
                // the renderer's click view.
                nativeAd.prepare(bannerView, anyThinkRender.getClickView(), null);
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName,"onNativeAdLoadFail, " + adError.getFullErrorInfo());
                try{
                    // The fallback applies only when the config value equals native. A null value
                    // or an exception from the lookup or the fallback is ignored.
                    String str = JNIHelper.getLocalConfigStr("intersititial_first_ad");
                    if(str != null && str.equals("native")){
                        LogUtil.debug(JNIHelper.getSdkConfig().adName,"原生插屏显示异常，显示默认插屏！>>>>>>>");
                        toPonAd.showDefaultInterstitialAd();
                    }
                }catch (Exception e){
                }

            }
        });
        if(bannerView == null){
            bannerView = new ATNativeAdView(mActivity);
        }
    }

    /**
     * Shows bannerView and issues one request. It does nothing if bannerView or localMap is null;
     * the constructor sets both, so each call after construction requests an ad.
     */
    public void loadNativeAd() {
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
        }

        if (bannerView != null && localMap != null) {
            atNatives.setLocalExtra(localMap);
            isShow = true;
            atNatives.makeAdRequest();
        }

    }

    /**
     * This overload only applies new layout params to bannerView and does not request an ad.
     */
    public void loadNativeAd(RelativeLayout.LayoutParams layoutParams) {
        if (bannerView != null) {
            bannerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Hides the ad and clears isShow, so a load still in flight is dropped when it completes.
     */
    public void hideNativeAd(){
        try {
            if (bannerView != null)
            {
                bannerView.setVisibility(View.INVISIBLE);
                isShow =false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The ad currently rendered. It is destroyed when the next loaded ad replaces it.
     */
    NativeAd mNativeAd;

    StNativeBannerRender anyThinkRender;
    ImageView mCloseView;

    //显示关闭按钮
    private void initCloseView(){
        // Built once per instance as a 25 dp square with 5 dp inner padding, set 5 dp from the top
        // and 15 dp from the right. It starts invisible.
        if(mCloseView == null){
            mCloseView = new ImageView(mActivity);
            mCloseView.setImageResource(
                    R.drawable.ad_close);
            int closePadding = dip2px(mActivity, 5);
            mCloseView.setPadding(closePadding, closePadding, closePadding, closePadding);

            int closeSize = dip2px(mActivity, 25);
            int closeTop = dip2px(mActivity, 5);
            int closeRight = dip2px(mActivity, 15);
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
            closeParams.topMargin = closeTop;
            closeParams.rightMargin = closeRight;
            closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
            mCloseView.setLayoutParams(closeParams);
            mCloseView.setVisibility(View.INVISIBLE);
        }
    }

    TextView skipView;

    /**
     * Built once per instance as a 40 dp circle, set 8 dp from the top and 9 dp from the right.
     * The top padding pushes its label down toward the middle.
     */
    private void skipViewSetting(){
        if(skipView == null){
            skipView = new TextView(mActivity);
            int skipSize = dip2px(mActivity, 40);
            skipView.setBackground(mActivity.getResources().getDrawable(R.drawable.circle_layout));
            int skipTop = dip2px(mActivity, 8);
            int skipRight = dip2px(mActivity, 9);
            FrameLayout.LayoutParams skipViewParams = new FrameLayout.LayoutParams(skipSize, skipSize);
            skipView.setTextSize(dip2px(mActivity, 4));
            skipView.setTextColor(Color.parseColor("#ffffff"));
            skipViewParams.topMargin = skipTop;
            skipViewParams.rightMargin = skipRight;
            skipViewParams.gravity = Gravity.RIGHT | Gravity.TOP;
            skipView.setLayoutParams(skipViewParams);
            int skipLeftPadding = dip2px(mActivity, 5);
            skipView.setPadding(skipLeftPadding, dip2px(mActivity, 13),0,0);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 10 dp at density
     * 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
