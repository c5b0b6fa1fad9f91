/*
 * Sets up one ad adapter for the game and forwards the game's calls to it. init must run before
 * showInterstitial, since iAd stays null until then.
 */
package ad.sdk.core;

import android.app.Activity;

import com.velsavex.ad.topon.ToPonAd;
import com.velsavex.common.LogUtil;
import com.velsavex.sdk.IAd;
import com.velsavex.sdk.IAdListeners;
import com.velsavex.sdk.ILoginListeners;
import com.velsavex.sdk.IPayListeners;
import com.velsavex.sdk.IShareListeners;

/**
 * The game's entry to the SDK: starts the ad adapter and hands the game's calls to it.
 */
public class SdkManager {
    /**
     * Null until init runs; JNIHelper.hideFloatIcon checks for that through getIAd.
     */
    private static IAd iAd;

    public static void isLog(boolean log) {
        LogUtil.isLog = log;
    }

    public static void init(Activity activity, IAdListeners adListeners, IPayListeners payListeners,
                            ILoginListeners loginListeners, IShareListeners shareListeners) {
        // A second init builds a new adapter and replaces the first.
        iAd = new ToPonAd();
        iAd.doApplication(activity.getApplicationContext());
        // IAd.init takes the listeners in the order pay, ad, share, login, not in this method's
        // order.
        iAd.init(activity, payListeners, adListeners, shareListeners, loginListeners);
        iAd.initNativeInterstitial();
        iAd.initNativeBanner();
    }

    public static void showInterstitial() {
        iAd.showInterstitial();
    }

    public static IAd getIAd() {
        return iAd;
    }
}
