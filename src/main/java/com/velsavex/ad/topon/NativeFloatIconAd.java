/*
 * Shows a small floating ad icon over the current activity through the AnyThink native ad SDK. The
 * constructor sizes the icon to 72 dp, builds or reuses the static root and container layouts, and
 * makes the close view and a NativeFloatIconRender. It then sets up an ATNative whose load
 * callback does the showing. A caller positions the icon and requests an ad with either
 * loadNativeAd overload. When the load succeeds, and only while isShow is still true, the ad is
 * rendered into bannerView inside bannerContainer with the close view on top. hideNativeAd makes
 * the shared container invisible and clears isShow, so a load that finishes later is dropped.
 */
package com.velsavex.ad.topon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.squareup.picasso.Transformation;
import com.velsavex.common.DensityUtil;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.jni.JNIHelper;

import java.util.HashMap;
import java.util.Map;

public class NativeFloatIconAd {

    private ATNative atNatives;
    private Activity mActivity;
    /**
     * Local extras handed to each ad request, carrying the icon size in pixels under key_width and
     * key_height.
     */
    private Map<String, Object> localMap = null;
    /**
     * Static, so the containers are created once, in the first instance's activity, and every
     * later instance reuses them until that activity finishes.
     */
    private static RelativeLayout rootContainer;
    private static RelativeLayout bannerContainer;
    /**
     * Ad view the SDK renders into. It is created once per instance and re-added to
     * bannerContainer whenever it has been detached.
     */
    private ATNativeAdView bannerView;
    /**
     * True from a load request until hideNativeAd; onNativeAdLoaded shows nothing while it is
     * false.
     */
    private boolean isShow = false;
    /**
     * Ad currently shown; it is destroyed when the next loaded ad replaces it.
     */
    NativeAd mNativeAd;
    ImageView mCloseView;

    /**
     * Icon size in pixels, 72 dp each through dip2px. It is used for the request extras, the first
     * container params and the ad view.
     */
    private int adViewWidth;
    private int adViewHeight;
    private ToPonAd toPonAd;

    public NativeFloatIconAd(ToPonAd toPonAd, Activity activity, String adID) {
        mActivity = activity;
        localMap = new HashMap<String, Object>();
        this.toPonAd = toPonAd;
        // At density 2.75, 72 dp gives 72 * 2.75 + 0.5 = 198.5, truncated to 198 px.
        adViewWidth = dip2px(mActivity, 72);
        adViewHeight = dip2px(mActivity, 72);
        localMap.put("key_width", adViewWidth);
        localMap.put("key_height", adViewHeight);
        initBanner(adID);
    }


    /**
     * Builds everything the load callback needs: the shared containers, the close view, the render
     * that receives it, the ATNative with its listener, and finally bannerView. bannerView is
     * created after the listener, but the callback reads the field only when a load completes.
     */
    private void initBanner(String adID) {
        // Only the first instance adds the root to the activity content. Later instances place
        // their ad in the same bannerContainer, until that activity finishes.
        if(rootContainer == null || ((Activity) rootContainer.getContext()).isFinishing()
                || ((Activity) rootContainer.getContext()).isDestroyed()){
            rootContainer = new RelativeLayout(mActivity);
            bannerContainer = new RelativeLayout(mActivity);
            RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(rootContainer, rootParam);
            // The container starts at the icon size; either setLocation later replaces these
            // params with wrap-content ones plus margins.
            RelativeLayout.LayoutParams bannerContainerParam = new RelativeLayout.LayoutParams(adViewWidth, adViewHeight);
            bannerContainer.setLayoutParams(bannerContainerParam);
            rootContainer.addView(bannerContainer);
        }
        initCloseView();
        // The render gets the same close view, so it can hand it to the SDK and show or hide it by
        // ad type.
        final NativeFloatIconRender anyThinkRender = new NativeFloatIconRender(mActivity, toPonAd);
        anyThinkRender.setCloseView(mCloseView);

        atNatives = new ATNative(mActivity, adID, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // Sent on every successful load, even when the result is then ignored because
                // isShow is false.
                toPonAd._iAdListeners.sendEvent(AdEventConfig.key.native_float_icon_request_success,
                        AdEventConfig.native_float_icon_request_success);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "onNativeAdLoaded");
                if (!isShow) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "当前NativeIcon 隐藏了>>>>>>");
                    return;
                }

                NativeAd nativeAd = atNatives.getNativeAd();
                if (null == nativeAd) {
                    return;
                }

                // The previous ad is destroyed before mNativeAd is pointed at the new one.
                if (mNativeAd != null) {
                    mNativeAd.destory();
                }

                mNativeAd = nativeAd;

                if (bannerView != null) {
                    // Emptying bannerView also detaches the close view added by the last load.
                    // That view can then be added again at the end of this method without already
                    // having a parent.
                    bannerView.removeAllViews();

                    // The view has no parent on the first load and after the close-button handler
                    // below removed it. In those cases it is put back at the 72 dp icon size.
                    if (bannerView.getParent() == null) {
                        bannerContainer.addView(bannerView, new FrameLayout.LayoutParams(adViewWidth, adViewHeight));
                    }
                }
                // Undoes the INVISIBLE set by hideNativeAd.
                bannerContainer.setVisibility(View.VISIBLE);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "6 -NativeIconView----" + nativeAd +
                        " #adViewWidth=" + adViewWidth + " #adViewHeight=" + adViewHeight);

                // Impression, deeplink and video events are only logged; clicks are also reported
                // to toPonAd's listeners.
                nativeAd.setNativeEventListener(new ATNativeEventExListener() {
                    @Override
                    public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean isSuccess) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIcon onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + isSuccess);
                    }

                    @Override
                    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIcon onAdImpressed:\n" + atAdInfo.toString());
                    }

                    @Override
                    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        toPonAd._iAdListeners.sendEvent(AdEventConfig.key.native_float_icon_click_success,
                                AdEventConfig.native_float_icon_click_success);
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIcon onAdClicked:\n" + atAdInfo.toString());
                    }

                    @Override
                    public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIcon onAdVideoStart");
                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIcon onAdVideoEnd");
                    }

                    @Override
                    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIcon onAdVideoProgress:" + i);
                    }

                });

                // 关闭广告反馈
                nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                    @Override
                    public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIcon onAdCloseButtonClick");

                        // Removing the ad view from bannerContainer hides it only until the next
                        // successful load, which re-adds it at the parent check above.
                        if (atNativeAdView.getParent() != null) {
                            ViewGroup parent = (ViewGroup) atNativeAdView.getParent();
                            parent.removeView(atNativeAdView);
                            atNativeAdView.removeAllViews();
                        }
                    }
                });


                // A render error is logged and the icon is hidden, so no empty ad with a close
                // view shows.
                try {
                    nativeAd.renderAdView(bannerView, anyThinkRender);
                } catch (Exception e) {
                    e.printStackTrace();
                    hideNativeAd();
                    return;
                }
                // The close view is added after rendering so it is the last child and draws over
                // the ad content.
                bannerView.addView(mCloseView);
                bannerView.setVisibility(View.VISIBLE);
                // Registers bannerView for clicks with the render's click-view list.
                nativeAd.prepare(bannerView, anyThinkRender.getClickView(), null);
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // A failure only reports the full error text and logs it; the container keeps
                // whatever it showed before.
                toPonAd._iAdListeners.sendEvent(AdEventConfig.key.native_float_icon_request_error,
                        AdEventConfig.native_float_icon_request_error + ":" + adError.getFullErrorInfo());
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIcon onNativeAdLoadFail, " + adError.getFullErrorInfo());
            }

        });

        if(bannerView == null){
            bannerView = new ATNativeAdView(mActivity);
        }
    }

    /**
     * Places the icon at x, y in dp from the parent's top-left corner, then requests an ad. isShow
     * is set before the request so that the load callback shows the result.
     */
    public void loadNativeAd(int x, int y) {
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
            setLocation(x, y);
        }

        if (bannerView != null && localMap != null) {
            atNatives.setLocalExtra(localMap);
            isShow = true;
            atNatives.makeAdRequest();
        }
    }

    /**
     * Same as the other overload, but the four values are pixel margins, handled as described at
     * the four-argument setLocation.
     */
    public void loadNativeAd(int topMargin, int leftMargin, int bottom, int right) {
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
            setLocation(topMargin, leftMargin, bottom, right);
        }

        if (bannerView != null && localMap != null) {
            atNatives.setLocalExtra(localMap);
            isShow = true;
            atNatives.makeAdRequest();
        }
    }

    /**
     * Margins are used as given, in pixels, and a value of -1 or below means unset. Top wins over
     * bottom and left over right. For example, top=-1, left=-1, bottom=40, right=20 aligns the
     * container to the parent's bottom right with 40 and 20 px margins. All four unset leave it at
     * the top left with no margins.
     */
    private void setLocation(int topMargin, int leftMargin, int bottom, int right) {
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (topMargin > -1) {
            bannerLayoutParams.topMargin = topMargin;
        } else if (bottom > -1) {
            bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerLayoutParams.bottomMargin = bottom;
        }
        if (leftMargin > -1) {
            bannerLayoutParams.leftMargin = leftMargin;
        } else if (right > -1) {
            bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bannerLayoutParams.rightMargin = right;
        }

        LogUtil.debug(JNIHelper.getSdkConfig().adName, "#leftMargin=" + bannerLayoutParams.leftMargin + "#rightMargin==" +
            bannerLayoutParams.rightMargin + " #topMargin=" + bannerLayoutParams.topMargin + "#bottom=" + bannerLayoutParams.bottomMargin);
        bannerContainer.setLayoutParams(bannerLayoutParams);
    }

    private void setLocation(int x, int y) {
        // These screen sizes are read only for the log below.
        float widthInPx = DensityUtil.getWidthInPx(mActivity);
        float heightInPx = DensityUtil.getHeightInPx(mActivity);
        float widthInDp = DensityUtil.getWidthInDp(mActivity);
        float heightInDp = DensityUtil.getHeightInDp(mActivity);
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "setBannerLocation widthInPx=" + widthInPx + "#heightInPx=" + heightInPx +
            "#widthInDp=" + widthInDp + "#heightInDp=" + heightInDp);
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converted from dp, so x=10 at density 3 gives a 30 px left margin.
        bannerLayoutParams.leftMargin = dip2px(mActivity, x);
        bannerLayoutParams.topMargin = dip2px(mActivity, y);
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "vvvvvvvvvvvvv" + bannerLayoutParams.leftMargin + "===" + bannerLayoutParams.topMargin);
        bannerContainer.setLayoutParams(bannerLayoutParams);
    }

    /**
     * Hides the static container, which every instance shares, so it hides whichever instance's
     * icon is shown. INVISIBLE keeps its layout space. Clearing isShow makes a load still in
     * flight leave the icon hidden.
     */
    public void hideNativeAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "hideNative Float Icon Ad");
        try {
            if (null != bannerContainer) {
                bannerContainer.setVisibility(View.INVISIBLE);
                isShow = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Made once per instance: a 25 dp square close image with 5 dp padding, pinned to the top
     * right. Its -3 dp margins push it slightly past the ad's top and right edges.
     */
    private void initCloseView() {
        if (mCloseView == null) {
            mCloseView = new ImageView(mActivity);
            mCloseView.setImageResource(R.drawable.ad_close);

            int padding = dip2px(mActivity, 5);
            mCloseView.setPadding(padding, padding, padding, padding);

            int closeImageWidth = dip2px(mActivity, 25);
            int marginTop = dip2px(mActivity, -3);
            int marginRight = dip2px(mActivity, -3);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(closeImageWidth, closeImageWidth);
            layoutParams.topMargin = marginTop;
            layoutParams.rightMargin = marginRight;
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            mCloseView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Rounds by adding 0.5 before the cast, which truncates toward zero. So 25 dp at density 1.5
     * gives 37.5 + 0.5 = 38 px, while -3 dp at density 2 gives -5.5 and then -5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Picasso transformation that gives a bitmap rounded corners of radius pixels. A rounded
     * rectangle is filled through a shader of the source, then SRC_IN draws the source again only
     * where that shape is opaque, with antialiasing and bitmap filtering.
     */
    public class CircleTransform implements Transformation {
        private int radius;

        public CircleTransform(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            int width = source.getWidth();
            int height = source.getHeight();

            Bitmap bitmap = Bitmap.createBitmap(width, height, source.getConfig());

            Paint paint = new Paint();
            Canvas canvas = new Canvas(bitmap);

            paint.setAntiAlias(true);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            Rect rect = new Rect(0, 0, width, height);
            RectF rectF = new RectF(rect);
            canvas.drawRoundRect(rectF, radius, radius, paint);

            paint.setFilterBitmap(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, 0, 0, paint);

            // Picasso expects a transformation that returns a new bitmap to recycle the source.
            source.recycle();

            return bitmap;
        }

        /**
         * Picasso keys cached transformed results by this string, so it includes the radius.
         */
        @Override
        public String key() {
            return "round : radius = " + radius;
        }
    }
}
