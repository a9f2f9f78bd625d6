/*
 * Retrofit calls for message pages and message counts. The logged-in variants return system and
 * user messages together, while the logged-out ones return system messages only. Counts arrive as
 * an Integer inside ApiModel.
 */
package cn.calrivel.app.api;

import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.MessageBean;
import cn.calrivel.app.bean.PageBean;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageServices {
    @POST("video/clt/message/ca/sys_userMsg")//系统消息和用户消息分页（登录）
    Observable<ApiModel<PageBean<MessageBean>>> sys_userMsg(@Query("page") int page, @Query("limit") int limit);

    @POST("video/clt/message/cn/systemMsg")//系统消息分页（未登录）
    Observable<ApiModel<PageBean<MessageBean>>> systemMsg(@Query("page") int page, @Query("limit") int limit);

    @POST("video/clt/message/cn/systemtotalNumber")//系统消息总数
    Observable<ApiModel<Integer>> systemtotalNumber();

    @POST("video/clt/message/ca/sys_usertotalNumber")//系统消息和用户消息总数
    Observable<ApiModel<Integer>> sys_usertotalNumber();
}
