/*
 * Loads a self-rendered native ad through the ad SDK and shows it in a banner strip pinned to the
 * bottom centre of the activity. The constructor builds the shared containers, the close button,
 * an optional countdown view and the loader, whose listener does the work once an ad arrives: it
 * replaces the previous ad, renders the new one into bannerView through StNativeBannerRender,
 * overlays the close or countdown view and calls prepare. loadNativeAd sets isShow and requests an
 * ad, and hideNativeAd clears it, so a result that lands after hiding is dropped. On a load
 * failure a config value picks which other banner the ToPonAd owner shows.
 */
package com.velsavex.ad.topon;

import android.app.Activity;
import android.content.Context;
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
 * 自渲染广告
 */
public class StNativeBannerAd {

    /**
     * Single ad view reused for every loaded ad; it is created at the end of initBanner and
     * attached to bannerContainer on the first load.
     */
    private ATNativeAdView bannerView;
    /**
     * Loader created once per instance in initBanner; the load callback reads the fresh ad from it
     * with getNativeAd.
     */
    private ATNative atNatives;
    /**
     * Extra request settings handed to the loader before each request; it holds the requested
     * width and height.
     */
    private Map<String, Object> localMap = null;
    public String location = "";

    private int padding;//广告与容器的间距
    private int containerHeight;//广告容器高度
    private int adViewWidth;//广告宽
    private int adViewHeight;//广告高
    private Activity mActivity;
    /**
     * Owner that is asked to hide its other banners on impression and to show a fallback banner on
     * load failure.
     */
    private ToPonAd toPonAd;
    /**
     * One renderer per instance; it keeps the inflated layout and the list of clickable views that
     * prepare receives.
     */
    StNativeBannerRender anyThinkRender;
    private RelativeLayout nativeBannerAdView;
    /**
     * These two containers are static, so they are built and added to a content view only once,
     * and again when that activity finishes. Every later instance draws into the same containers.
     */
    private static RelativeLayout rootContainer;
    private static RelativeLayout bannerContainer;
    /**
     * The ad now on screen; it is destroyed when a newer ad arrives, so only one is held at a
     * time.
     */
    NativeAd mNativeAd;
    /**
     * Close button built once and handed to the renderer, which shows or hides it by ad kind.
     */
    ImageView mCloseView;
    /**
     * Countdown label; it is only created when show_close_time is above zero and is null
     * otherwise.
     */
    TextView skipView;
    /**
     * True between loadNativeAd and hideNativeAd; a load result that arrives while it is false is
     * ignored.
     */
    private boolean isShow = false;
    /**
     * Seconds before the close button appears; 0, the default when the config key is absent, means
     * no countdown view is built or used.
     */
    private int show_close_time = 0;
    /**
     * Countdown for the current ad, kept so the next load can cancel it.
     */
    private CountDownTimer timer;

    /**
     * Builds all views and the loader at once; no ad is requested until loadNativeAd is called.
     */
    public StNativeBannerAd(ToPonAd toPonAd, Activity activity, String placementId) {
        this.mActivity = activity;
        localMap = new HashMap<>();
        this.toPonAd = toPonAd;
        // With density 2.0, 10 dp becomes (int)(20 + 0.5) = 20 px here and 340 dp becomes 680 px
        // on the next line.
        padding = dip2px(activity, 10f);
        containerHeight = dip2px(activity, 340f);
        // The same WRAP_CONTENT values go to the SDK through localMap as the requested ad width
        // and height.
        adViewWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        adViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        localMap.put("key_width", adViewWidth);
        localMap.put("key_height", adViewHeight);
        initBanner(placementId);
    }

    /**
     * Prepares the shared containers, reads the countdown length from local config, builds the
     * overlay views and the renderer, and registers the load listener.
     */
    private void initBanner(String placementId) {
        // The container's context is read back as an Activity because it was created with one; a
        // destroyed activity also triggers a rebuild into the current activity.
        if (rootContainer == null || ((Activity) rootContainer.getContext()).isFinishing()
                || ((Activity) rootContainer.getContext()).isDestroyed()) {
            rootContainer = new RelativeLayout(mActivity);
            bannerContainer = new RelativeLayout(mActivity);
            RelativeLayout.LayoutParams paramsAD =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            // rootContainer covers the whole window on top of the existing content; the banner is
            // placed inside it by layout rules.
            mActivity.addContentView(rootContainer, paramsAD);
            final RelativeLayout.LayoutParams banner = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pins bannerContainer to the bottom edge, centred horizontally.
            banner.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            banner.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerContainer.setLayoutParams(banner);
            rootContainer.addView(bannerContainer);
        }
        // Without this key show_close_time stays 0 and no countdown is set up.
        if(JNIHelper.isLocalConfigKey("show_native_close_btn_time")){
            show_close_time = JNIHelper.getLocalConfigInt("show_native_close_btn_time");
        }
        // The close view must exist before the renderer is handed it a few lines below.
        initCloseView();
        if(show_close_time > 0){
            this.skipViewSetting();
        }
        anyThinkRender = new StNativeBannerRender(mActivity);
        anyThinkRender.setCloseView(mCloseView);
        // Every load result enters here; all view work for a loaded ad happens inside
        // onNativeAdLoaded.
        atNatives = new ATNative(mActivity, placementId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "onNativeAdLoaded");
                // A result that arrives after hideNativeAd is dropped, so a hidden banner does not
                // reappear on its own.
                if (!isShow) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "当前Banner 隐藏了>>>>>>");
                    return;
                }
                NativeAd nativeAd = atNatives.getNativeAd();

                if (nativeAd == null) {
                    return;
                }
                // The old ad is destroyed before the field is replaced, keeping one live ad per
                // instance.
                if (mNativeAd != null) {
                    mNativeAd.destory();
                }
                mNativeAd = nativeAd;

                // The view is emptied of the last render and overlays; it is attached to
                // bannerContainer only when it has no parent, so repeated loads do not add it
                // twice.
                if (bannerView != null) {
                    bannerView.removeAllViews();
                    if(bannerView.getParent() == null){
                        bannerContainer.addView(bannerView,new FrameLayout.LayoutParams(adViewWidth, adViewHeight));
                    }
                }
                LogUtil.debug(JNIHelper.getSdkConfig().adName,"6 -nativeInsertAdView----"+ nativeAd + " #adViewWidth="+adViewWidth+" #adViewHeight="+adViewHeight);
                // Only the impression event acts, asking the owner to hide its default and native
                // banners; the other events just log.
                nativeAd.setNativeEventListener(new ATNativeEventExListener() {
                    @Override
                    public void onDeeplinkCallback(ATNativeAdView view, ATAdInfo entity, boolean isSuccess) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "onDeeplinkCallback:" + entity.toString() + "--status:" + isSuccess);
                    }

                    @Override
                    public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "onStNativeAd onAdImpressed:\n" + entity.toString());
                        toPonAd.hideDefaultBanner();
                        toPonAd.hideNativeBanner();
                    }

                    @Override
                    public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "onStNativeAd onAdClicked:\n" + entity.toString());
                    }

                    @Override
                    public void onAdVideoStart(ATNativeAdView view) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "onStNativeAd onAdVideoStart");
                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView view) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "onStNativeAd onAdVideoEnd");
                    }

                    @Override
                    public void onAdVideoProgress(ATNativeAdView view, int progress) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "onStNativeAd onAdVideoProgress:" + progress);
                    }
                });
                // Closing detaches the ad view and empties it; the next load re-attaches it
                // because its parent is then null.
                nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                    @Override
                    public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "onStNativeAd onAdCloseButtonClick");
                        //点击关闭后，移除广告展示
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                            view.removeAllViews();
                        }
                    }
                });
                // A render error is logged and the banner is hidden, so no empty ad with a close
                // view and countdown shows.
                try {
                    nativeAd.renderAdView(bannerView, anyThinkRender);
                } catch (Exception e) {
                    e.printStackTrace();
                    hideNativeAd();
                    return;
                }
                // With a countdown the close button is hidden over the renderer's choice and the
                // skip label is added first, so the close view added next lies above it in the
                // same corner.
                if(show_close_time > 0){
                    mCloseView.setVisibility(View.INVISIBLE);
                    bannerView.addView(skipView);
                }

                // removeAllViews took the close view off earlier in this load, so it is added back
                // exactly once per ad.
                bannerView.addView(mCloseView);
                if(show_close_time > 0){
                    skipView.setVisibility(View.VISIBLE);

                    // Example: show_close_time 3 gives a 3000 ms timer with 1000 ms ticks. Integer
                    // division truncates, so 2999 ms left shows "2| skip". A countdown still
                    // running for the previous ad is cancelled.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new CountDownTimer(show_close_time * 1000L, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            skipView.setText(millisUntilFinished / 1000 + "| skip");
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown ends the label is hidden and the close button
                            // shown in its place.
                            skipView.setVisibility(View.INVISIBLE);
                            mCloseView.setVisibility(View.VISIBLE);
                        }

                    };
                    timer.start();
                }
                bannerView.setVisibility(View.VISIBLE);
                // prepare takes the click list filled during renderAdView, so it must come after
                // rendering.
                nativeAd.prepare(bannerView,anyThinkRender.getClickView(),null);
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // The config value banner_first_ad picks a fallback: "native" asks the owner for
                // its native banner, "default" for its default banner, and any other value or a
                // missing key does nothing; exceptions from the lookup are swallowed.
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "onStNativeAd  LoadFail, " + (adError.getFullErrorInfo()));
                try {

                    String banner_first_ad = JNIHelper.getLocalConfigStr("banner_first_ad");
                    if(banner_first_ad != null && banner_first_ad.equals("native")){
                        toPonAd.showNativeBannerAd();
                    }else if(banner_first_ad != null && banner_first_ad.equals("default")){
                        toPonAd.showDefaultBanner();
                    }
                } catch (Exception e) {
                }

            }
        });
        if(bannerView ==null){
            bannerView = new ATNativeAdView(mActivity);
        }
    }

    /**
     * Makes the view visible, sets isShow and requests an ad; the result arrives later in
     * onNativeAdLoaded.
     */
    public void loadNativeAd() {
        if(bannerView != null){
            bannerView.setVisibility(View.VISIBLE);
        }
        if(bannerView != null && localMap != null){
            atNatives.setLocalExtra(localMap);//设置广告展示的宽高
            isShow = true;
            atNatives.makeAdRequest();
        }
    }

    /**
     * Only applies layout params to the ad view; no ad is requested.
     */
    public void loadNativeAd(RelativeLayout.LayoutParams layoutParams){
        if(bannerView !=null){
            bannerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 隐藏自渲染广告
     */
    public void hideNativeAd() {
        // The view is made invisible rather than removed, and isShow turns false so pending
        // results are dropped; the current ad and any running countdown are left as they are.
        try {
            if(bannerView !=null){
                bannerView.setVisibility(View.INVISIBLE);
                this.isShow = false;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a 25 dp close button in the top-right corner, 5 dp from the top and 15 dp from the
     * right, hidden until the renderer or countdown shows it; it is built once per instance.
     */
    private void initCloseView() {
        if (mCloseView == null) {
            mCloseView = new ImageView(mActivity);
            mCloseView.setImageResource(R.drawable.ad_close);

            int pad = dip2px(mActivity, 5f);
            mCloseView.setPadding(pad,pad,pad,pad);

            int sizeInt = dip2px(mActivity, 25f);
            int topInt = dip2px(mActivity, 5f);
            int rightInt = dip2px(mActivity, 15f);
            FrameLayout.LayoutParams btnLayoutParams = new FrameLayout.LayoutParams(sizeInt,sizeInt);
            btnLayoutParams.topMargin = topInt;
            btnLayoutParams.rightMargin = rightInt;
            btnLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;

            mCloseView.setLayoutParams(btnLayoutParams);
            mCloseView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a 40 dp round countdown label in the top-right corner, 8 dp from the top and 9 dp
     * from the right, once per instance.
     */
    private void skipViewSetting() {
        if (skipView == null) {
            skipView = new TextView(mActivity);
            // 跳过按钮大小
            int sizeInt = dip2px(mActivity, 40f);
            skipView.setBackground(mActivity.getResources().getDrawable(R.drawable.circle_layout));
            int topInt = dip2px(mActivity, 8f);
            int rightInt = dip2px(mActivity, 9f);
            FrameLayout.LayoutParams btnLayoutParams = new FrameLayout.LayoutParams(sizeInt,sizeInt);
            skipView.setTextSize(dip2px(mActivity, 4f));
            skipView.setTextColor(Color.parseColor("#ffffff"));
            btnLayoutParams.topMargin = topInt;
            btnLayoutParams.rightMargin = rightInt;
            btnLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;

            skipView.setLayoutParams(btnLayoutParams);
            int pad = dip2px(mActivity, 5f);
            // The 13 dp top padding with none below lowers the text inside the circle.
            skipView.setPadding(pad,dip2px(mActivity, 13f),0,0);
        }
    }

    /**
     * Converts dp to px by screen density and rounds by adding 0.5 before truncation; for example
     * 25 dp at density 2.75 gives (int)(68.75 + 0.5) = 69 px.
     */
    public static int dip2px(Context context, float dpValue) {

        return (int) ((dpValue * context.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
