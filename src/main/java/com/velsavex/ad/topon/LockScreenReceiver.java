package com.velsavex.ad.topon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velsavex.jni.JNIHelper;

/**
 * On unlock while the game is in the background, shows an out-of-app interstitial (LoMainActivity).
 */
public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && JNIHelper.appwai) {
            Intent lo = new Intent(context, LoMainActivity.class);
            lo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lo);
        }
    }
}
