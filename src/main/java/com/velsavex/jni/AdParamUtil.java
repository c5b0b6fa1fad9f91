/*
 * Reads sdk_config.json from the assets into JNIHelper's static settings: the SDK settings, one
 * AdConfig per entry under ads, and the local object. SdkApplication.onCreate calls it at process
 * start.
 */
package com.velsavex.jni;

import android.content.Context;

import com.velsavex.Local.LocalTools;
import com.velsavex.configs.AdConfig;
import com.velsavex.configs.SdkConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;

/**
 * Loads the SDK's config file (assets/sdk_config.json) into JNIHelper.
 */
public class AdParamUtil {
    public static final String CONFIG_FILE = "sdk_config.json";

    public static void initAdConfig(Context context) {
        LocalTools.init(context);
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded only after all of them are read, so a multi-byte UTF-8
            // character split across two 4096-byte reads stays whole.
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            SdkConfig sdkConfig = new SdkConfig();
            // getString throws when a key is missing, so channel, adName, screenOrientation and
            // gameActivity are required, and so are ads and local.
            sdkConfig.channel = json.getString("channel");
            sdkConfig.adName = json.getString("adName");
            sdkConfig.screenOrientation = json.getString("screenOrientation");
            sdkConfig.gameActivity = json.getString("gameActivity");
            JNIHelper.sdkConfig = sdkConfig;
            JSONObject ads = json.getJSONObject("ads");
            // The map is cleared only after ads is found, so a reload replaces the old entries
            // instead of merging with them; a field missing from an entry becomes an empty string
            // through optString.
            JNIHelper.adConfigs.clear();
            for (Iterator<String> names = ads.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONObject ad = ads.getJSONObject(name);
                AdConfig adConfig = new AdConfig();
                adConfig.app_id = ad.optString("app_id");
                adConfig.app_key = ad.optString("app_key");
                adConfig.hotCloudKey = ad.optString("hotCloudKey");
                JNIHelper.adConfigs.put(name, adConfig);
            }
            JNIHelper.localConfig = json.getJSONObject("local");
        } catch (Exception e) {
            // Any failure surfaces as an IllegalStateException, which stops the app when it comes
            // from SdkApplication.onCreate.
            throw new IllegalStateException("Cannot load " + CONFIG_FILE, e);
        }
    }
}
