/*
 * Drives ToPonAd the way a game does, through SdkManager.init with a recording Listeners, and
 * checks the result in the activity's view tree, in the dialogs Robolectric has seen and in the
 * listener log. Every test starts in setUp from cleared static overlay containers and a fresh,
 * fully set-up WebActivity. Tests change JNIHelper.localConfig before start() to pick which ad is
 * tried first or to blank a placement id so that its load fails and the fallback path runs. Loads
 * are answered by main-looper tasks, so run(10) must follow a show before anything can be
 * asserted.
 */
package com.velsavex.ad.topon;

import static com.velsavex.ad.topon.TestSupport.find;
import static com.velsavex.ad.topon.TestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ad.sdk.core.SdkManager;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.banner.api.ATNativeBannerView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.velsavex.Local.LocalTools;
import com.velsavex.jni.JNIHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/**
 * Jobs 4 to 12: the SDK started by a game through SdkManager.init, and ToPonAd's ads.
 */
@RunWith(RobolectricTestRunner.class)
public class ToPonAdTest {

    private Activity activity;
    private TestSupport.Listeners listeners;
    private ToPonAd ad;

    @Before
    public void setUp() throws Exception {
        // Without this, the static containers would still be attached to the previous test's
        // activity and the new ads would be added there.
        TestSupport.resetStatics();
        // setup() takes the activity through create, start, resume and visible, so its decor view
        // is attached and isShown() can be true.
        activity = Robolectric.buildActivity(WebActivity.class).setup().get();
    }

    /**
     * Starts the SDK as a game does and lets the preloads answer.
     */
    private ToPonAd start() {
        // Some tests call start() twice, and each call replaces both the listeners and the ad the
        // helpers read.
        listeners = new TestSupport.Listeners();
        SdkManager.init(activity, listeners, null, null, null);
        ad = (ToPonAd) SdkManager.getIAd();
        // The stub SDK posts each load result to the main looper, so the preloads started by init
        // only answer here.
        run(10);
        return ad;
    }

    /**
     * Stub ads label their views with the placement id, for example "Banner " + id, so a substring
     * of the id is enough to find them.
     */
    private boolean shown(String text) {
        for (TextView view : find(activity.getWindow().getDecorView(), TextView.class)) {
            if (view.isShown() && view.getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    private boolean nativeBannerShown() {
        for (ATNativeBannerView view : find(activity.getWindow().getDecorView(), ATNativeBannerView.class)) {
            if (view.isShown()) {
                return true;
            }
        }
        return false;
    }

    /**
     * mBannerView stays null until the default banner is first created, which is why the null
     * check comes first.
     */
    private boolean defaultBannerShown() {
        return ad.mBannerView != null && ad.mBannerView.isShown();
    }

    /**
     * The text of the showing dialog that holds text, or null.
     */
    private TextView dialogText(String text) {
        // getShownDialogs lists every dialog ever shown, dismissed ones included, so each is
        // checked for isShowing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                for (TextView view : find(dialog.getWindow().getDecorView(), TextView.class)) {
                    // The visibility of the TextView itself is not checked here, only that its
                    // dialog is showing.
                    if (view.getText().toString().contains(text)) {
                        return view;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void sdkStartAddsOverlaysRegistersTheLockReceiverAndAsksPermissions() {
        start();
        // The overlay is nested two levels below the activity's content frame: bannerContainer
        // sits inside a root container that is added to android.R.id.content.
        assertSame(activity.findViewById(android.R.id.content), ad.bannerContainer.getParent().getParent());
        // The receiver is registered on the application context, so the application shadow is the
        // one that sees it.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_USER_PRESENT)));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)));
    }

    @Test
    public void showBannerShowsTheSettlementBannerWhenConfigured() {
        // With the default config, showBanner picks the settlement banner, and neither the native
        // banner nor the default banner view is ever created.
        start().showBanner("home");
        run(10);
        assertTrue(shown("b_settlement_banner_sample"));
        assertFalse(nativeBannerShown());
        assertNull(ad.mBannerView);
    }

    @Test
    public void settlementBannerFailureFallsBackByBannerFirstAd() throws Exception {
        // A JSON array holding one empty id makes the settlement banner load fail, and
        // banner_first_ad then picks the fallback.
        JNIHelper.localConfig.put("st_native_banner_pos_id", "[\"\"]");
        JNIHelper.localConfig.put("banner_first_ad", "native");
        start().showBanner("home");
        run(10);
        assertTrue(nativeBannerShown());
        assertFalse(defaultBannerShown());

        // The same ad object is shown again after the config change, so the fallback choice is
        // read on each showBanner call.
        JNIHelper.localConfig.put("banner_first_ad", "default");
        ad.showBanner("home");
        run(10);
        assertTrue(defaultBannerShown());
    }

    @Test
    public void nativeFirstBannerFailureFallsBackToTheDefaultBanner() throws Exception {
        // Removing the settlement id skips that step, so banner_first_ad alone decides which
        // banner is tried first.
        JNIHelper.localConfig.remove("st_native_banner_pos_id");
        JNIHelper.localConfig.put("native_banner_pos_id", "[\"\"]");
        JNIHelper.localConfig.put("banner_first_ad", "native");
        start().showBanner("home");
        run(10);
        assertFalse(nativeBannerShown());
        assertTrue(defaultBannerShown());
    }

    @Test
    public void defaultBannerFailureFallsBackToTheNativeBanner() throws Exception {
        JNIHelper.localConfig.remove("st_native_banner_pos_id");
        // The empty id makes the stub default banner fail through AdError.forPlacement, and the
        // native banner takes over.
        JNIHelper.localConfig.put("banner_pos_id", "");
        start().showBanner("home");
        run(10);
        assertFalse(defaultBannerShown());
        assertTrue(nativeBannerShown());
    }

    @Test
    public void hideBannerHidesEveryKind() {
        start().showStNativeBannerAd();
        ad.showNativeBannerAd();
        run(10);
        ad.showDefaultBanner();
        run(10);
        assertTrue(shown("b_settlement_banner_sample") && nativeBannerShown() && defaultBannerShown());
        // No run() follows, so hiding happens at once for all three kinds and does not wait on the
        // looper.
        ad.hideBanner("home");
        assertFalse(shown("b_settlement_banner_sample") || nativeBannerShown() || defaultBannerShown());
    }

    @Test
    public void defaultBannerCloseButtonAfterEnoughInterstitials() throws Exception {
        // With a close-button count of 1, the button stays detached after the first show. It is
        // only attached once two interstitial calls have pushed the counter past 1.
        JNIHelper.localConfig.put("custom_banner_close_size", 20);
        JNIHelper.localConfig.put("show_custom_banner_close_btn_count", 1);
        start().showDefaultBanner();
        run(10);
        assertNull(ad.mCloseView.getParent());
        ad.showInterstitial();
        ad.showInterstitial();
        ad.showDefaultBanner();
        run(10);
        assertSame(ad.bannerContainer, ad.mCloseView.getParent());
    }

    @Test
    public void interstitialShowsOnLoadWhenNotReadyAndAtOnceWhenReady() {
        // init is called without run(), so the interstitial is not yet loaded when it is asked
        // for. It is shown later, on the load callback.
        listeners = new TestSupport.Listeners();
        SdkManager.init(activity, listeners, null, null, null);
        SdkManager.showInterstitial();
        assertNull(dialogText("b_interstitial_sample"));
        // This run lets the load finish, and the pending show happens in that same callback.
        run(10);
        TextView text = dialogText("b_interstitial_sample");
        assertTrue(listeners.log.contains("event intersititial_show_success"));
        text.performClick();
        assertTrue(listeners.log.contains("event intersititial_click_success"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).dismiss();
        // After the dismiss, this run lets the next interstitial preload, so the following show
        // needs no run() before its assertion.
        run(10);
        SdkManager.showInterstitial();
        assertNotNull(dialogText("b_interstitial_sample"));
    }

    @Test
    public void nativeFirstInterstitialShowsTheNativeInsertAndFallsBackOnFailure() throws Exception {
        // Native first: the interstitial call puts up the native insert overlay and no default
        // interstitial dialog.
        JNIHelper.localConfig.put("intersititial_first_ad", "native");
        start().showInterstitial();
        run(10);
        assertTrue(shown("b_native_interstitial_sample"));
        assertNull(dialogText("b_interstitial_sample"));

        // A second insert with an empty placement, owned by the same ad, fails its load, and the
        // failure falls back to the default interstitial.
        new NewNativeInsertAd(ad, activity, "").loadNativeAd();
        run(10);
        assertNotNull(dialogText("b_interstitial_sample"));
    }

    @Test
    public void fullScreenVideoShowsAndFallsBackToTheDefaultInterstitial() throws Exception {
        // No run() is needed because start() already let the preload finish, so the video dialog
        // shows at once.
        start().showFullScreenVideo();
        assertNotNull(dialogText("b_fullscreen_video_sample"));
        assertTrue(listeners.log.contains("event intersititial_video_request"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).dismiss();
        // With the video id blanked, a second start() preloads nothing, and the show falls back to
        // the default interstitial dialog.
        JNIHelper.localConfig.put("unified_intersititial_video_pos_id", "");
        start().showFullScreenVideo();
        assertNull(dialogText("b_fullscreen_video_sample"));
        assertNotNull(dialogText("b_interstitial_sample"));
    }

    @Test
    public void showVideoReportsCompletionAndReward() {
        start().showVideo();
        // The whole log is compared, so exactly these two entries, in this order, are expected.
        assertEquals(Arrays.asList("complete Video", "event video_reward"), listeners.log);
    }

    @Test
    public void rewardedAdRewardsAndFailsWithoutReward() throws Exception {
        start().mRewardVideoAd.show(activity);
        assertEquals(Arrays.asList("complete Video", "event video_reward"), listeners.log);

        ad.initVideo();
        ad.videostate = true;
        listeners.log.clear();
        ((ATRewardVideoListener) TestSupport.field(ad.mRewardVideoAd, "listener")).onRewardedVideoAdClosed(new ATAdInfo("video"));
        assertEquals(Arrays.asList("fail Video 必须要观看完视频才能获取奖励！"), listeners.log);

        // With an empty id, the rebuilt rewarded ad fails on the looper. It logs the no-data event
        // before the failure, and the order is asserted.
        JNIHelper.localConfig.put("video_pos_id", "");
        ad.initVideo();
        listeners.log.clear();
        run(10);
        assertEquals(Arrays.asList("event video_no_data", "fail Video 暂无视频广告"), listeners.log);
    }

    @Test
    public void nativeInsertOverlayClosesWithItsButton() throws Exception {
        start().showNativeInsertAd();
        run(10);
        assertTrue(shown("b_native_interstitial_sample"));
        // nativeInsertAd and its mCloseView are private, so they are read by reflection.
        View close = (View) TestSupport.field(TestSupport.field(ad, "nativeInsertAd"), "mCloseView");
        assertTrue(close.isShown());
        close.performClick();
        assertFalse(shown("b_native_interstitial_sample"));
    }

    @Test
    public void nativeInsertSkipCountdownRevealsTheCloseButton() throws Exception {
        // A close time of 3 keeps the close button INVISIBLE (not GONE) behind a countdown ending
        // in "| skip". After run(3000), which is 300 ten-millisecond steps, the button shows and
        // the countdown hides.
        JNIHelper.localConfig.put("show_native_close_btn_time", 3);
        start().showNativeInsertAd();
        run(10);
        Object insert = TestSupport.field(ad, "nativeInsertAd");
        View close = (View) TestSupport.field(insert, "mCloseView");
        TextView skip = (TextView) TestSupport.field(insert, "skipView");
        assertEquals(View.INVISIBLE, close.getVisibility());
        assertTrue(skip.isShown());
        assertTrue(skip.getText().toString().endsWith("| skip"));
        run(3000);
        assertTrue(close.isShown());
        assertFalse(skip.isShown());
    }

    @Test
    public void floatIconShowsWhereAskedAndHides() {
        start().showFloatIcon(10, 20);
        run(10);
        assertTrue(listeners.log.containsAll(Arrays.asList(
                "event native_float_icon_request", "event native_float_icon_request_success")));
        View icon = activity.findViewById(R.id.native_icon);
        assertTrue(icon.isShown());
        // The margins sit on the icon's great-grandparent, the positioned container.
        View container = (View) icon.getParent().getParent().getParent();
        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) container.getLayoutParams();
        // showFloatIcon takes dp, so 10 and 20 are compared after dip2px.
        assertEquals(NativeFloatIconAd.dip2px(activity, 10), params.leftMargin);
        assertEquals(NativeFloatIconAd.dip2px(activity, 20), params.topMargin);

        ad.hideFloatIcon();
        assertFalse(icon.isShown());

        // showNativeIcon sets bottomMargin rather than topMargin. Its JSON values are compared
        // against raw pixel halves of the screen, not dp.
        ad.showNativeIcon("{\"left\":540,\"bottom\":960}");
        run(10);
        params = (android.widget.RelativeLayout.LayoutParams) container.getLayoutParams();
        assertTrue(icon.isShown());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2, params.leftMargin);
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 2, params.bottomMargin);
    }

    @Test
    public void floatIconRefusesVideoAndExpressAds() {
        start().showFloatIcon(0, 0);
        run(10);
        View icon = activity.findViewById(R.id.native_icon);
        // The render gets the ad, and when it refuses a creative the icon already showing in the
        // activity is hidden too.
        NativeFloatIconRender render = new NativeFloatIconRender(activity, ad);
        View view = render.createView(activity, 0);
        listeners.log.clear();
        render.renderAdView(view, new com.anythink.nativead.unitgroup.api.CustomNativeAd(activity, "video") {
            @Override
            public String getAdType() {
                return "1";
            }
        });
        assertEquals(Arrays.asList("event native_float_icon_show_error_by_type"), listeners.log);
        assertFalse(icon.isShown());

        render.renderAdView(view, new com.anythink.nativead.unitgroup.api.CustomNativeAd(activity, "express") {
            @Override
            public boolean isNativeExpress() {
                return true;
            }
        });
        // The express ad adds a second log entry, and it hides the render's own icon slot with
        // GONE.
        assertEquals(2, listeners.log.size());
        assertEquals(View.GONE, view.findViewById(R.id.native_icon).getVisibility());
    }

    @Test
    public void floatIconRenderSkipsAnEmptyImageAndKeepsOnlyTheLatestIconView() {
        // A null owner ad must not break a render whose image URLs are empty.
        NativeFloatIconRender render = new NativeFloatIconRender(activity, null);
        View view = render.createView(activity, 0);
        render.renderAdView(view, new CustomNativeAd(activity, "empty") {
            @Override
            public String getIconImageUrl() {
                return "";
            }

            @Override
            public String getMainImageUrl() {
                return "";
            }
        });
        View first = new View(activity);
        View second = new View(activity);
        // second is rendered twice: each render replaces the previous icon view, and re-rendering
        // the same view leaves it attached only once.
        for (final View icon : Arrays.asList(first, second, second)) {
            render.renderAdView(view, new CustomNativeAd(activity, "icon") {
                @Override
                public View getAdIconView() {
                    return icon;
                }
            });
        }
        assertNull(first.getParent());
        assertSame(view.findViewById(R.id.native_icon), second.getParent());
    }

    @Test
    public void settlementRenderReplacesTheMediaAndTakesExpressAdsWithoutOne() {
        StNativeBannerRender render = new StNativeBannerRender(activity);
        View view = render.createView(activity, 0);
        ViewGroup media = view.findViewById(R.id.native_ad_content_image_area);
        render.renderAdView(view, new CustomNativeAd(activity, "a"));
        render.renderAdView(view, new CustomNativeAd(activity, "b"));
        // The media area is replaced on each render, not appended to, so two renders leave one
        // child.
        assertEquals(1, media.getChildCount());
        render.renderAdView(view, new CustomNativeAd(activity, "express") {
            @Override
            public boolean isNativeExpress() {
                return true;
            }
        });
        assertEquals(0, media.getChildCount());
    }

    @Test
    public void adsStartedAgainInANewActivityShowThereOnceTheFirstFinishes() throws Exception {
        ToPonAd game = start();
        Activity gameActivity = activity;
        // A second activity and a second start() must not take the overlays away from a game
        // activity that is still alive.
        activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        start();
        // activity is switched back so that the helpers and findViewById look at the game's
        // activity.
        activity = gameActivity;
        game.showFloatIcon(0, 0);
        run(10);
        assertTrue(activity.findViewById(R.id.native_icon).isShown());

        activity.finish();
        // Once the first activity is finishing, a new start() builds every overlay kind in the new
        // activity.
        activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        start().showStNativeBannerAd();
        ad.showNativeBannerAd();
        ad.showNativeInsertAd();
        ad.showFloatIcon(0, 0);
        run(10);
        assertTrue(shown("b_settlement_banner_sample") && shown("b_native_interstitial_sample"));
        assertTrue(nativeBannerShown());
        assertTrue(activity.findViewById(R.id.native_icon).isShown());
    }

    @Test
    public void preloadsReadPlacementArraysAndBannerConfigs() throws Exception {
        JNIHelper.localConfig.put("native_banner_pos_id", "[\"n1\",\"n2\"]");
        // Two of the three entries share the location "home", so the map ends with two keys. The
        // later "home" entry wins, giving style 2.
        JNIHelper.localConfig.put("native_banner_configs", new JSONArray(
                "[{\"location\":\"home\",\"style\":1},{\"location\":\"home\",\"style\":2},{\"location\":\"end\"}]"));
        start();
        // Two ids in native_banner_pos_id give two native banners, while the settlement list keeps
        // its one default id.
        assertEquals(2, ad.bannerList.size());
        assertEquals(1, ad.stBannerList.size());
        ad.initArrayJsonObject();
        assertEquals(2, ad.bannerConfig.size());
        assertEquals(2, ad.bannerConfig.get("home").getInt("style"));
    }

    @Test
    public void nativeBannerAndInsertTakeLayoutParams() throws Exception {
        start();
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(10, 20);
        ad.bannerList.get(0).loadNativeAd(params);
        // The very LayoutParams object passed in is put on the banner view, not a copy of it.
        assertSame(params, ((View) TestSupport.field(ad.bannerList.get(0), "bannerView")).getLayoutParams());
        NewNativeInsertAd insert = (NewNativeInsertAd) TestSupport.field(ad, "nativeInsertAd");
        insert.loadNativeAd(params);
        assertSame(params, ((View) TestSupport.field(insert, "bannerView")).getLayoutParams());
    }

    @Test
    public void privacyDialogFromTheSdkOpensThePagesAndShowsOnlyUntilConsent() {
        start().showDialogYsxy();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.userText).performClick();
        // getNextStartedActivity removes each intent it returns, so every click is read right
        // after it is made.
        assertEquals("userText", shadowOf(activity).getNextStartedActivity().getStringExtra("jumpType"));
        dialog.findViewById(R.id.text5).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", LocalTools.getLocalDataStr("ysxy"));
        // Consenting dismisses the dialog. After that, showDialogYsxy opens nothing new, while
        // showPrivacyAgreement still shows a dialog.
        dialog.findViewById(R.id.dialog_yes).performClick();
        assertFalse(dialog.isShowing());

        ad.showDialogYsxy();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        ad.showPrivacyAgreement();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private TextView exitDialog() {
        // The text of the exit confirmation dialog.
        return dialogText("确定要退出吗?");
    }

    @Test
    public void exitAdOneAsksToConfirmOverTheFullScreenVideo() throws Exception {
        // The hot cloud key is set before start() so the ad reads it when it starts.
        JNIHelper.getAdConfig("ToPonAd").hotCloudKey = "hot-key";
        start().gameExit();
        assertNotNull(exitDialog());
        assertNotNull(dialogText("b_fullscreen_video_sample"));
        int dialogs = ShadowDialog.getShownDialogs().size();
        ad.gameExit();
        // The second gameExit while the video dialog is up must not add another dialog.
        assertEquals("no exit while the video plays", dialogs, ShadowDialog.getShownDialogs().size());

        // button1 is the AlertDialog's positive button, and the run after the click lets the exit
        // steps queued on the looper finish.
        exitDialog().getRootView().findViewById(android.R.id.button1).performClick();
        run(10);
        assertTrue(activity.isFinishing());
        boolean exitSdk = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracking")) {
            exitSdk |= item.msg.equals("exitSdk");
        }
        assertTrue(exitSdk);
    }

    @Test
    public void exitAdTwoShowsAnInterstitialAndTheDialog() throws Exception {
        // With exit_ad 2 the game stays open: the interstitial and the confirmation show together.
        JNIHelper.localConfig.put("exit_ad", 2);
        start().gameExit();
        assertNotNull(exitDialog());
        assertNotNull(dialogText("b_interstitial_sample"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitWithoutDialogFinishesByExitAdOrChannel() throws Exception {
        JNIHelper.localConfig.put("exit_ad", 3);
        start().gameExit();
        assertTrue(activity.isFinishing());
        assertNull(exitDialog());

        // setUp() is called by hand to get cleared statics and a new activity partway through the
        // test.
        setUp();
        JNIHelper.localConfig.remove("exit_ad");
        start().gameExit();
        assertFalse(activity.isFinishing());
        // With no exit_ad, only the channel decides whether gameExit finishes at once, and
        // "huawei" does.
        JNIHelper.getSdkConfig().channel = "huawei";
        ad.gameExit();
        assertTrue(activity.isFinishing());
    }
}
