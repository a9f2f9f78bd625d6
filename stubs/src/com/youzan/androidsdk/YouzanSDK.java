// Stand-in for the Youzan mall SDK (not served by any registry): keeps the synced shop login for
// the browsers made after it; logout drops it and the shop cookies.
package com.youzan.androidsdk;

import android.content.Context;

import com.tencent.smtt.sdk.CookieManager;

public class YouzanSDK {
    private static YouzanToken sToken;

    public static void sync(Context context, YouzanToken token) {
        sToken = token;
    }

    public static YouzanToken getToken() {
        return sToken;
    }

    public static void userLogout(Context context) {
        sToken = null;
        CookieManager.getInstance().removeAllCookie();
    }
}
