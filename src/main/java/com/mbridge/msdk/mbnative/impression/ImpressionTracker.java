/*
 * Sorts a list of views into those that are more than 40% on screen and those that are not, and
 * reports both lists to a listener. The constructor posts a first check and builds a pre-draw
 * listener; trackView adds a view and attaches that listener to its root's observer, so each draw
 * asks for another check. While the scheduled flag is set no new check is posted, and a posted
 * check runs 100 ms later on the given handler. As soon as one check finds a visible view, release
 * detaches the listener and drops the listener and views, which ends tracking.
 */
package com.mbridge.msdk.mbnative.impression;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mbridge.msdk.foundation.tools.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ImpressionTracker {
    /**
     * Weak, so the tracker does not keep the root's observer reachable; release reads it back to
     * detach the pre-draw listener.
     */
    private WeakReference<ViewTreeObserver> observerRef;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    private ImpressionListener listener;
    private List<View> views;
    private Handler handler;
    /**
     * True from the moment a check is posted until that check starts running, which caps pending
     * checks at one.
     */
    private boolean scheduled;

    public interface ImpressionListener {
        void onImpression(ArrayList<View> visibleViews, ArrayList<View> invisibleViews);
    }

    public ImpressionTracker(List<View> views, ImpressionListener impressionListener, Handler handler) {
        this.views = new ArrayList<>();
        this.preDrawListener = null;
        this.listener = impressionListener;
        this.handler = handler;
        // A non-null list is used as given, not copied, so trackView adds to the caller's list and
        // release clears it.
        if (views != null) {
            this.views = views;
        } else {
            this.views.clear();
        }
        try {
            // An initial check is posted right away, so views already on screen are reported
            // without waiting for a draw.
            scheduleImpressionCheck();
        } catch (Throwable t) {
            Logger.error("ImpressionTracker", t.getMessage(), t);
        }
        try {
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                public final boolean onPreDraw() {
                    scheduleImpressionCheck();
                    // Returning true lets the draw go ahead; the listener only schedules a check.
                    return true;
                }
            };
        } catch (Throwable t) {
            Logger.error("ImpressionTracker", t.getMessage(), t);
        }
    }

    private void scheduleImpressionCheck() {
        if (scheduled) {
            return;
        }
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Cleared before the scan, so a draw during or after this check can post the
                    // next one.
                    ImpressionTracker.this.scheduled = false;
                    // After release the list is null and the check ends without calling the
                    // listener.
                    if (ImpressionTracker.this.views == null || ImpressionTracker.this.views.size() <= 0) {
                        return;
                    }
                    ArrayList<View> visibleViews = new ArrayList<>();
                    ArrayList<View> invisibleViews = new ArrayList<>();
                    int index = 0;
                    boolean isVisible = false;
                    try {
                        for (; index < ImpressionTracker.this.views.size(); index++) {
                            View view = ImpressionTracker.this.views.get(index);
                            isVisible = false;
                            if (view != null && view.getVisibility() == View.VISIBLE) {
                                Rect rectShowArea = new Rect();
                                if (view.getGlobalVisibleRect(rectShowArea)) {
                                    // For example, a 100x50 visible rect gives 5000 against a
                                    // 100x100 view of 10000; 5000 > 4000, so the view counts as
                                    // visible.
                                    long visibleArea = rectShowArea.height() * rectShowArea.width();
                                    long totalArea = view.getHeight() * view.getWidth();
                                    // A zero-size view never counts as visible.
                                    if (totalArea > 0) {
                                        isVisible = visibleArea > totalArea * 0.4d;
                                    }
                                }
                            }
                            if (isVisible) {
                                visibleViews.add(view);
                            } else {
                                invisibleViews.add(view);
                            }
                        }
                        if (ImpressionTracker.this.listener != null) {
                            ImpressionTracker.this.listener.onImpression(visibleViews, invisibleViews);
                        }
                        if (visibleViews.size() > 0) {
                            // Any visible view ends tracking, after the listener has seen this
                            // result.
                            ImpressionTracker.this.release();
                        }
                        // The lists handed to the listener are emptied once it returns, so a
                        // listener that keeps them must copy them.
                        visibleViews.clear();
                        invisibleViews.clear();
                    } catch (Exception e) {
                    }
                }
            }, 100L);
        }
        // Set even when there is no handler, so with a null handler no check is ever posted.
        scheduled = true;
    }

    /**
     * A null view adds nothing. Its root is taken from the first tracked view that yields one.
     * After release nothing is tracked.
     */
    public final void trackView(View view) {
        View rootView = null;
        if (view != null && views != null) {
            rootView = ViewHelper.getRootView(view.getContext(), view);
            views.add(view);
        } else if (this.views != null && this.views.size() > 0) {
            for (int index = 0; index < this.views.size(); index++) {
                View trackedView = this.views.get(index);
                if (trackedView != null) {
                    rootView = ViewHelper.getRootView(trackedView.getContext(), trackedView);
                    if (rootView != null) {
                        break;
                    }
                }
            }
        }
        if (rootView == null) {
            return;
        }
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        if (observer != null && !observer.isAlive()) {
            return;
        }
        // Replaces any earlier reference, so release detaches the listener only from the latest
        // root's observer.
        this.observerRef = new WeakReference<>(observer);
        // Null after release, so a released tracker attaches nothing.
        if (this.preDrawListener != null) {
            // Removed first, so a root shared by several views holds the listener once.
            observer.removeOnPreDrawListener(this.preDrawListener);
            observer.addOnPreDrawListener(this.preDrawListener);
        }
    }

    public final void release() {
        try {
            // Resetting the flag lets no pending state survive; a posted check that runs later
            // finds views null and returns.
            this.scheduled = false;
            if (this.observerRef != null && this.observerRef.get() != null) {
                ViewTreeObserver observer = observerRef.get();
                if (observer != null && observer.isAlive()) {
                    observer.removeOnPreDrawListener(preDrawListener);
                }
                observerRef.clear();
            }
            // Without a listener and views, later trackView calls and checks do nothing.
            this.listener = null;
            this.preDrawListener = null;
            if (this.views != null) {
                this.views.clear();
            }
            this.views = null;
        } catch (Throwable e) {
        }
    }

}
