/* Stand-in for the host game, which is not here: it starts the SDK and hands it its lifecycle and
 * back press, and does nothing else. */
package com.example.game;

import ad.sdk.core.SdkManager;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.velsavex.sdk.IAd;
import com.velsavex.sdk.IAdListeners;
import com.velsavex.sdk.ILoginListeners;
import com.velsavex.sdk.IPayListeners;
import com.velsavex.sdk.IShareListeners;

public class GameActivity extends Activity {
    private static final String TAG = "GameActivity";
    private IAd iAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkManager.isLog(true);
        SdkManager.init(this, new IAdListeners() {
            @Override
            public void doComplete(String type) {
                Log.i(TAG, "doComplete " + type);
            }

            @Override
            public void doFail(String type, String msg) {
                Log.i(TAG, "doFail " + type + " " + msg);
            }

            @Override
            public void sendEvent(String eventId, String msg) {
                Log.i(TAG, "sendEvent " + eventId + " " + msg);
            }
        }, new IPayListeners() {
        }, new ILoginListeners() {
        }, new IShareListeners() {
        });
        iAd = SdkManager.getIAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        iAd.doResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        iAd.doStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        iAd.doRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        iAd.doDestroy();
    }

    @Override
    public void onBackPressed() {
        iAd.gameExit();
    }
}
