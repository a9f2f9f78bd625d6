/*
 * Retrofit declarations for three login methods. Each one POSTs its arguments as query parameters
 * and emits a TokenBean rather than an ApiModel.
 */
package cn.calrivel.app.api;

import cn.calrivel.app.bean.TokenBean;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 登录接口直接返回 TokenBean（code 为 0 表示成功），不包在 ApiModel 里。
 */
public interface LoginServices {
    @POST("video/clt/login/cn/loginByP")//账号密码登录，password 为 AESUtils 加密后的值
    Observable<TokenBean> loginByP(@Query("username") String username, @Query("password") String password,
                                   @Query("randomStr") String randomStr, @Query("grant_type") String grantType,
                                   @Query("scope") String scope);

    /**
     * Two methods here share the name login; Java picks between them by argument count (five
     * strings here, six in the one below), even though they hit different endpoints.
     */
    @POST("video/clt/login/cn/login")//手机验证码登录
    Observable<TokenBean> login(@Query("client_id") String clientId, @Query("mobile") String mobile,
                                @Query("code") String code, @Query("grant_type") String grantType,
                                @Query("scope") String scope);

    /**
     * All six parameters are Strings, so arguments passed in the wrong order still compile. The
     * order here differs from UserServices.bindWxByShareSDK.
     */
    @POST("video/clt/login/cn/wxLogin")//微信登录
    Observable<TokenBean> login(@Query("openid") String openid, @Query("unionid") String unionid,
                                @Query("nickname") String nickname, @Query("headimgurl") String headimgurl,
                                @Query("sex") String sex, @Query("appid") String appid);
}
