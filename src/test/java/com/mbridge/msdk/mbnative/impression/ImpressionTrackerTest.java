/*
 * Tests ImpressionTracker's 40% rule on a view clipped by its parent. Above 40% visible, it
 * reports the view once and removes it from the list it was given. At exactly 40%, it reports
 * nothing visible and keeps checking on each redraw.
 */
package com.mbridge.msdk.mbnative.impression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A view counts as seen when more than 40% of it is on screen, and the tracker then
 * releases.
 */
@RunWith(RobolectricTestRunner.class)
public class ImpressionTrackerTest {

    /**
     * One snapshot of the visible list per onImpression call, so its size counts the callbacks.
     */
    private final List<List<View>> seen = new ArrayList<>();

    /**
     * A 100x100 view in a parent that clips it to the given height.
     */
    private View viewShowing(int height) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        parent.addView(view, new FrameLayout.LayoutParams(100, 100));
        // The parent is exactly 100 wide and height tall, so a height of 41 leaves 41% of the
        // 100x100 child on screen.
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, height);
        return view;
    }

    private ImpressionTracker track(View view, List<View> views) {
        views.add(view);
        ImpressionTracker tracker = new ImpressionTracker(views, new ImpressionTracker.ImpressionListener() {
            @Override
            public void onImpression(ArrayList<View> visible, ArrayList<View> invisible) {
                // Copied, so the record holds the views as they were at this call.
                seen.add(new ArrayList<>(visible));
            }
        }, new Handler(Looper.getMainLooper()));
        tracker.trackView(null);
        return tracker;
    }

    private void redraw(View view) {
        // A pre-draw pass on the root's observer makes the tracker check again, and idling then
        // runs what it posted to the main looper.
        view.getRootView().getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void moreThanFortyPercentCountsOnceThenReleases() {
        View view = viewShowing(41);
        List<View> views = new ArrayList<>();
        ImpressionTracker tracker = track(view, views);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, seen.size());
        assertEquals(view, seen.get(0).get(0));
        // The view was removed from the caller's list once it was counted.
        assertTrue(views.isEmpty());
        // Tracking the same view again and redrawing gives no second callback.
        tracker.trackView(view);
        redraw(view);
        assertEquals(1, seen.size());
    }

    @Test
    public void exactlyFortyPercentDoesNotCountAndKeepsTracking() {
        View view = viewShowing(40);
        List<View> views = new ArrayList<>();
        track(view, views);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, seen.size());
        assertTrue(seen.get(0).isEmpty());
        redraw(view);
        assertEquals(2, seen.size());
        // The view is still in the list, so it stays tracked.
        assertEquals(1, views.size());
    }
}
