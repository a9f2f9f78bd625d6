/*
 * Abstract base for list adapters built on BaseQuickAdapter with BaseViewHolder rows. The three
 * constructors pass layout and data straight to the superclass, and subclasses supply convert. It
 * also adds two helpers: a numeric network-state check and a shortcut to this app's system
 * settings page.
 */
package cn.calrivel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 项目里列表适配器的基类，行用 BaseViewHolder；另有网络状态和打开应用设置页，与 BaseActivity 的同名方法一致
 */
public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BaseAdapter(@Nullable List<T> data) {
        super(data);
    }

    public BaseAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * 网络状态：111115 WiFi，111116 手机网络，111112 无网络或其他
     */
    public int getNetState(Context context) {
        // Reads only the active network. When there is no active network, or its type is neither
        // Wi-Fi nor mobile, the initial 111112 is returned unchanged.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        int netstate = 111112;
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netstate = 111115;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                netstate = 111116;
            }
        }
        return netstate;
    }

    /**
     * 打开本应用的系统设置页（去开权限）
     */
    public void toSet(Context context) {
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // A "package:" URI carrying this app's package name makes the settings screen open on this
        // app rather than on a list.
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(localIntent);
    }
}
