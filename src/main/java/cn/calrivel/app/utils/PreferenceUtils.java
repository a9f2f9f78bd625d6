/*
 * Gives static access to the app's default SharedPreferences. init stores the instance, and every
 * other method forwards to it. So init must run before any of them, or they fail with a
 * NullPointerException on the unset field.
 */
package cn.calrivel.app.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

public class PreferenceUtils {
    private static SharedPreferences sSharedPreferences;

    public static void init(Context context) {
        sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Map<String, ?> getAll() {
        return sSharedPreferences.getAll();
    }

    public static String getString(String key, String defaultValue) {
        return sSharedPreferences.getString(key, defaultValue);
    }

    /**
     * TargetApi only tells lint to check this method against API 11, where string sets first
     * appeared. It adds no runtime version check.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        return sSharedPreferences.getStringSet(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return sSharedPreferences.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return sSharedPreferences.getLong(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return sSharedPreferences.getFloat(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sSharedPreferences.getBoolean(key, defaultValue);
    }

    public static boolean contains(String key) {
        return sSharedPreferences.contains(key);
    }

    /**
     * Returns a new Editor whose changes stay pending until the caller calls apply or commit on
     * it.
     */
    public static SharedPreferences.Editor edit() {
        return sSharedPreferences.edit();
    }
}
