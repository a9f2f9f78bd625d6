/*
 * Converts dp to px, and dims or restores an activity window around popups by setting the window
 * alpha and dim flag together.
 */
package cn.calrivel.app.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * 屏幕相关：dp 转 px，弹窗显示时的背景阴影
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds the result: 3dp at density 1.5 gives 4.5 + 0.5,
        // which is 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 弹窗显示时把界面调暗
     */
    public static void popupWindowShowShadow(Activity activity) {
        setBackgroundAlpha(activity, 0.5f);
    }

    /**
     * 弹窗消失时恢复界面亮度
     */
    public static void popupWindowDismissShadow(Activity activity) {
        setBackgroundAlpha(activity, 1f);
    }

    private static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // Only an alpha of exactly 1f clears the dim flag; any other value adds it.
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The changed attributes take effect only once they are written back with setAttributes.
        activity.getWindow().setAttributes(lp);
    }
}
