/*
 * Keeps login state in PreferenceUtils: a non-empty stored token means logged in, and the current
 * UserBean is cached in a static field, loaded lazily from its stored JSON and written through on
 * every set. logout clears the cache and both stored keys, so the next getUserBean reads the
 * preference again.
 */
package cn.calrivel.app.utils;

import android.text.TextUtils;

import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.bean.UserBean;

/**
 * 登录状态、token 与当前登录用户，保存在应用的 PreferenceUtils 中（用户信息以 JSON 保存在 "info"）
 */
public class UserHelper {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_INFO = "info";

    private static UserBean userBean;

    public static boolean isLogin() {
        // Only the token decides login; stored user info without a token still counts as logged
        // out.
        return !TextUtils.isEmpty(getToken());
    }

    public static String getToken() {
        return PreferenceUtils.getString(KEY_TOKEN, "");
    }

    /**
     * 保存登录返回的 token
     */
    public static void loginIn(TokenBean tokenBean) {
        PreferenceUtils.edit().putString(KEY_TOKEN, tokenBean.getAccess_token()).commit();
    }

    public static UserBean getUserBean() {
        // The preference is read only while the cache is null, so values written to the key by
        // other code are not seen until logout resets it.
        if (userBean == null) {
            userBean = GsonUtils.fromJson(PreferenceUtils.getString(KEY_INFO, ""), UserBean.class);
        }
        return userBean;
    }

    public static void setUserBean(UserBean bean) {
        userBean = bean;
        PreferenceUtils.edit().putString(KEY_INFO, GsonUtils.toJson(bean)).commit();
    }

    /**
     * 退出登录：清除 token 和用户信息
     */
    public static void logout() {
        userBean = null;
        PreferenceUtils.edit().remove(KEY_TOKEN).remove(KEY_INFO).commit();
    }
}
