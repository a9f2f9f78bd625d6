/*
 * Retrofit interface for the social feed: following, publishing, reading and deleting posts,
 * praising, commenting, collecting and reporting. Every method is a POST returning an Observable
 * of ApiModel. Arguments are sent as query parameters, except post and comment, which send an
 * object as the request body. The toggle endpoints (praise, praiseComment, collect) return a
 * Boolean with the new state, so callers can take the result from the response instead of flipping
 * it locally.
 */
package cn.calrivel.app.api;

import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.FriendBean;
import cn.calrivel.app.bean.InfosBean;
import cn.calrivel.app.bean.PageBean;
import cn.calrivel.app.bean.PostSpaceInfoBody;
import cn.calrivel.app.bean.SpaceCommentBean;
import cn.calrivel.app.bean.TransmitBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SpaceInfoServices {
    /**
     * type 2 关注，3 取消关注。
     */
    @POST("video/clt/spaceInfo/ca/friends")//关注或取消关注
    Observable<ApiModel> friends(@Query("uid") String uid, @Query("type") int type);

    /**
     * type is sent as an int query value alongside the paging arguments.
     */
    @POST("video/clt/spaceInfo/cn/myFriends")//我的订阅（type 4）
    Observable<ApiModel<PageBean<FriendBean>>> myFriends(@Query("page") int page, @Query("limit") int limit,
                                                         @Query("type") int type);

    /**
     * The body object is serialized by whichever converter the Retrofit instance is built with.
     */
    @POST("video/clt/spaceInfo/ca/post")//发布动态
    Observable<ApiModel> post(@Body PostSpaceInfoBody body);

    @POST("video/clt/spaceInfo/cn/infoById")//动态详情
    Observable<ApiModel<InfosBean>> infoById(@Query("infoId") String infoId);

    /**
     * uid 为空时为广场动态（type 2），否则为该用户的动态（type 1）。
     */
    @POST("video/clt/spaceInfo/cn/infos")//动态分页
    Observable<ApiModel<PageBean<InfosBean>>> infos(@Query("page") int page, @Query("limit") int limit,
                                                    @Query("status") int status, @Query("sort") int sort,
                                                    @Query("uid") String uid, @Query("type") int type);

    @POST("video/clt/spaceInfo/ca/delInfo")//删除动态
    Observable<ApiModel> delInfo(@Query("infoId") String infoId);

    /**
     * Returns a Boolean payload, not an updated count.
     */
    @POST("video/clt/spaceInfo/cn/addPlays")//增加动态播放量
    Observable<ApiModel<Boolean>> addPlays(@Query("infoId") String infoId);

    @POST("video/clt/spaceInfo/ca/praise")//动态点赞或取消，返回新的点赞状态
    Observable<ApiModel<Boolean>> praise(@Query("infoId") String infoId);

    /**
     * Page items are InfosBean.SpacePraise, which extends SpaceVoBean, so each entry is a user
     * profile.
     */
    @POST("video/clt/spaceInfo/cn/praises")//动态点赞分页
    Observable<ApiModel<PageBean<InfosBean.SpacePraise>>> praises(@Query("page") int page, @Query("limit") int limit,
                                                                  @Query("infoId") String infoId);

    /**
     * Parameter order is infoId, page, limit, which differs from the other paged calls here;
     * positional arguments must follow it.
     */
    @POST("video/clt/spaceInfo/cn/transmitPage")//动态转发分页
    Observable<ApiModel<PageBean<TransmitBean>>> transmitPage(@Query("infoId") String infoId, @Query("page") int page,
                                                           @Query("limit") int limit);

    /**
     * childCommentNum and type are forwarded unchanged as int query values.
     */
    @POST("video/clt/spaceInfo/cn/comments")//动态评论分页
    Observable<ApiModel<PageBean<SpaceCommentBean>>> comments(@Query("page") int page, @Query("limit") int limit,
                                                              @Query("infoId") String infoId,
                                                              @Query("childCommentNum") int childCommentNum,
                                                              @Query("type") int type);

    /**
     * Uses the same SpaceCommentBean type as the items returned by comments, here as the request
     * body.
     */
    @POST("video/clt/spaceInfo/ca/comment")//动态评论
    Observable<ApiModel> comment(@Body SpaceCommentBean body);

    /**
     * Needs both the post id and the comment id.
     */
    @POST("video/clt/spaceInfo/ca/praiseComment")//评论点赞或取消，返回新的点赞状态
    Observable<ApiModel<Boolean>> praiseComment(@Query("infoId") String infoId, @Query("commentId") String commentId);

    @POST("video/clt/spaceInfo/ca/collect")//收藏或取消收藏动态
    Observable<ApiModel<Boolean>> collect(@Query("infoId") String infoId);

    /**
     * Returns the same InfosBean page shape as infos, but with only page and limit as parameters.
     */
    @POST("video/clt/spaceInfo/ca/myCollects")//收藏的动态分页
    Observable<ApiModel<PageBean<InfosBean>>> myCollects(@Query("page") int page, @Query("limit") int limit);

    /**
     * images 为图片地址列表的 JSON 字符串。
     */
    @POST("video/clt/spaceInfo/ca/tipOff")//举报
    Observable<ApiModel> tipOff(@Query("infoId") String infoId, @Query("type") int type,
                                @Query("content") String content, @Query("images") String images);
}
