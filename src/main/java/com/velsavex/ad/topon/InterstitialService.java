package com.velsavex.ad.topon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the game is in the background (from doStop until doResume or doRestart).
 */
public class InterstitialService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
