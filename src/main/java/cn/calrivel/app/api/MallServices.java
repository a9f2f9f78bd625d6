/*
 * Retrofit POST calls for the mall: two fetch a YouZanToken, one as a guest and one for the
 * logged-in user, and one fetches the mall home address as a string.
 */
package cn.calrivel.app.api;

import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.YouZanToken;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface MallServices {
    @POST("video/clt/mall/cn/initToken")//商城游客token
    Observable<ApiModel<YouZanToken>> initToken();

    @POST("video/clt/mall/ca/login")//商城登录用户token
    Observable<ApiModel<YouZanToken>> login();

    @POST("video/clt/mall/cn/url")//商城首页地址
    Observable<ApiModel<String>> url();
}
