/*
 * Drives YsxyActivity's launch: the Splash dialog with its progress bar, logo and age-rating tag,
 * the consent dialog, the links to WebActivity, and the timed move on to SplashAdShowActivity.
 * Consent is kept as isMarried in the ysxy_config preferences, which decides whether the dialog
 * appears.
 */
package com.velsavex.ad.topon;

import static com.velsavex.ad.topon.TestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.webkit.WebView;

import com.velsavex.jni.JNIHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 1, 3 and 18: the launcher's brand splash and consent dialog, the privacy and user agreement
 * pages, and Splash.show's timed dismiss.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Runs create, start and resume, so the launch dialogs are already shown.
     */
    private YsxyActivity launch() {
        return Robolectric.buildActivity(YsxyActivity.class).create().start().resume().get();
    }

    /**
     * Returns the first shown dialog that is a Splash, or null if none was shown.
     */
    private Splash splash() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof Splash) {
                return (Splash) dialog;
            }
        }
        return null;
    }

    /**
     * commit writes synchronously, so the next launch already sees consent.
     */
    private void storeConsent() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ysxy_config", 0)
                .edit().putBoolean("isMarried", true).commit();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
    }

    @Test
    public void firstLaunchShowsBrandSplashAndConsentUntilAgreed() {
        YsxyActivity activity = launch();
        Splash splash = splash();
        assertTrue(splash.isShowing());
        // After 100 ms the progress bar has moved past zero.
        run(100);
        assertTrue(((ProgressBar) splash.findViewById(R.id.progress_bar)).getProgress() > 0);
        ImageView logo = splash.findViewById(R.id.logo);
        assertEquals(R.drawable.default_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // The age-rating tag is hidden here; ageRatingPopupOnlyOnStoreChannels shows it for
        // channel taptap.
        assertEquals(View.GONE, splash.findViewById(R.id.year).getVisibility());

        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        // Refusing shows a toast, keeps the dialog up and starts nothing.
        consent.findViewById(R.id.dialog_no).performClick();
        assertEquals("您需要阅读并同意才可以使用本应用", ShadowToast.getTextOfLatestToast());
        assertTrue(consent.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Agreeing closes the dialog, stores consent, starts SplashAdShowActivity and finishes the
        // launcher.
        consent.findViewById(R.id.dialog_yes).performClick();
        assertFalse(consent.isShowing());
        assertTrue(activity.getSharedPreferences("ysxy_config", 0).getBoolean("isMarried", false));
        assertEquals(SplashAdShowActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentLinksOpenTheirPages() {
        YsxyActivity activity = launch();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();

        // The user agreement link passes jumpType userText, which makes WebActivity load
        // user_agreement.html.
        consent.findViewById(R.id.userText).performClick();
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals("userText", user.getStringExtra("jumpType"));
        assertFalse(activity.getSharedPreferences("ysxy_config", 0).getBoolean("isMarried", false));
        WebActivity userPage = Robolectric.buildActivity(WebActivity.class, user).create().get();
        assertEquals("file:///android_asset/user_agreement.html",
                shadowOf((WebView) TestSupport.find(userPage.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl());

        // The privacy link starts WebActivity without userText, so the page falls back to
        // privacy_policy.html; neither link stores consent or closes the dialog.
        consent.findViewById(R.id.text5).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        assertFalse(activity.getSharedPreferences("ysxy_config", 0).getBoolean("isMarried", false));
        WebActivity privacyPage = Robolectric.buildActivity(WebActivity.class, privacy).create().get();
        assertEquals("file:///android_asset/privacy_policy.html",
                shadowOf((WebView) TestSupport.find(privacyPage.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl());
        assertTrue(consent.isShowing());
    }

    @Test
    public void storedConsentSkipsTheDialogAndGoesOnAfterThreeSeconds() {
        storeConsent();
        // Sets a hotCloudKey on the ToPonAd entry, which must exist in the test config, before
        // launch; the test then expects logs under the Tracking tag.
        JNIHelper.getAdConfig("ToPonAd").hotCloudKey = "hot-key";
        YsxyActivity activity = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With consent stored, the move on comes between 2.9 s and 3.1 s after launch.
        run(2900);
        assertNull(shadowOf(activity).getNextStartedActivity());
        run(200);
        assertEquals(SplashAdShowActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowLog.getLogsForTag("Tracking").isEmpty());
    }

    @Test
    public void ageRatingPopupOnlyOnStoreChannels() {
        storeConsent();
        // Channel taptap makes the age-rating tag visible, and tapping it opens a popup holding
        // the age_advice text.
        JNIHelper.getSdkConfig().channel = "taptap";
        launch();
        View year = splash().findViewById(R.id.year);
        assertEquals(View.VISIBLE, year.getVisibility());
        year.performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        boolean advice = false;
        for (TextView text : TestSupport.find(popup.getWindow().getDecorView(), TextView.class)) {
            // Any one TextView with the age_advice string is enough.
            advice |= text.getText().toString().equals(popup.getContext().getString(R.string.age_advice));
        }
        assertTrue(advice);
    }

    @Test
    public void splashShowDismissesAfterItsDuration() {
        // Any created activity serves as the dialog's context.
        Context activity = Robolectric.buildActivity(WebActivity.class).create().get();
        Splash splash = new Splash(activity, R.layout.welcome_layout);
        // Shown for 1000 ms: still up at 900 ms, dismissed by 1100 ms.
        splash.show(1000);
        run(900);
        assertTrue(splash.isShowing());
        run(200);
        assertFalse(splash.isShowing());
    }
}
