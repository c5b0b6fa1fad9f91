/*
 * The contract an ad adapter fills: the game's ad, login, share and exit calls, and the activity
 * and application lifecycle callbacks. SdkManager.init calls doApplication, then init, then
 * initNativeInterstitial and initNativeBanner, in that order.
 */
package com.velsavex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * What the SDK asks of an ad adapter: the game's calls and its lifecycle, handed on by SdkManager.
 */
public interface IAd {
    /**
     * SdkManager passes the listeners in this order, which differs from its own parameter order.
     */
    void init(Context context, IPayListeners iPayListeners, IAdListeners iAdListeners,
              IShareListeners iShareListeners, ILoginListeners iLoginListeners);

    void doAttachBaseContext(Context context);

    void doOnConfigurationChanged(Configuration newConfig);

    void doOnLowMemory();

    void doOnTrimMemory();

    void doApplication(Context context);

    void showVideo();

    void initNativeInterstitial();

    void initNativeBanner();

    void hideBanner(String location);

    void showInterstitial();

    void showNativeMoreGame();

    void showBanner(String location);

    void showFullScreenVideo();

    void showFloatIcon(int x, int y);

    /**
     * JNIHelper.hideFloatIcon calls this only once SdkManager has an adapter.
     */
    void hideFloatIcon();

    void showNativeIcon(String configStr);

    void showPrivacyAgreement();

    void login();

    void loginOut();

    void share();

    void gotoMiniGameIntent();

    void gotoYSIntent();

    void gameExit();

    void doStart();

    void doPause();

    void doResume();

    void doStop();

    void doRestart();

    void doDestroy();

    void doNewIntent(Intent intent);

    void doOnTerminate();
}
