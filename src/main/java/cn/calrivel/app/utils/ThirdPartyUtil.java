/*
 * Wraps the ShareSDK share dialog and third-party login. Each of the three share methods builds an
 * OnekeyShare with SSO turned off for authorisation and an optional WeChat target. It sets the
 * title, text, link and image, attaches a listener that ignores every outcome, and shows the
 * dialog. authorize clears any valid account on the named platform, then asks it for user info and
 * reports through the caller's listener.
 */
package cn.calrivel.app.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ThirdPartyUtil {
    private int type = 0;

    /**
     * 快速分享文章
     */
    public static void shareArticle(boolean ftype, Context mContext, String imgurl, String videoName, String vid, String chid, String userid) {
        // Builds the article link from vid, userid and chid. shareVideo builds the same query on a
        // different page.
        String url = "https://app.example/square_share/index.html?vid=" + vid
                + "&userId=" + userid + "&chid=" + chid;
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // true picks WeChat Moments and false a WeChat chat.
        if (ftype) {
            oks.setPlatform(WechatMoments.NAME);
        } else {
            oks.setPlatform(Wechat.NAME);
        }
        oks.setTitle(videoName);
        // Completion, error and cancel are all ignored, so callers get no result from the share.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        oks.setText("点击查看");
        oks.setTitleUrl(url);
        // The same link serves as both the title link and the content link.
        oks.setUrl(url);

        oks.setImageUrl(imgurl);
        // 启动分享GUI
        oks.show(mContext);
    }

    /**
     * 快速分享
     */
    public static void shareVideo(boolean ftype, Context mContext, String imgurl, String videoName, String vid, String chid, String userId) {
        String url = "https://app.example/square_share/video.html?vid=" + vid +
                "&userId=" + userId + "&chid=" + chid;
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        if (ftype) {
            oks.setPlatform(WechatMoments.NAME);
        } else {
            oks.setPlatform(Wechat.NAME);
        }
        oks.setTitle(videoName);

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });


        oks.setText("点击查看");
        oks.setTitleUrl(url);

        oks.setUrl(url);

        oks.setImageUrl(imgurl);
        // 启动分享GUI
        oks.show(mContext);
    }

    /**
     * @param type      分享类型，1分享微信好友，2分享微信朋友圈，其他值不指定平台
     */
    public static void share2to3(int type, Context mContext, String imgurl, String videoName, String context, String url) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        // Any other type skips setPlatform and leaves the choice of platform to OnekeyShare.
        switch (type) {
            case 1:
                oks.setPlatform(Wechat.NAME);
                break;
            case 2:
                oks.setPlatform(WechatMoments.NAME);
                break;
            default:
                break;
        }

        oks.setTitle(videoName);

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });

        // Unlike the other two methods, the body text comes from the context argument instead of
        // being fixed.
        oks.setText(context);
        oks.setTitleUrl(url);

        oks.setUrl(url);

        oks.setImageUrl(imgurl);
        // 启动分享GUI
        oks.show(mContext);
    }

    /*
     * 授权登录
     */
    public static void authorize(String plat, Boolean isSSOLogin, final PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(plat);
        // A still-valid account is removed first, so showUser starts from an unauthorised
        // platform.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        // 使用SSO授权/登录？
        platform.SSOSetting(isSSOLogin);
        platform.setPlatformActionListener(listener);
        // Results of this request arrive through the listener set just above.
        platform.showUser(null);
    }
}
