/*
 * Retrofit declaration of a single POST that fetches app version info as a string-keyed map inside
 * ApiModel.
 */
package cn.calrivel.app.api;

import cn.calrivel.app.bean.ApiModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.POST;

public interface AppServices {
    @POST("video/clt/app/cn/appinfo")//应用版本信息（url、updateContent、appVersion、forceUpdate）
    Observable<ApiModel<Map<String, Object>>> appinfo();
}
