/*
 * Drives the game's ad formats through the AnyThink SDK and the package's native-ad helper
 * classes, each configured by keys read from JNIHelper's local config. doApplication loads
 * adConfig and starts the SDK. init needs an Activity context: it builds a full-screen overlay
 * whose bottom-aligned bannerContainer holds banner views, registers the lock-screen receiver and
 * requests permissions. Show methods create their ad objects on first use, move view work onto the
 * UI thread, and pick default or native formats by config keys. Lifecycle hooks toggle
 * JNIHelper.appwai and InterstitialService and may relaunch the splash screen, while ad callbacks
 * report events to the IAdListeners given to init.
 */
package com.velsavex.ad.topon;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.reyun.tracking.sdk.Tracking;
import com.velsavex.Local.LocalTools;
import com.velsavex.common.DensityUtil;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdConfig;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.jni.JNIHelper;
import com.velsavex.sdk.IAd;
import com.velsavex.sdk.IAdListeners;
import com.velsavex.sdk.ILoginListeners;
import com.velsavex.sdk.IPayListeners;
import com.velsavex.sdk.IShareListeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToPonAd implements IAd {

    public String name = "ToPonAd";
    public AdConfig adConfig = null;
    /**
     * Context passed to init. The class casts it to Activity for UI-thread posting, finishing and
     * permission requests, so init must receive an Activity.
     */
    public Context _app = null;
    public static boolean isysxy;
    public IAdListeners _iAdListeners = null;
    private RelativeLayout rootContainer = null;
    /**
     * Bottom-aligned child of rootContainer that holds mBannerView and the optional close button.
     * Showing and hiding the default banner only toggles this container's visibility.
     */
    RelativeLayout bannerContainer = null;
    ATBannerView mBannerView = null;
    /**
     * Filled by initNativeBanner from a JSON array of position ids and null until then.
     * showNativeBannerAd uses null as its signal to initialise.
     */
    List<NewNativeBannerAd> bannerList = null;
    List<StNativeBannerAd> stBannerList = null;
    /**
     * 插屏广告
     */
    public ATInterstitial mInterstitialVideoAd = null;
    /**
     * 默认插屏广告
     */
    public ATInterstitial mInterstitialAd = null;
    /**
     * 激励广告
     */
    public ATRewardVideoAd mRewardVideoAd = null;
    NativeFloatIconAd nativeFloatIconAd; // 原生ICON
    private NewNativeInsertAd nativeInsertAd = null;// 原生插屏
    private int screenWidth = 0;
    private int screenHeight = 0;

    public boolean isBannerShow = true;
    public boolean isSplash = false;
    LockScreenReceiver receiver;
    /**
     * Stays true until onReward clears it, and while it is true, closing the reward video reports
     * doFail to the game.
     */
    public boolean videostate = true;
    /**
     * Intent for InterstitialService, started in doStop and stopped again in doResume and
     * doRestart.
     */
    Intent mIntent = null;
    /**
     * Set after a reward video fails to play. Once it is true, every later successful reward load
     * shows the video at once.
     */
    private boolean isVideo = false;

    @Override
    public void init(Context context, IPayListeners iPayListeners, IAdListeners iAdListeners,
                     IShareListeners iShareListeners, ILoginListeners iLoginListeners) {
        _app = context;
        _iAdListeners = iAdListeners;
        // rootContainer is added with addContentView after the game's own layout, so it covers the
        // whole content area on top of it. bannerContainer lives inside it.
        this.rootContainer = new RelativeLayout(context);
        this.bannerContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        ((Activity) context).addContentView(rootContainer, layoutParams);
        RelativeLayout.LayoutParams bannerContainerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Banners sit at the bottom of the overlay, and in landscape the container also gets the
        // CENTER_IN_PARENT rule.
        bannerContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (_app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bannerContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        bannerContainer.setLayoutParams(bannerContainerParams);
        rootContainer.addView(bannerContainer);
        mIntent = new Intent(_app, InterstitialService.class);
        // Stamps splash_time at startup so that doRestart's splash interval is counted from this
        // moment.
        LocalTools.setLocalDataLong("splash_time", System.currentTimeMillis());
        // The receiver hears screen-off and user-present broadcasts until doDestroy unregisters
        // it.
        receiver = new LockScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
        checkAndRequestPermissions();
        // Screen size in pixels is read once here. showNativeIcon later scales design coordinates
        // to these values.
        screenWidth = _app.getResources().getDisplayMetrics().widthPixels;
        screenHeight = _app.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void doAttachBaseContext(Context context) {

    }

    @Override
    public void doOnConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void doOnLowMemory() {
    }

    @Override
    public void doOnTrimMemory() {
    }

    /**
     * 申请权限
     */
    public final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * Collects the permissions that checkAndRequestPermissions finds not yet granted.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<String>();

    @Override
    public void doApplication(final Context context) {
        // Loads this provider's AdConfig by its name. Callbacks later read adConfig.hotCloudKey,
        // so this must have run before any ad is shown.
        adConfig = JNIHelper.getAdConfig(name);
        // From API 28, WebView cannot share one data directory between processes. Each secondary
        // process therefore gets its own suffix, while the main process keeps the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // The AnyThink SDK is started for every channel except huawei and douyin, and for those
        // two ATSDK.init is skipped.
        if (!JNIHelper.getSdkConfig().channel.equals("huawei") &&
                !JNIHelper.getSdkConfig().channel.equals("douyin")) {
            ATSDK.setNetworkLogDebug(false);
            ATSDK.init(context, adConfig.app_id, adConfig.app_key);
        }
    }

    /***
     * 激励视频
     */
    @Override
    public void showVideo() {
            // Reports the video as completed and sends the reward event straight away.
            // mRewardVideoAd is not used on this path.
            _iAdListeners.doComplete("Video");
            _iAdListeners.sendEvent(AdEventConfig.key.video_reward, AdEventConfig.key.video_reward);
    }

    /***
     * 原生插屏
     */
    @Override
    public void initNativeInterstitial() {
        // Creates and starts loading the default interstitial, the full-screen video and the
        // reward video. It then creates the native interstitial and float icon, whose creation is
        // skipped when their position id is empty.
        initDefaultInterstitialAd();
        initInterstitialVideo();
        initVideo();
        initNativeInsertAd();
        initNativeFloatAd();
    }

    /**
     * 浮标
     */
    public void initNativeFloatAd() {
        try {
            String pid = JNIHelper.getLocalConfigStr("native_floaticon_pos_id");
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "initNativeFloatAd >>>" + pid);
            // An empty or missing native_floaticon_pos_id leaves nativeFloatIconAd null, which
            // both showFloatIcon and showNativeIcon treat as nothing to show.
            if (pid == null || pid.equals("")) return;
            nativeFloatIconAd = new NativeFloatIconAd(this, (Activity) _app, pid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initNativeBanner() {
        try {
            // The key holds a JSON array of position id strings. One NewNativeBannerAd is created
            // per id, in order, but LoadNativeBannerTask loads only the first.
            if (JNIHelper.isLocalConfigKey("native_banner_pos_id")) {
                String posIdsJson = JNIHelper.getLocalConfigStr("native_banner_pos_id");
                JSONArray posIds = new JSONArray(posIdsJson);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: initNativeBanner = >>>>  " + posIds);
                NewNativeBannerAd bannerAd = null;
                bannerList = new ArrayList<NewNativeBannerAd>();

                for (int i = 0; i < posIds.length(); i++) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: initNativeBanner :  id>>>>  " + posIds.get(i));
                    // A non-string array element throws ClassCastException, which the catch below
                    // handles. The list then keeps only the ids before that element, and
                    // initStNativeBanner is skipped.
                    bannerAd = new NewNativeBannerAd(this, (Activity) _app, (String) posIds.get(i), 1, 1,"default");
                    bannerList.add(bannerAd);
                }
            }
            // Settlement banners are initialised here as well, so one call prepares both banner
            // lists.
            initStNativeBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideBanner(String location) {
        // The location argument is ignored: the default, native and settlement banners are all
        // hidden.
        hideDefaultBanner();
        hideNativeBanner();
        hideStNativeAd();
    }

    /**
     * 隐藏默认Banner广告
     */
    public void hideDefaultBanner() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: 隐藏默认Banner广告 >>>> ");
        if (bannerContainer != null) {
            if (bannerContainer.getChildCount() > 0) {
                // INVISIBLE rather than GONE keeps the container's layout space. Nothing changes
                // before a banner view has been added.
                bannerContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 隐藏原生Banner广告
     */
    public void hideNativeBanner() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: 隐藏原生Banner广告 >>>> ");
        if (bannerList != null) {
            for (int i = 0; i < bannerList.size(); i++) {
                NewNativeBannerAd bannerAd = bannerList.get(i);
                bannerAd.hideNativeAd();
            }
        }
    }

    /**
     * 隐藏结算Banner广告
     */
    public void hideStNativeAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: 隐藏结算banner >>>> ");
        if (stBannerList != null) {
            for (int i = 0; i < stBannerList.size(); i++) {
                StNativeBannerAd bannerAd = stBannerList.get(i);
                bannerAd.hideNativeAd();
            }
        }
    }

    @Override
    public void showInterstitial() {
        // Counts calls, not successful shows. onBannerLoaded compares this count with
        // show_custom_banner_close_btn_count to decide whether to add the close button.
        insertAdShowCount++;
        // Only the exact value native selects the native interstitial. A missing key or any other
        // value uses the default interstitial.
        if ("native".equals(JNIHelper.getLocalConfigStr("intersititial_first_ad"))) {
            showNativeInsertAd();
        } else {
            showDefaultInterstitialAd();
        }
    }

    @Override
    public void showNativeMoreGame() {

    }

    @Override
    public void showBanner(String location) {
        // Priority order: the presence of st_native_banner_pos_id wins, then banner_first_ad equal
        // to native, and otherwise the default banner.
        if (JNIHelper.isLocalConfigKey("st_native_banner_pos_id")) {
            showStNativeBannerAd();
        } else if ("native".equals(JNIHelper.getLocalConfigStr("banner_first_ad"))) {
            showNativeBannerAd();
        } else {
            showDefaultBanner();
        }
    }

    @Override
    public void showFullScreenVideo() {
        _iAdListeners.sendEvent(AdEventConfig.key.intersititial_video_request, AdEventConfig.key.intersititial_video_request);
        // Created on first use, so a call made before initNativeInterstitial still has an object
        // to query.
        if (mInterstitialVideoAd == null) {
            initInterstitialVideo();
        }
        // A ready ad is shown. Otherwise a reload is started for next time and the default
        // interstitial is tried now, and any exception from that fallback is ignored.
        if (mInterstitialVideoAd.isAdReady()) {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: showInterstitialVideoAd is ready >>>> ");
            mInterstitialVideoAd.show((Activity) _app);
        }else{
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: showInterstitialVideoAd not  is ready >>>> ");
            mInterstitialVideoAd.load();
            try{
                showDefaultInterstitialAd();
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: showInterstitialVideoAd not  is ready  show default intersitialAd >>>> ");
            }catch (Exception e){

            }
        }
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: showFullScreenVideo >>>> 调用插屏视频广告");
    }


    @Override
    public void showFloatIcon(final int x, final int y) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: showFloatIcon >>>> 显示原生ICON广告"+nativeFloatIconAd);
        // The icon is created on the calling thread, and loading happens on the UI thread. If no
        // id is configured, the icon stays null and only the log line remains.
        if(nativeFloatIconAd==null)initNativeFloatAd();
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeFloatIconAd != null) {
                    _iAdListeners.sendEvent(AdEventConfig.key.native_float_icon_request, AdEventConfig.native_float_icon_request);
                    nativeFloatIconAd.loadNativeAd(x, y);
                }
            }
        });

    }

    @Override
    public void hideFloatIcon() {
        if (nativeFloatIconAd != null) {
            nativeFloatIconAd.hideNativeAd();
        }
    }

    @Override
    public void showNativeIcon(String configStr) {
        // -1 marks a side that is absent from the JSON and is passed to loadNativeAd unchanged.
        int left = -1;
        int right = -1;
        int top = -1;
        int bottom = -1;
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: showNativeIcon >>>> 显示原生ICON广告" + configStr);
        if (nativeFloatIconAd == null)initNativeFloatAd();
        try {
            JSONObject json = new JSONObject(configStr);
            // winSizeWidth and winSizeHeight are fields that default to 1080x1920 and keep their
            // values. A later call without them reuses the last design size sent.
            if (json.has("winSizeWidth")) {
                winSizeWidth = json.getInt("winSizeWidth");
            }
            if (json.has("winSizeHeight")) {
                winSizeHeight = json.getInt("winSizeHeight");
            }
            if (json.has("left")) {
                // Design coordinates are scaled to pixels. For example, with winSizeWidth 1080 and
                // a 720-pixel-wide screen, left 540 gives 720*540/1080 = 360.
                left = (int) (screenWidth * (float) (json.getInt("left")) / winSizeWidth);
            }
            if (json.has("right")) {
                // Uses the same scaling with a different order of operations. With the same sizes,
                // right 270 gives 270/1080*720 = 180.
                right = (int) ((float) (json.getInt("right")) / winSizeWidth * screenWidth);
            }
            if (json.has("top")) {
                // Vertical sides use winSizeHeight. Top 960 with a 1920 design height and a
                // 1280-pixel screen gives 1280*960/1920 = 640.
                top = (int) (screenHeight * (float) (json.getInt("top")) / winSizeHeight);
            }
            if (json.has("bottom")) {
                bottom = (int) (screenHeight * (float) (json.getInt("bottom")) / winSizeHeight);
            }
            // Final copies let the UI-thread Runnable capture the computed margins.
            final int finalTop = top;
            final int finalLeft = left;
            final int finalBottom = bottom;
            final int finalRight = right;
            ((Activity) _app).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (nativeFloatIconAd != null) {
                        nativeFloatIconAd.loadNativeAd(finalTop, finalLeft, finalBottom, finalRight);
                    }
                }
            });
        } catch (Exception e) {
            // Any JSON parse or type error reports native_float_icon_request_error instead of
            // loading the icon.
            e.printStackTrace();
            _iAdListeners.sendEvent(AdEventConfig.key.native_float_icon_request_error, AdEventConfig.native_float_icon_request_error);
        }
    }

    @Override
    public void showPrivacyAgreement() {
        // Shows the consent dialog on every call, unlike showDialogYsxy, which first checks the
        // stored ysxy value.
        ysxy();
    }

    @Override
    public void login() {

    }

    @Override
    public void loginOut() {

    }

    @Override
    public void share() {

    }

    @Override
    public void gotoMiniGameIntent() {

    }

    @Override
    public void gotoYSIntent() {

    }

    /**
     * 退出游戏广告
     */
    @Override
    public void gameExit() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "gameExit >>>> 调用退出游戏");
        try {
            // With exit_ad set to a non-null value and no interstitial video playing, the value
            // selects the exit flow. 1 shows the confirm dialog plus a full-screen video, 2 shows
            // an interstitial plus the dialog, and any other value finishes the Activity.
            if (JNIHelper.isLocalConfigKey("exit_ad")) {
                JNIHelper.getLocalConfigStr("exit_ad");
                // The whole exit flow is skipped while insertVideoIsPlaying is true, so a call
                // made during an interstitial video does nothing.
                if (!JNIHelper.localConfigIsNull("exit_ad") && !insertVideoIsPlaying) {
                    // Restamping splash_time restarts the interval that doRestart measures before
                    // it relaunches the splash screen.
                    LocalTools.setLocalDataLong("splash_time",System.currentTimeMillis());
                    switch (JNIHelper.getLocalConfigInt("exit_ad")) {
                        case 1:
                            // Marks that the full-screen video was started by the exit flow. The
                            // video listener clears this flag on close, end or error.
                            isExitGameFullScreen = true;
                            exitDialog();
                            showFullScreenVideo();
                            LogUtil.debug(JNIHelper.getSdkConfig().adName, "gameExit >>>> 退出弹视频广告");
                            break;
                        case 2:
                            showInterstitial();
                            exitDialog();
                            LogUtil.debug(JNIHelper.getSdkConfig().adName, "gameExit >>>> 退出弹插屏广告");
                            break;
                        default:
                            exitApp();
                    }
                }
            } else {
                // Without exit_ad, the Activity is finished directly only when the channel name
                // occurs as a substring of this list. Other channels get no action.
                if ("taptap、mmy、hykb、douyin、huawei".indexOf(JNIHelper.getSdkConfig().channel) > -1) {
                    exitApp();
                }
            }
        } catch (Exception e) {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "gameExit >>>> 调用退出游戏广告---异常");
            // The same channel rule decides whether an exception in the exit flow still finishes
            // the Activity.
            if ("taptap、mmy、hykb、douyin、huawei".indexOf(JNIHelper.getSdkConfig().channel) > -1) {
                exitApp();
            }
        }
    }

    /**
     * Finishes the Activity by posting the call to the UI thread.
     */
    private void exitApp() {
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Activity) _app).finish();
            }
        });
    }

    /**
     * Builds the confirm dialog on the UI thread. Confirm dismisses it, calls Tracking.exitSdk
     * when a non-empty hotCloudKey is configured, then finishes the Activity. Cancel only
     * dismisses the dialog.
     */
    public void exitDialog() {
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(_app);
                    builder.setMessage("确定要退出吗?");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (adConfig.hotCloudKey != null &&
                                            !adConfig.hotCloudKey.equals("")) {
                                        Tracking.exitSdk();
                                    }
                                    exitApp();
                                }
                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } catch (Exception e) {
                    System.out.println("EOORO >>>>>" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void doStart() {
    }

    @Override
    public void doPause() {

    }

    @Override
    public void doResume() {
        // appwai is false while the app is in the foreground, so InterstitialService runs only
        // between doStop and the next resume or restart.
        JNIHelper.appwai = false;
        ((Activity) _app).stopService(mIntent);
    }

    @Override
    public void doStop() {
        // Marks the app as in the background. While this flag is true, the default interstitial's
        // failure, click, close and error callbacks finish the Activity.
        JNIHelper.appwai = true;
        ((Activity) _app).startService(mIntent);
    }

    @Override
    public void doRestart() {
        try {
            JNIHelper.appwai = false;
            ((Activity) _app).stopService(mIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // splash_time is in milliseconds and the interval is in seconds. With an interval of 60
        // and a stamp 90 s old, 90 >= 60 and isSplash true launch the splash. A set
        // is_splash_market flag also launches it on its own.
        Long splash_time = LocalTools.getLocalDataLong("splash_time");
        try {
            // A missing or unreadable config value falls back to 60 seconds. A value of 0 or less
            // disables only the time-based trigger.
            splash_interval_time = JNIHelper.getLocalConfigInt("splash_interval_time");
        } catch (Exception e) {
            splash_interval_time = 60;
            e.printStackTrace();
        }
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "doRestart: " + JNIHelper.getLocalConfigBool("isSplash"));
        if ((splash_interval_time > 0 &&
                ((System.currentTimeMillis() - splash_time) / 1000) >= splash_interval_time && JNIHelper.getLocalConfigBool("isSplash")) ||
                JNIHelper.is_splash_market) {
            // Restamps the time and clears the market flag before launching, so the next restart
            // must again wait a full interval.
            LocalTools.setLocalDataLong("splash_time",System.currentTimeMillis());
            JNIHelper.is_splash_market=false;
            ((Activity) _app).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Runnable r = new Runnable() {
                        public void run() {
                            _app.startActivity(new Intent(_app, SplashAdShowActivity.class));
                            LogUtil.debug(JNIHelper.getSdkConfig().adName, "show SplashAdShowActivity");
                        }
                    };
                    // The splash Activity is started 500 ms later through a Handler created on the
                    // UI thread.
                    new Handler().postDelayed(r, 500);
                }
            });
        }
    }

    @Override
    public void doDestroy() {
        // The null check and reset make a repeated doDestroy a no-op. Unregistering a receiver
        // that is no longer registered would throw IllegalArgumentException.
        if (receiver != null) {
            _app.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void doNewIntent(Intent intent) {

    }

    @Override
    public void doOnTerminate() {

    }

    /**
     * 原生插屏广告
     */
    public void showNativeInsertAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: showNativeInsertAd >>>> 显示原生插屏广告" + nativeInsertAd);
        // Creates the native interstitial on first use. loadNativeAd then runs on the UI thread
        // and is skipped when no position id is configured.
        if (nativeInsertAd == null) initNativeInsertAd();
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeInsertAd != null) {
                    nativeInsertAd.loadNativeAd();
                }
            }
        });
    }

    /**
     * 原生插屏
     */
    public void initNativeInsertAd() {
        String pid = JNIHelper.getLocalConfigStr("native_intersititial_pos_id");
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "initNativeInsertAd >>>" + pid);
        if (pid == null || pid.equals(""))
            return;
        try {
            nativeInsertAd = new NewNativeInsertAd(this, (Activity) _app, pid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the UI thread, initialises the native banner list if needed, then runs the load task
     * inline through run() rather than on a new thread.
     */
    public void showNativeBannerAd() {
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerList == null) initNativeBanner();
                new LoadNativeBannerTask(ToPonAd.this).run();
            }
        });
    }

    /**
     * Same pattern for settlement banners: initialise stBannerList if null, then load its first
     * entry inline on the UI thread.
     */
    public void showStNativeBannerAd() {
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (stBannerList == null) initStNativeBanner();
                new LoadStNativeBannerTask(ToPonAd.this).run();
            }
        });
    }

    public void initStNativeBanner() {
        try {
            // Same shape as initNativeBanner: the key holds a JSON array of id strings, and one
            // StNativeBannerAd is created per id. A missing key leaves stBannerList null.
            if (JNIHelper.isLocalConfigKey("st_native_banner_pos_id")) {
                String posIdsJson = JNIHelper.getLocalConfigStr("st_native_banner_pos_id");
                JSONArray posIds = new JSONArray(posIdsJson);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: initStNativeBanner = >>>>  " + posIds);
                StNativeBannerAd stbannerAd = null;
                stBannerList = new ArrayList<StNativeBannerAd>();
                for (int i = 0; i < posIds.length(); i++) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: initStNativeBanner :  id>>>>  " + posIds.get(i));
                    stbannerAd = new StNativeBannerAd(this, (Activity) _app, (String) posIds.get(i));
                    stBannerList.add(stbannerAd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built by initDefaultCloseView only when custom_banner_close_size is configured, and added to
     * bannerContainer in onBannerLoaded.
     */
    ImageView mCloseView;

    public void showDefaultBanner() {
        // runOnUiThread runs the init task at once when already on the UI thread and queues it
        // otherwise. LoadBannerTask then posts through the same queue, so the banner view exists
        // before loadAd runs.
        if (mBannerView == null) {
            ((Activity) _app).runOnUiThread(new InitDefaultBannerTask(this));
        }
        new LoadBannerTask(this).run();
    }

    /**
     * Not read or written anywhere in this class.
     */
    String _location = "";
    int insertAdShowCount = 0;
    private int winSizeWidth = 1080;
    private int winSizeHeight = 1920;
    /**
     * Minimum seconds between splash relaunches in doRestart, reloaded from config on each
     * restart.
     */
    public int splash_interval_time = 60;
    /**
     * True from the interstitial video's show callback until it closes, ends or errors. gameExit
     * does nothing while it is set.
     */
    private boolean insertVideoIsPlaying = false;
    private boolean isExitGameFullScreen = false;

    /**
     * 初始化全屏视频
     */
    private void initInterstitialVideo() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "initFullScreenVide>>>>  ");
        String pid = JNIHelper.getLocalConfigStr("unified_intersititial_video_pos_id");
        if (mInterstitialVideoAd == null) {
            mInterstitialVideoAd = new ATInterstitial(_app, pid);
            // The listener keeps insertVideoIsPlaying current and reloads after each close, so the
            // next showFullScreenVideo can find an ad ready.
            mInterstitialVideoAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "onInterstitialVideoLoaded>>>>  ");
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "onInterstitialVideoLoadFail:\\n\"  " + adError.printStackTrace());
                }
                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "onInterstitialVideoClicked:\\n\"  " + atAdInfo.toString());
                    // Clicks and shows are reported to Tracking, tagged with the ad source id,
                    // only when adConfig has a non-empty hotCloudKey.
                    if (adConfig.hotCloudKey != null &&
                            !adConfig.hotCloudKey.equals("")) {
                        Tracking.setAdClick("csj", atAdInfo.getAdsourceId());
                    }
                }
                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    insertVideoIsPlaying = true;
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "onInterstitialVideoShow:\\n\"  " + atAdInfo.toString());

                    if (adConfig.hotCloudKey != null &&
                            !adConfig.hotCloudKey.equals("")) {
                        Tracking.setAdShow("csj", atAdInfo.getAdsourceId(), "1");
                    }
                }
                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    insertVideoIsPlaying = false;
                    if (isExitGameFullScreen) {
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "onInterstitialVideoClose:\\n\"  ");
                    }
                    isExitGameFullScreen = false;
                    mInterstitialVideoAd.load();
                }
                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "onInterstitialVideoVideoStart:\\n\"  " + atAdInfo.toString());
                }
                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                    insertVideoIsPlaying = false;
                    isExitGameFullScreen = false;
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "onInterstitialVideoVideoEnd:\\n\"  " + atAdInfo.toString());
                }
                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    insertVideoIsPlaying = false;
                    isExitGameFullScreen = false;
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "onInterstitialVideoVideoError:\\n\"  " + adError.printStackTrace());
                }
            });
            mInterstitialVideoAd.load();
        }
    }

    /**
     * 初始化横幅广告
     */
    final void initDefaultBannerAd() {
        String id = JNIHelper.getLocalConfigStr("banner_pos_id");
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: initDefaultBannerAd >>>> banner_pos_id=" + id);
        RelativeLayout.LayoutParams blp = null;
        int screenOrientation = this._app.getResources().getConfiguration().orientation;
        // Landscape uses a fixed 380x80 dp slot centred horizontally. Portrait and any other
        // orientation use full width and content height.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            blp = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(_app, 380),// 广告宽度
                    DensityUtil.dip2px(_app, 80));// 广告高度
            blp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: initDefaultBannerAd >>>>ORIENTATION_LANDSCAPE");
        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            blp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            blp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // Every layout variant is aligned to the bottom of bannerContainer.
        blp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mBannerView = new ATBannerView(_app);
        mBannerView.setPlacementId(id);
        // The optional default_banner_margin_bottom value, in dp, is applied as bottom padding on
        // the whole container.
        if (JNIHelper.isLocalConfigKey("default_banner_margin_bottom")) {
            int bottom = JNIHelper.getLocalConfigInt("default_banner_margin_bottom");
            bannerContainer.setPadding(0, 0, 0, DensityUtil.dip2px(_app, bottom));
        }
        bannerContainer.addView(mBannerView, blp);
        // The container stays GONE until LoadBannerTask finds this child and makes it visible.
        bannerContainer.setVisibility(View.GONE);
        initDefaultCloseView();
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "initDefaultBannerAd", "onBannerLoaded=");
                // The close-button logic runs only when custom_banner_close_size is set. If
                // show_custom_banner_close_btn_count is also set, insertAdShowCount must exceed
                // it: with a count of 2, two calls return early and a third adds the button.
                if (JNIHelper.isLocalConfigKey("custom_banner_close_size")) {
                    if (JNIHelper.isLocalConfigKey("show_custom_banner_close_btn_count")) {
                        int showCount = JNIHelper.getLocalConfigInt("show_custom_banner_close_btn_count");
                        if (insertAdShowCount <= showCount) {
                            LogUtil.debug(JNIHelper.getSdkConfig().adName, "当前插屏展示次数：" + insertAdShowCount + " 未达到关闭按钮显示要求：" + showCount);
                            return;
                        }
                    }
                    int closeSize = DensityUtil.dip2px(_app, JNIHelper.getLocalConfigInt("custom_banner_close_size"));
                    // A view can have only one parent, so the button is added once and kept
                    // through later banner loads.
                    if (mCloseView.getParent() == null) {
                        // These RelativeLayout params replace the FrameLayout params set in
                        // initDefaultCloseView when the view is added.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeSize, closeSize);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        bannerContainer.addView(mCloseView, params);
                    }
                }

            }

            @Override
            public void onBannerFailed(AdError adError) {
                try{
                    // Falls back to the native banner only when banner_first_ad is exactly
                    // default. Any exception from that fallback is ignored.
                    String firstAd = JNIHelper.getLocalConfigStr("banner_first_ad");
                    if(firstAd!=null&&firstAd.equals("default")){
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认Banner显示异常，显示原生Banner！>>>>>>>");
                        showNativeBannerAd();
                    }
                }catch (Exception e){

                }
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAd    onBannerFailed：" + adError.printStackTrace());

            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                LogUtil.debug("initDefaultBannerAd: onBannerClicked >>>> ");
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                LogUtil.debug("initDefaultBannerAd  onBannerShow:" + atAdInfo.toString());

            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                LogUtil.debug("initDefaultBannerAd  onBannerClose:" + atAdInfo.toString());

            }
            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                LogUtil.debug("initDefaultBannerAd   onBannerAutoRefreshed:" + atAdInfo.toString());

            }
            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                LogUtil.debug("initDefaultBannerAd    onBannerAutoRefreshFail" + adError.getCode());

            }
        });
    }

    private void initDefaultCloseView() {
        // Nothing is built without custom_banner_close_size. The ImageView is created once and
        // reused across calls.
        if (JNIHelper.isLocalConfigKey("custom_banner_close_size")) {
            int closeSize = DensityUtil.dip2px(_app, JNIHelper.getLocalConfigInt("custom_banner_close_size"));
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "initDefaultCloseView >>>> custom_banner_close_size" + closeSize);
            if (mCloseView == null) {
                mCloseView = new ImageView(_app);
                mCloseView.setImageResource(R.drawable.ad_close);
                int p = DensityUtil.dip2px(_app, 5);
                mCloseView.setPadding(p, p, p, p);
                int marginBottom = DensityUtil.dip2px(_app, 5);
                int marginRight = DensityUtil.dip2px(_app, 15);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        closeSize, closeSize
                );
                layoutParams.bottomMargin = marginBottom;
                layoutParams.rightMargin = marginRight;
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                mCloseView.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Maps a location string to its native banner config object, filled by initArrayJsonObject.
     */
    Map<String, JSONObject> bannerConfig = new HashMap<>();

    public void initArrayJsonObject() {
        try {
            JSONArray arrayJs = JNIHelper.getLocalConfigJSONArray("native_banner_configs");
            if (arrayJs != null) {
                for (int i = 0; i < arrayJs.length(); i++) {
                    // A later entry with the same location replaces an earlier one. A non-object
                    // element throws ClassCastException and stops the loop, keeping the entries
                    // already added.
                    JSONObject json = (JSONObject) arrayJs.get(i);
                    bannerConfig.put(json.getString("location"), json);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDefaultInterstitialAd() {
        if (mInterstitialAd == null) {
            initDefaultInterstitialAd();
        }
        // When no ad is ready, showOnLoad makes the next onInterstitialAdLoaded show the ad once.
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show((Activity) _app);
        } else {
            showOnLoad = true;
            mInterstitialAd.load();
        }
    }

    /**
     * Set by showDefaultInterstitialAd when no ad is ready, and cleared by the next load callback
     * that shows the ad.
     */
    private boolean showOnLoad = false;

    /**
     * 初始化插屏广告
     */
    public void initDefaultInterstitialAd() {
        final String adId = JNIHelper.getLocalConfigStr("intersititia_pos_id");
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认插屏广告: initDefaultInterstitialAd >>>> adId:" + adId);
        // Created only once. The load starts immediately so that a later showDefaultInterstitialAd
        // can find an ad ready.
        if(mInterstitialAd==null){
            mInterstitialAd = new ATInterstitial(_app,adId);
            mInterstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认插屏广告  onInterstitialAdLoaded");
                    if (showOnLoad) {
                        // Cleared before showing, so one request produces at most one automatic
                        // show.
                        showOnLoad = false;
                        mInterstitialAd.show((Activity) _app);
                    }
                }
                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认插屏广告  onInterstitialAdLoadFail:\n" + adError.printStackTrace());
                    // While appwai is true, meaning after doStop, this load failure finishes the
                    // Activity; click, close and video error do the same below.
                    if (JNIHelper.appwai) {
                        ((Activity) _app).finish();
                    }
                }
                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    _iAdListeners.sendEvent(AdEventConfig.key.intersititial_click_success, AdEventConfig.key.intersititial_click_success);
                    if (JNIHelper.appwai) {
                        ((Activity) _app).finish();
                    }
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认插屏广告   onInterstitialAdClicked:\n" + atAdInfo.toString());
                }
                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    _iAdListeners.sendEvent(AdEventConfig.key.intersititial_show_success, AdEventConfig.key.intersititial_show_success);
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认插屏广告    onInterstitialAdShow:\n" + atAdInfo.toString());
                }
                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认插屏广告   onInterstitialAdClose:\n" + atAdInfo.toString());
                    // Reloading after each close keeps an ad ready for the next call.
                    mInterstitialAd.load();
                    if (JNIHelper.appwai) {
                        ((Activity) _app).finish();
                    }
                }
                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认插屏广告    onInterstitialAdVideoStart:\n" + atAdInfo.toString());
                }
                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认插屏广告   onInterstitialAdVideoEnd:\n" + atAdInfo.toString());
                }
                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    _iAdListeners.sendEvent(AdEventConfig.key.intersititial_show_error, AdEventConfig.intersititial_show_error + "adId=" + adId + "code=" + adError.getCode() + "msg" + adError.getDesc());
                    if (JNIHelper.appwai) {
                        ((Activity) _app).finish();
                    }
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认插屏广告   onInterstitialAdVideoError:\n" + adError.printStackTrace());
                }
            });
            mInterstitialAd.load();
        }
    }

    /**
     * 初始化激励视频
     */
    public void initVideo() {
        // Unlike the interstitials, each call replaces mRewardVideoAd with a new instance and its
        // own listener, then starts a load.
        String pid = JNIHelper.getLocalConfigStr("video_pos_id");
        mRewardVideoAd = new ATRewardVideoAd(_app, pid);
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "激励视频广告ID:"+pid);

        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "激励视频广告  onRewardedVideoAdLoaded");
                // isVideo becomes true only after a play failure, and from then on each completed
                // load is shown immediately.
                if(isVideo){
                    mRewardVideoAd.show((Activity) _app);
                }
            }
            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // No fill sends the video_no_data event with the error code and tells the game the
                // video failed.
                _iAdListeners.sendEvent(AdEventConfig.key.video_no_data, AdEventConfig.key.video_no_data + adError.getCode());
                _iAdListeners.doFail("Video","暂无视频广告");
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "激励视频广告   onRewardedVideoAdFailed error:" + adError.printStackTrace());
            }
            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "激励视频广告   onRewardedVideoAdPlayStart:\n" + atAdInfo.toString());
            }
            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "激励视频广告   onRewardedVideoAdPlayEnd:\n" + atAdInfo.toString());
            }
            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                // A play failure sets isVideo and reloads, so the retried ad shows itself as soon
                // as it has loaded.
                isVideo = true;
                mRewardVideoAd.load();
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "激励视频广告   onRewardedVideoAdPlayFailed error:" + adError.printStackTrace());
            }
            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "激励视频广告   onRewardedVideoAdClosed:\n" + atAdInfo.toString());
                // Closing the video while videostate is still true, meaning no reward has been
                // given, reports doFail.
                if (videostate) {
                    _iAdListeners.doFail("Video","必须要观看完视频才能获取奖励！");
                }
            }
            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "激励视频广告   onRewardedVideoAdPlayClicked:\n" + atAdInfo.toString());
            }
            @Override
            public void onReward(ATAdInfo atAdInfo) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "激励视频广告   onReward:\n" + atAdInfo.toString());
                // Clears videostate before reporting completion, so the close that follows does
                // not also report a failure.
                videostate = false;
                _iAdListeners.doComplete("Video");
                _iAdListeners.sendEvent(AdEventConfig.key.video_reward, AdEventConfig.key.video_reward);
            }
        });
        mRewardVideoAd.load();
    }
    public void checkAndRequestPermissions() {
        // Each of the four permissions that is not yet granted is queued, and all of them are
        // requested in one call. When every permission is granted, nothing is requested.
        if (ActivityCompat.checkSelfPermission(_app, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(_app, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(_app, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.INTERNET);
        }
        if (ActivityCompat.checkSelfPermission(_app, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (mNeedRequestPMSList.size() != 0) {
            String[] permissions = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(permissions);
            ActivityCompat.requestPermissions((Activity) _app, permissions, REQUEST_PERMISSIONS_CODE);
        }
    }

    public void showDialogYsxy() {
        Log.w(JNIHelper.getSdkConfig().adName, "showDialogYsxy: " + LocalTools.getLocalDataStr("ysxy").equals("true"));
        // The dialog appears only when the stored ysxy value is not exactly true. Accepting in
        // ysxy stores that value.
        if (!LocalTools.getLocalDataStr("ysxy").equals("true")) {
            ysxy();
        }

    }

    /**
     * Holds the shown dialog so that the accept handler can dismiss it.
     */
    private AlertDialog alertd = null;

    private void ysxy() {
        AlertDialog.Builder builder = new AlertDialog.Builder(_app);
        LayoutInflater inflater = ((Activity) _app).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.ysxy_layout, null);
        TextView privacyText = dialogView.findViewById(R.id.text5);
        privacyText.setClickable(true);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy link opens WebActivity without extras, while the user-agreement link
                // below adds jumpType=userText.
                Intent intent = new Intent();
                intent.setClass(_app, WebActivity.class);
                _app.startActivity(intent);
                Log.w(JNIHelper.getSdkConfig().adName, "showDialogYsxy: 查看隐私政策 ");
            }
        });
        TextView userAgreementText = dialogView.findViewById(R.id.userText);
        userAgreementText.setClickable(true);
        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(_app, WebActivity.class);
                intent.putExtra("jumpType", "userText");
                _app.startActivity(intent);
                Log.w(JNIHelper.getSdkConfig().adName, "showDialogYsxy: 查看用户协议 ");
            }
        });
        TextView dialog_no = dialogView.findViewById(R.id.dialog_no);
        dialog_no.setClickable(true);
        // Declining only shows a centred toast and leaves the dialog open.
        dialog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w(JNIHelper.getSdkConfig().adName, "showDialogYsxy: 不同意隐私政策 退出游戏 ");
                Toast toast = Toast.makeText(_app, "您需要阅读并同意才可以使用本应用", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        TextView dialog_yes = dialogView.findViewById(R.id.dialog_yes);
        dialog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting stores ysxy=true, which makes showDialogYsxy skip the dialog
                // afterwards, then dismisses it.
                LocalTools.setLocalDataStr("ysxy", "true");
                if (alertd != null) {
                    alertd.dismiss();
                }
                Log.w(JNIHelper.getSdkConfig().adName, "showDialogYsxy: 同意隐私政策继续游戏 ");
            }
        });
        builder.setView(dialogView);
        alertd = builder.show();
        // Outside portrait orientation, the dialog height is fixed at 350 dp while its width wraps
        // the content.
        if(!JNIHelper.getSdkConfig().screenOrientation.equals("portrait")){
            alertd.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(_app,350));

        }
    }
}
