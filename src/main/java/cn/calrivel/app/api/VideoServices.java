/*
 * Declares the Retrofit endpoints the app uses for videos: detail and paging, comments and praise,
 * search, publishing and drafts, watch records, collections, cache entries, package orders and
 * special-effect covers. Each method sends a POST to a path relative to the base URL of the
 * Retrofit instance that builds this interface. @Query values go into the URL query string even on
 * POST, @Path fills a URL segment, and @Body objects are serialized by that instance's converter.
 * Every call returns an Observable of ApiModel, so callers get the whole server envelope and
 * unwrap the payload themselves.
 */
package cn.calrivel.app.api;

import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.CacheBean;
import cn.calrivel.app.bean.CollectBean;
import cn.calrivel.app.bean.CollectBody;
import cn.calrivel.app.bean.DraftBean;
import cn.calrivel.app.bean.HistoryBean;
import cn.calrivel.app.bean.HotSearchBean;
import cn.calrivel.app.bean.MaybeLikeVideoBean;
import cn.calrivel.app.bean.PageBean;
import cn.calrivel.app.bean.PubVideoBean;
import cn.calrivel.app.bean.PubVideoBody;
import cn.calrivel.app.bean.SpecialVideoBean;
import cn.calrivel.app.bean.UserRecordBean;
import cn.calrivel.app.bean.VideoCommentBean;
import cn.calrivel.app.bean.VideoCommentBody;
import cn.calrivel.app.bean.VideoCommentsBean;
import cn.calrivel.app.bean.VideoDetailBean;
import cn.calrivel.app.bean.VideoListBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VideoServices {
    @POST("video/clt/video/cn/detail")//视频详情
    Observable<ApiModel<VideoDetailBean>> detail(@Query("videoId") String videoId, @Query("userId") String userId);

    /**
     * childCommentNum is an extra int query value sent with every page request; as a primitive it
     * can never be omitted, so passing 0 still sends 0.
     */
    @POST("video/clt/video/cn/commentPage")//视频评论分页
    Observable<ApiModel<PageBean<VideoCommentsBean>>> commentPage(@Query("page") int page, @Query("limit") int limit,
                                                                 @Query("childCommentNum") int childCommentNum,
                                                                 @Query("videoId") String videoId);
    /**
     * Unlike most calls here, the comment data travels in the request body rather than the query
     * string.
     */
    @POST("video/clt/video/ca/comment")//视频评论
    Observable<ApiModel<VideoCommentBean>> comment(@Body VideoCommentBody body);

    @POST("video/clt/video/ca/commentPraise")//评论点赞
    Observable<ApiModel<Boolean>> commentPraise(@Query("commentId") String commentId);

    @POST("video/clt/video/ca/praise")//视频点赞
    Observable<ApiModel<Boolean>> praise(@Query("videoId") String videoId);
    /**
     * content goes out as a query value, which Retrofit URL-encodes, so spaces and non-ASCII
     * search text need no escaping by callers.
     */
    @POST("video/clt/video/cn/searchVideo")//搜索视频列表
    Observable<ApiModel<PageBean<VideoListBean>>> searchVideo(@Query("page") int page, @Query("limit") int limit,
                                                              @Query("content") String content);
    @POST("video/clt/video/ca/userPubVideo")//用户上传视频
    Observable<ApiModel<PubVideoBean>> userPubVideo(@Body PubVideoBody body);


    /**
     * Same body type and result type as userPubVideo; only the endpoint path differs.
     */
    @POST("video/clt/video/ca/userPubShortVideo")//用户上传短视频
    Observable<ApiModel<PubVideoBean>> userPubShortVideo(@Body PubVideoBody body);

    @POST("video/clt/video/cn/vListByType")//视频列表查询
    Observable<ApiModel<PageBean<VideoListBean>>> vListByType(@Query("page") int page, @Query("limit") int limit,
                                                              @Query("typeId") String typeId);

    /**
     * Same path as vListByType plus an int activity value; because activity is a primitive it is
     * always sent, so this method cannot issue a request without it.
     */
    @POST("video/clt/video/cn/vListByType")//视频列表查询
    Observable<ApiModel<PageBean<VideoListBean>>> vListByShortVideoType(@Query("page") int page, @Query("limit") int limit,
                                                              @Query("typeId") String typeId
                                                                      ,@Query("activity") int activity);

    /**
     * typeId, key and userId are Strings, and any of them passed as null is left out of the query
     * string.
     */
    @POST("video/clt/video/cn/videoPageByOtherUser")//某用户分享的视频分页
    Observable<ApiModel<PageBean<VideoListBean>>> videoPageByOtherUser(@Query("page") int page, @Query("limit") int limit,
                                                          @Query("typeId") String typeId, @Query("key") String key,
                                                          @Query("userId") String userId);

    /**
     * Unlike videoPageByOtherUser, no userId is sent, and status is an int that is always present
     * in the query.
     */
    @POST("video/clt/video/ca/videoPageByUser")//用户自主上传的视频分页
    Observable<ApiModel<PageBean<VideoListBean>>> videoPageByUser(@Query("page") int page, @Query("limit") int limit,
                                          @Query("typeId") String typeId, @Query("key") String key,
                                          @Query("status") int status);

    /**
     * id replaces {id} in the path; Retrofit URL-encodes it, so a slash inside an id is escaped
     * and cannot add path segments.
     */
    @POST("video/clt/video/ca/deleteByUser/{id}")//用户删除自己的视频
    Observable<ApiModel<Boolean>> deleteByUser(@Path("id") String id);

    @POST("video/clt/video/cn/youLike")//可能喜欢
    Observable<ApiModel<PageBean<MaybeLikeVideoBean>>> youLike(@Query("page") int page, @Query("limit") int limit,
                                                               @Query("typeId") String typeId,
                                                               @Query("videoId") String videoId);

    /**
     * All ids travel in one query value named recordsIds, so how they are joined is set by the
     * caller; the raw ApiModel leaves the payload untyped.
     */
    @POST("video/clt/userRecord/ca/delAll")//批量删除
    Observable<ApiModel> MassDeleteRecord(@Query("recordsIds") String recordsIds);

    @POST("video/clt/video/cn/addPlays")//增加播放次数
    Observable<ApiModel<Boolean>> addPlayNum(@Query("videoId") String videoId);

    @POST("video/clt/video/ca/searchHis")//历史搜索记录
    Observable<ApiModel<PageBean<HistoryBean>>> searchHis(@Query("page") int page, @Query("limit") int limit);

    /**
     * Unlike the other paged calls, the payload is a plain List rather than a PageBean, so no
     * paging data comes back with it.
     */
    @POST("video/clt/video/cn/hotSearch")//热搜视频
    Observable<ApiModel<List<HotSearchBean>>> hotSearch(@Query("page") int page, @Query("limit") int limit);

    @POST("video/clt/video/ca/addDraft")//添加草稿箱
    Observable<ApiModel<PubVideoBean>> addDraft(@Body PubVideoBody body);

    @POST("video/clt/video/ca/myDraft")//草稿箱列表
    Observable<ApiModel<PageBean<DraftBean>>> myDraft(@Query("page") int page, @Query("limit") int limit);

    /**
     * Raw ApiModel: the payload is not typed here, so callers must cast whatever it holds.
     */
    @POST("video/clt/video/ca/pubDraft")//发布草稿箱
    Observable<ApiModel> pubDraft(@Query("videoId") String videoId);

    /**
     * The Java parameter video_position is sent under the query name recordTime, as a long.
     */
    @POST("video/clt/userRecord/ca/addOrUpd")//添加或更新
    Observable<ApiModel<UserRecordBean>> addUserRecord(@Query("videoId") String videoId,
                                                      @Query("recordTime") long video_position);

    /**
     * Sends the whole UserRecordBean as the body, while addUserRecord sends only two query values.
     */
    @POST("video/clt/userRecord/ca/upd")//更新
    Observable<ApiModel<UserRecordBean>> upd(@Body UserRecordBean body);

    @POST("video/clt/userRecord/ca/records")//用户观看记录
    Observable<ApiModel<PageBean<UserRecordBean>>> records(@Query("page") int page, @Query("limit") int limit);

    @POST("video/clt/userCollect/ca/add")//视频收藏
    Observable<ApiModel<CollectBean>> addCollect(@Body CollectBody collectBody);

    /**
     * The parameter is named id but goes out under the query name videoId.
     */
    @POST("video/clt/userCollect/ca/cancel")//取消收藏
    Observable<ApiModel<Boolean>> cancelCollect(@Query("videoId") String id);

    /**
     * userId is passed explicitly, so the request is not fixed to one user's collections.
     */
    @POST("video/clt/userCollect/ca/collects")//用户的收藏记录
    Observable<ApiModel<PageBean<CollectBean>>> collects(@Query("page") int page,
                                                         @Query("limit") int limit,
                                                         @Query("userId") String userId);

    @POST("video/clt/videoCache/ca/list")//缓存列表
    Observable<ApiModel<PageBean<CacheBean>>> listCache(@Query("page") int page, @Query("limit") int limit);

    @POST("video/clt/videoCache/ca/add")//添加缓存
    Observable<ApiModel> addCache(@Body CacheBean cacheBean);

    @POST("video/clt/videoCache/ca/upd")//更新缓存
    Observable<ApiModel> updCache(@Body CacheBean cacheBean);

    /**
     * Cache entries are deleted by an int id, while the other ids in this interface are Strings.
     */
    @POST("video/clt/videoCache/ca/del")//删除缓存
    Observable<ApiModel> delCache(@Query("cacheId") int cacheId);

    // 购买视频套餐
    @POST("video/clt/user2to3Order/ca/buyVideoPackage")
    Observable<ApiModel> buyVideoPackageNum(@Query("payType") int payType,
                                            @Query("videoPackageId") String videoPackageId);

    /**
     * orderId is the only value sent; the raw ApiModel leaves the response payload untyped.
     */
    @POST("video/clt/user2to3Order/ca/payForVPOrder")
    Observable<ApiModel> payForVPOrder(@Query("orderId") String orderId);

    // 添加2to3视频
    @POST("video/clt/video/ca/PubTwoToThereVideo")
    Observable<ApiModel<PubVideoBean>> Pub2To3Video(@Body PubVideoBody body);

    // 添加2to3视频
    @POST("video/clt/video/ca/TwoToThereToApp")
    Observable<ApiModel<PubVideoBean>> Pub2To3VideoTOapp(@Body PubVideoBody body);


    @POST("video/clt/video/ca/userPubTwoToThreeVideo")//用户上传视频
    Observable<ApiModel<PubVideoBean>> userPub2To3Video(@Body PubVideoBody body);

    /**
     * Takes no arguments; any state the server needs must come from outside the query, and the
     * payload arrives untyped.
     */
    @POST("video/clt/video/ca/getVideoId")
    Observable<ApiModel> getVideoId();

    @POST("video/clt/channel/cn/getChannelByUserId")
    Observable<ApiModel> getchannelCHID();

    /**
     * The payload is a boxed Integer, which unlike int can be null when callers unbox it.
     */
    @POST("video/clt/userChange/ca/getUserChangeId")
    Observable<ApiModel<Integer>> Change2To3FreeTimes();

    /**
     * Paged like the other list calls, but the items are SpecialVideoBean.
     */
    @POST("video/clt/videoSpecialeffects/ca/pageCoverBySE")
    Observable<ApiModel<PageBean<SpecialVideoBean>>> getspecialvideo(@Query("page") int page,@Query("limit") int limit);
}
