/*
 * A single shared instance closes the app by broadcasting the exit action and then finishing the
 * calling activity.
 */
package cn.calrivel.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 退出应用：发出退出广播，每个 BaseActivity 收到后关闭自己
 */
public class ExitApplication {

    private static final ExitApplication INSTANCE = new ExitApplication();

    private ExitApplication() {
    }

    public static ExitApplication getInstance() {
        return INSTANCE;
    }

    public void exit(Context context) {
        // setPackage limits delivery to receivers inside this app.
        context.sendBroadcast(new Intent(Constants.EXIT_APP).setPackage(context.getPackageName()));
        // The caller finishes right away, without waiting for the broadcast.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
