/*
 * Renders a loaded native ad as a floating icon. NativeFloatIconAd hands an instance, holding its
 * close view, to the native ad's renderAdView. createView inflates the icon layout once and
 * returns that same view each time, detached from any old parent. renderAdView shows only
 * non-express ads whose type is not 1. It fills the icon area with the SDK's icon view, or loads
 * an image URL through Picasso with rounded corners. For other ads it reports an error event and
 * hides the icon or its area.
 */
package com.velsavex.ad.topon;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.jni.JNIHelper;

import java.util.ArrayList;
import java.util.List;

public class NativeFloatIconRender implements ATNativeAdRenderer<CustomNativeAd> {


    /**
     * Inflated layout kept across ads so each render reuses one view.
     */
    View mDevelopView;
    /**
     * Click views returned by getClickView; this same list object is cleared at the start of each
     * render.
     */
    List<View> mClickView = new ArrayList<View>();
    int mNetworkFirmId;
    Context mContext;
    /**
     * Close view from NativeFloatIconAd. Until setCloseView is called it is null: null goes to the
     * extra info and no visibility is changed.
     */
    View mCloseView;
    ToPonAd toPonAd = null;

    public NativeFloatIconRender(Context context, ToPonAd toPonAd) {
        mContext = context;
        this.toPonAd = toPonAd;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        if (mDevelopView == null) {
            mDevelopView = LayoutInflater.from(context).inflate(R.layout.native_icon_layout, null);
        }
        mNetworkFirmId = networkFirmId;
        // The reused view may still sit in a previous ad's container. It is detached so the caller
        // can add it again without an already-has-parent error.
        if (mDevelopView.getParent() != null) {
            ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
        }
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "当前NativeIcon createView>>>>>>");
        return mDevelopView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        mClickView.clear();
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "当前NativeIcon renderAdView>>>>>>");
        /**initing views*/
        FrameLayout iconArea = view.findViewById(R.id.native_icon);
        ImageView imageView = view.findViewById(R.id.native_ad_image);
        // Gives the SDK the close view through the ad's extra info.
        ad.setExtraInfo(new CustomNativeAd.ExtraInfo.Builder()
            .setCloseView(mCloseView)
            .build());
        // The label is used only in the log below.
        String typeText;
        switch (ad.getAdType()) {
            case "1":
                typeText = "Video";
                break;
            case "2":
                typeText = "Image";
                break;
            default:
                typeText = "0";
        }

        // Type 1, logged as Video, is not shown: the float icon is hidden through JNIHelper and an
        // error event is reported.
        if (ad.getAdType().equals("1")) {
            JNIHelper.hideFloatIcon();
            toPonAd._iAdListeners.sendEvent(AdEventConfig.key.native_float_icon_show_error_by_type,
                    AdEventConfig.native_float_icon_show_error_by_type);
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIcon 显示类型非图片，不显示！");
            return;
        }

        LogUtil.debug(JNIHelper.getSdkConfig().adName,
                "当前NativeIcon Ad type:"
                        + typeText
                        + " #ad.isNativeExpress=" + ad.isNativeExpress());

        // Clears the previous ad's image so neither branch shows a stale picture.
        imageView.setImageDrawable(null);
        if (ad.isNativeExpress()) {
            // 个性化模板广告不显示
            toPonAd._iAdListeners.sendEvent(AdEventConfig.key.native_float_icon_show_error_by_type,
                    "广告类型是个性化模板，所以不显示");
            // Express ads hide the icon area and the close view after reporting an error event
            // with a fixed message.
            iconArea.setVisibility(View.GONE);

            if (mCloseView != null) {
                mCloseView.setVisibility(View.GONE);
            }
            return;
        } else {
            // 自渲染广告 (ad.isNativeExpress() = false)
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "当前NativeIcon #iconArea=" + iconArea);
            iconArea.setVisibility(View.VISIBLE);
            if (mCloseView != null) {
                mCloseView.setVisibility(View.VISIBLE);
            }

            View adIconView = ad.getAdIconView();
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "当前NativeIcon #adiconView=" + adIconView);
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "当前NativeIcon #imageView=" + imageView +
                    "  #ad.getIconImageUrl()=" + ad.getIconImageUrl() + " #ad.getAdChoiceIconUrl()=" + ad.getAdChoiceIconUrl() +
                    " #ad.getMainImageUrl()=" + ad.getMainImageUrl());
            // Icon views of earlier ads are removed from the reused icon area.
            for (int i = iconArea.getChildCount() - 1; i >= 0; i--) {
                // Iterating from the end keeps the indexes of unvisited children valid while views
                // are removed. imageView stays because it is the Picasso target below.
                if (iconArea.getChildAt(i) != imageView) {
                    iconArea.removeViewAt(i);
                }
            }
            // If the SDK gives no icon view, the image URL is taken from the icon URL, then the
            // ad-choice icon URL, then the main image URL. With none of them, no image is loaded.
            if (adIconView == null) {
                String url = null;
                if (!TextUtils.isEmpty(ad.getIconImageUrl())) {
                    url = ad.getIconImageUrl();
                } else {
                    if (!TextUtils.isEmpty(ad.getAdChoiceIconUrl())) {
                        url = ad.getAdChoiceIconUrl();
                    } else {
                        if (!TextUtils.isEmpty(ad.getMainImageUrl())) {
                            url = ad.getMainImageUrl();
                        }
                    }
                }
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "iconView imageUrl = " + url);
                // The loaded bitmap gets 15 px rounded corners through CircleTransform before it
                // is set on imageView.
                Picasso.with(mContext)
                    .load(url)
                    .transform(new CircleTransform(15))
                    .into(imageView);
            } else {
                // An icon view still attached to another parent is detached first, so addView does
                // not fail.
                if (adIconView.getParent() != null) {
                    ((ViewGroup) adIconView.getParent()).removeView(adIconView);
                }
                iconArea.addView(adIconView);
            }
        }
    }


    /**
     * Returns the live list, not a copy, so later renders change what the caller holds.
     */
    public List<View> getClickView() {
        return mClickView;
    }

    /**
     * Must be called before renderAdView for the close view to reach the SDK and be shown or
     * hidden there.
     */
    public void setCloseView(ImageView mCloseView) {
        this.mCloseView = mCloseView;
    }

    /**
     * Adds 0.5 before truncating, so 15 dp at density 2.5 is 37.5 + 0.5 = 38 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Rounds the corners of a Picasso-loaded bitmap by radius pixels. It fills a rounded rectangle
     * with a shader of the source, then redraws the source with SRC_IN.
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

            // The source is recycled because a new bitmap is returned in its place, as Picasso
            // requires.
            source.recycle();

            return bitmap;
        }

        /**
         * Includes the radius so results with different radii are cached apart.
         */
        @Override
        public String key() {
            return "round : radius = " + radius;
        }
    }

}
