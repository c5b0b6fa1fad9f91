package com.velsavex.ad.topon;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.velsavex.common.LogUtil;
import com.velsavex.jni.JNIHelper;

/**
 * Shows the splash ad of the config's splash_pos_id. When it ends or fails, a cold start goes on to
 * the game's activity; over a running game (doRestart) this activity just finishes.
 */
public class SplashAdShowActivity extends Activity {

    private ATSplashAd splashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_show);
        final ViewGroup container = findViewById(R.id.splash_ad_container);
        splashAd = new ATSplashAd(this, JNIHelper.getLocalConfigStr("splash_pos_id"), new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                splashAd.show(SplashAdShowActivity.this, container);
            }

            @Override
            public void onNoAdError(AdError adError) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "splash onNoAdError: " + adError.getFullErrorInfo());
                goOn();
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "splash onAdShow: " + atAdInfo);
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo) {
                goOn();
            }
        });
        splashAd.loadAd();
    }

    /**
     * On a cold start YsxyActivity has finished, so this activity is the root of its task.
     */
    private void goOn() {
        if (isTaskRoot()) {
            JNIHelper.curActivityToActivity(this, JNIHelper.getSdkConfig().gameActivity);
        } else {
            finish();
        }
    }
}
