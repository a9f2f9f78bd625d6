// Stand-in for ShareSDK's Platform (not served by any registry). The sign-in service can't be
// had: authorize/showUser answer the listener on the main thread with the user set by the system
// properties sharesdk.user.id/unionid/name/icon/gender (defaults below); sharesdk.answer=error or
// cancel makes them answer onError/onCancel; sharesdk.client.valid=false says the client app is
// not installed.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Both authorize and showUser go through answer, which on a "complete" answer stores the
 * configured user and a new token in this platform's PlatformDb before the listener is called, so
 * isAuthValid becomes true after the first such call.
 */
public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    protected Platform(String name) {
        mName = name;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public boolean isClientValid() {
        return Boolean.parseBoolean(System.getProperty("sharesdk.client.valid", "true"));
    }

    public boolean isAuthValid() {
        return mDb.getToken() != null;
    }

    /**
     * removeCookie is ignored here; only the stored user and token are cleared.
     */
    public void removeAccount(boolean removeCookie) {
        mDb.clear();
    }

    /**
     * 是否关闭SSO授权，替身里授权方式不影响结果
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void authorize() {
        answer(ACTION_AUTHORIZING);
    }

    /**
     * account 为 null 时取当前授权用户的资料，未授权时先授权
     */
    public void showUser(String account) {
        answer(ACTION_USER_INFOR);
    }

    private void answer(final int action) {
        final PlatformActionListener listener = mListener;
        final String answer = System.getProperty("sharesdk.answer", "complete");
        final HashMap<String, Object> res = "complete".equals(answer) ? signIn() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if ("error".equals(answer)) {
                    listener.onError(Platform.this, action, new Throwable(mName + " authorize failed"));
                } else if ("cancel".equals(answer)) {
                    listener.onCancel(Platform.this, action);
                } else {
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    private HashMap<String, Object> signIn() {
        String userId = System.getProperty("sharesdk.user.id", mName.toLowerCase() + "_openid_10001");
        String unionId = System.getProperty("sharesdk.user.unionid", "union_" + userId);
        String name = System.getProperty("sharesdk.user.name", mName + "用户");
        String icon = System.getProperty("sharesdk.user.icon", "");
        String gender = System.getProperty("sharesdk.user.gender", "0");
        if (!isAuthValid() || !userId.equals(mDb.getUserId())) {
            mDb.set(userId, mName + "_token_" + userId + "_" + System.currentTimeMillis(), name, icon, gender);
        }
        HashMap<String, Object> res = new HashMap<>();
        res.put("openid", userId);
        res.put("unionid", unionId);
        res.put("nickname", name);
        res.put("headimgurl", icon);
        res.put("sex", gender);
        return res;
    }
}
