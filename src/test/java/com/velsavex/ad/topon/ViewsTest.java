/*
 * Tests NativeBannerAd and NewViewGroup directly in a fresh WebActivity, with static containers
 * cleared first. A banner shows only after run(10) lets the stub load answer, and it moves to a
 * new activity once the old one finishes. A blank placement keeps it hidden. NewViewGroup is drawn
 * into a bitmap to check its corner clipping.
 */
package com.velsavex.ad.topon;

import static com.velsavex.ad.topon.TestSupport.find;
import static com.velsavex.ad.topon.TestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;

import com.anythink.nativead.banner.api.ATNativeBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 15 and 17: NativeBannerAd and NewViewGroup.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Clears the static overlay containers so the banner attaches to this test's activity.
        TestSupport.resetStatics();
        activity = Robolectric.buildActivity(WebActivity.class).setup().get();
    }

    private boolean bannerShown() {
        for (ATNativeBannerView view : find(activity.getWindow().getDecorView(), ATNativeBannerView.class)) {
            if (view.isShown()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void nativeBannerAdShowsAtTheBottomUntilHidden() {
        NativeBannerAd banner = new NativeBannerAd(activity, "b_native_banner_sample", 2, 0);
        assertFalse(bannerShown());
        banner.loadNativeAd(2);
        run(10);
        assertTrue(bannerShown());
        banner.hideNativeAd();
        assertFalse(bannerShown());
    }

    @Test
    public void nativeBannerAdInANewActivityShowsThere() {
        // This first banner builds the static container in an activity that is then finished. The
        // second banner must show in the new one.
        new NativeBannerAd(activity, "b_native_banner_sample", 2, 0);
        activity.finish();
        activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        new NativeBannerAd(activity, "b_native_banner_sample", 2, 0).loadNativeAd(2);
        run(10);
        assertTrue(bannerShown());
    }

    @Test
    public void nativeBannerAdWithoutPlacementStaysHidden() {
        // The empty placement fails the load, so nothing shows.
        new NativeBannerAd(activity, "", 3, 0).loadNativeAd(3);
        run(10);
        assertFalse(bannerShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newViewGroupDrawsRoundedCorners() {
        View group = LayoutInflater.from(activity).inflate(R.layout.native_icon_layout, null);
        int size = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        group.measure(size, size);
        group.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        group.draw(new Canvas(bitmap));
        assertTrue(group instanceof NewViewGroup);
        // The center is painted while the corner stays fully transparent, which is the clipping of
        // the rounded corner.
        assertTrue(bitmap.getPixel(50, 50) != 0);
        assertEquals(0, bitmap.getPixel(0, 0));
    }
}
