/*
 * Retrofit interface for paging launch-screen ads. page, limit and the device udid are sent as
 * query parameters on a POST, and results come back as a PageBean of BootPage inside ApiModel.
 */
package cn.calrivel.app.api;

import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.BootPage;
import cn.calrivel.app.bean.PageBean;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BootPageServices {
    @POST("video/clt/bootPage/cn/getlaunchAds")//启动页广告分页
    Observable<ApiModel<PageBean<BootPage>>> getlaunchAds(@Query("page") int page, @Query("limit") int limit,
                                                          @Query("udid") String udid);
}
