/*
 * Opens a user's homepage screen, passing the uid as the "uid" extra.
 */
package cn.calrivel.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.calrivel.app.ui.activity.user.PersonalHomepageActivity;

/**
 * 界面跳转
 */
public class ActivityUtils {

    /**
     * 打开用户个人主页
     *
     * @param uid 用户空间 id
     */
    public static void openPersonHomePage(Context context, String uid) {
        Intent intent = new Intent(context, PersonalHomepageActivity.class).putExtra("uid", uid);
        // A context that is not an Activity has no task to launch into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
