/*
 * Fills the SDK's native ad view for the banner: createView returns one inflated layout reused
 * across ads, and renderAdView writes the ad's media, title, description and call-to-action into
 * it. Express ads only get their media and hide the close view; other ads show the text fields and
 * close view and fill the click list. getClickView returns the list built by the last render,
 * which StNativeBannerAd passes to prepare after rendering.
 */
package com.velsavex.ad.topon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.velsavex.common.LogUtil;
import com.velsavex.jni.JNIHelper;

import java.util.ArrayList;
import java.util.List;

public class StNativeBannerRender implements ATNativeAdRenderer<CustomNativeAd> {

    Context mContext;
    int mNetworkFirmId;
    /**
     * Inflated once and reused; it is detached from any old parent on each createView.
     */
    View mDevelopView;
    /**
     * Views from the latest render that should take clicks; cleared at the start of each render.
     */
    List<View> mClickView = new ArrayList<>();
    View  mCloseView;

    public StNativeBannerRender(Context context) {
        mContext = context;
    }

    /**
     * Returns the same view every time, removing it from its old parent first because a view can
     * only have one parent.
     */
    @Override
    public View createView(Context context, int networkFirmId) {
        if(mDevelopView == null) {
            mDevelopView = LayoutInflater.from(context).inflate(R.layout.native_st_banner_layout, null);
        }
        this.mNetworkFirmId = networkFirmId;
        if (mDevelopView.getParent() != null) {
            ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
        }
        return mDevelopView;


    }

    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        // Cleared first so the list holds only this ad's views.
        mClickView.clear();
        TextView titleView = view.findViewById(R.id.native_ad_title);
        TextView descView = view.findViewById(R.id.native_ad_desc);
        TextView ctaView = view.findViewById(R.id.native_ad_install_btn);
        FrameLayout mediaView = view.findViewById(R.id.native_ad_content_image_area);
        // The media of the previous ad is cleared from the reused layout.
        mediaView.removeAllViews();

        // The close view reaches the ad through its extra info.
        customNativeAd.setExtraInfo(new CustomNativeAd.ExtraInfo.Builder().setCloseView(mCloseView).build());

        //设置广告标题
        titleView.setText("");
        //设置广告的描述
        descView.setText("");
        //设置按钮的文案
        ctaView.setText("");
        View adMediaView = customNativeAd.getAdMediaView(mediaView,mediaView.getWidth());
        String adType =customNativeAd.getAdType();
        String adTypeName = "0";
        // Type codes "1" and "2" map to names only for the log line; any other code logs "0".
        switch (adType){
            case "1":
                adTypeName = "Video";
                break;
            case "2":
                adTypeName = "Image";
                break;

        }
        LogUtil.debug(JNIHelper.getSdkConfig().adName,"stbanner Ad type:"+ adTypeName+" #ad.isNativeExpress()="+customNativeAd.isNativeExpress());
        // Express ads supply their own content, so only the media view is added, at wrap-content
        // height, and the click list stays empty.
        if (customNativeAd.isNativeExpress()) {
            if (mCloseView != null) {
                mCloseView.setVisibility(View.GONE);
            }

            if (adMediaView != null) {
                if (adMediaView.getParent() != null) {
                    ((ViewGroup) adMediaView.getParent()).removeView(adMediaView);
                }
                mediaView.addView(adMediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            return;
        }else{
            titleView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            ctaView.setVisibility(View.VISIBLE);
            if (mCloseView != null) {
                mCloseView.setVisibility(View.VISIBLE);
            }
        }

        // A media view from the ad fills the container; without one, the main image URL is loaded
        // into a new image view that also joins the click list.
        if (adMediaView != null) {
            if (adMediaView.getParent() != null) {
                ((ViewGroup) adMediaView.getParent()).removeView(adMediaView);
            }
            mediaView.addView(adMediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            //创建一个宽高合适的mainView
            ATNativeImageView imageView = new ATNativeImageView(mContext);
            //将网络请求的图片赋值给ImageView
            imageView.setImage(customNativeAd.getMainImageUrl());
            //主图布局参数
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            mediaView.addView(imageView, params);// 将mainView 添加到指定容器
            mClickView.add(imageView);//加入可点击view数组列表
        }
        titleView.setText(customNativeAd.getTitle());
        //设置广告的描述
        descView.setText(customNativeAd.getDescriptionText());
        //设置按钮的文案
        ctaView.setText(customNativeAd.getCallToActionText());

        // The root and the three text views join the click list after any media image, so the
        // whole ad area takes clicks.
        mClickView.add(view);
        mClickView.add(titleView);
        mClickView.add(descView);
        mClickView.add(ctaView);
    }


    public List<View> getClickView(){
        return mClickView;
    }

    public void setCloseView(ImageView closeView){
        this.mCloseView = closeView;
    }
}
