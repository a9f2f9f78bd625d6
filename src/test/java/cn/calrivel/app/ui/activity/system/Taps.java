package cn.calrivel.app.ui.activity.system;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import cn.calrivel.app.ui.activity.BaseActivity;

import static org.robolectric.Shadows.shadowOf;

/** Taps for the account job tests: ButterKnife takes a tap only after the main looper ran the one before. */
final class Taps {
    private Taps() {
    }

    /**
     * Static tap state that outlives a test: ButterKnife's "taps enabled" flag (left off when a test
     * ended before the looper ran) and BaseActivity's fast-click time (a tap of the test before).
     */
    static void reset() {
        set(DebouncingOnClickListener.class, "enabled", null, true);
        set(BaseActivity.class, "lastClickTime", null, 0L);
    }

    static void set(Class<?> cls, String name, Object target, Object value) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object get(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Class name of the latest activity started from this one (null if none). */
    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
