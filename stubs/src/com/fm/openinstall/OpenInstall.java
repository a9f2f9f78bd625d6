// Stand-in for the OpenInstall SDK (not served by any registry). The attribution service can't be
// had: a wake-up answers with the data of the link in the intent (channel from its "channelCode"
// parameter, "" when none; data a JSON object of its other parameters); an install answers with no
// channel and, as its data, the install link's data given in the system property
// openinstall.install.data (e.g. {"chid":"..."}), "" when none is given.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenInstall {
    /**
     * 没有归因服务，初始化无事可做
     */
    public static void init(Context context) {
    }

    public static void getInstall(final AppInstallAdapter adapter) {
        final String data = System.getProperty("openinstall.install.data", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(new AppData("", data));
            }
        });
    }

    /**
     * 拉起的 intent 不带链接时不回调，返回 false
     */
    public static boolean getWakeUp(Intent intent, final AppWakeUpAdapter adapter) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.isOpaque()) {
            return false;
        }
        String channel = "";
        JSONObject data = new JSONObject();
        try {
            for (String name : uri.getQueryParameterNames()) {
                if ("channelCode".equals(name)) {
                    channel = uri.getQueryParameter(name);
                } else {
                    data.put(name, uri.getQueryParameter(name));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final AppData appData = new AppData(channel, data.toString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onWakeUp(appData);
            }
        });
        return true;
    }
}
