package com.velsavex.ad.topon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.jni.JNIHelper;
import com.velsavex.sdk.IAdListeners;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared test helpers.
 */
final class TestSupport {

    /**
     * Runs the main looper for ms of clock time in 10 ms steps. It never idles the looper whole:
     * Splash's progress handler reposts itself without delay, so the queue is never empty.
     */
    static void run(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long step = 0; step < ms; step += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int i = 0; i < 50; i++) {
                Duration next = looper.getNextScheduledTaskTime();
                if (next.isZero() || next.toMillis() > SystemClock.uptimeMillis()) {
                    break;
                }
                looper.runOneTask();
            }
        }
    }

    /**
     * The ad classes keep their overlay containers in static fields, attached to the first activity
     * that built them; each test starts from none, as a new process would.
     */
    static void resetStatics() throws Exception {
        for (Class<?> type : new Class<?>[]{NewNativeBannerAd.class, StNativeBannerAd.class,
                NewNativeInsertAd.class, NativeFloatIconAd.class, NativeBannerAd.class}) {
            for (String name : new String[]{"rootContainer", "bannerContainer"}) {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        JNIHelper.appwai = false;
        JNIHelper.is_splash_market = false;
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * All views of the given type under root, in tree order.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(find(group.getChildAt(i), type));
            }
        }
        return found;
    }

    static class Listeners extends IAdListeners {
        final List<String> log = new ArrayList<>();

        @Override
        public void doComplete(String type) {
            log.add("complete " + type);
        }

        @Override
        public void doFail(String type, String msg) {
            log.add("fail " + type + " " + msg);
        }

        @Override
        public void sendEvent(String eventId, String msg) {
            log.add("event " + eventId);
        }
    }
}
