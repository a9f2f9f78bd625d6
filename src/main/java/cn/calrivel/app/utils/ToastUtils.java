/*
 * Shows short toasts from either a string or a string resource id.
 */
package cn.calrivel.app.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class ToastUtils {

    public static void showT(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showString(Context context, @StringRes int resId) {
        // resId must be a string resource; the @StringRes annotation lets lint check this.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
