/*
 * Retrofit interface for home-screen data: video categories, a user's chosen categories and edits
 * to them, banners and their details, and paged recommended videos, short videos and ads. Each
 * method returns an RxJava Observable that performs a POST when subscribed, with every argument
 * sent as a query parameter. Responses are wrapped in ApiModel, and list pages are wrapped in
 * PageBean.
 */
package cn.calrivel.app.api;

import cn.calrivel.app.bean.AdBean;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.BannerBean;
import cn.calrivel.app.bean.BannerDetailBean;
import cn.calrivel.app.bean.PageBean;
import cn.calrivel.app.bean.VideoListBean;
import cn.calrivel.app.bean.VideoTypeBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomePageServices {
    @POST("video/clt/homePage/cn/getType")//视频分类（含子分类）
    Observable<ApiModel<List<VideoTypeBean>>> getType();

    /**
     * Unlike getType, this takes the userId explicitly as a query value.
     */
    @POST("video/clt/homePage/ca/getMyType")//用户选择的分类
    Observable<ApiModel<List<VideoTypeBean>>> getMyType(@Query("userId") String userId);

    /**
     * data 为 map：typeAdd 为已选分类，typeDel 为可添加的分类。
     */
    @POST("video/clt/homePage/ca/getEditType")//编辑分类
    Observable<ApiModel<Map<String, List<VideoTypeBean>>>> getEditType();

    /**
     * Declared with a raw ApiModel, so the payload is untyped and callers can only rely on code
     * and msg.
     */
    @POST("video/clt/homePage/ca/addType")//添加分类
    Observable<ApiModel> addType(@Query("typeId") String typeId);

    /**
     * Raw ApiModel, as with addType. The typeId is sent as a query string.
     */
    @POST("video/clt/homePage/ca/delType")//删除分类
    Observable<ApiModel> delType(@Query("typeId") String typeId);

    /**
     * ids 为已看过的短视频 id，逗号分隔，如 "7,12,30"。
     */
    @POST("video/clt/homePage/cn/getShortVideoNext")//下一个短视频
    Observable<ApiModel<PageBean<VideoListBean>>> getShortVideoNext(@Query("page") int page, @Query("limit") int limit,
                                                                    @Query("ids") String ids);

    @POST("video/clt/homePage/cn/getBanners")//首页轮播图
    Observable<ApiModel<List<BannerBean>>> getBanners();

    /**
     * Same response type as getBannerById; the two differ only in the endpoint path.
     */
    @POST("video/clt/homePage/cn/getSchoolBannerById")//学堂轮播图详情
    Observable<ApiModel<BannerDetailBean>> getSchoolBannerById(@Query("id") String id);

    /**
     * The id is a String query value; it is not converted to a number.
     */
    @POST("video/clt/homePage/cn/getBannerById")//轮播图详情
    Observable<ApiModel<BannerDetailBean>> getBannerById(@Query("id") String id);

    /**
     * The only paging parameters are page and limit; no filter is sent.
     */
    @POST("video/clt/homePage/cn/getrecommendId")//推荐视频分页
    Observable<ApiModel<PageBean<VideoListBean>>> getrecommendId(@Query("page") int page, @Query("limit") int limit);

    @POST("video/clt/homePage/cn/getShortVideoList")//短视频分页
    Observable<ApiModel<PageBean<VideoListBean>>> getShortVideoList(@Query("page") int page, @Query("limit") int limit);

    /**
     * type is forwarded unchanged as an int query value next to page and limit.
     */
    @POST("video/clt/homePage/cn/getAds")//广告分页
    Observable<ApiModel<PageBean<AdBean>>> getAds(@Query("page") int page, @Query("limit") int limit,
                                                  @Query("type") int type);
}
