/*
 * Retrofit interface for account features: SMS codes, registration and passwords, profile reads
 * and edits, logout, phone and WeChat binding, feedback, identity verification, the follow and fan
 * lists, likes and blocking, device and push registration, and the wallet with WeChat withdrawal.
 * Every method is a POST returning an Observable of ApiModel. Arguments go as query parameters,
 * except reg, updUserInfo and feedBack, which send an object as the body. Methods declared with a
 * raw ApiModel only yield code and msg to callers.
 */
package cn.calrivel.app.api;

import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.BackListBean;
import cn.calrivel.app.bean.FeedBackBody;
import cn.calrivel.app.bean.PageBean;
import cn.calrivel.app.bean.PersonBean;
import cn.calrivel.app.bean.RegBody;
import cn.calrivel.app.bean.SpaceVoBean;
import cn.calrivel.app.bean.TransactiondetailsBean;
import cn.calrivel.app.bean.UserBean;
import cn.calrivel.app.bean.WalletdetailsBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserServices {
    /**
     * Returns a raw ApiModel, so callers can only check code and msg.
     */
    @POST("video/clt/user/cn/smsCode")//发送短信验证码
    Observable<ApiModel> smsCode(@Query("mobile") String mobile);

    /**
     * The RegBody object is sent as the request body, not as query values.
     */
    @POST("video/clt/user/cn/reg")//注册
    Observable<ApiModel> reg(@Body RegBody body);

    @POST("video/clt/user/cn/forgetPass")//忘记密码，password 为加密后的值
    Observable<ApiModel<Boolean>> forgetPass(@Query("mobile") String mobile, @Query("code") String code,
                                             @Query("password") String password);

    @POST("video/clt/user/ca/updPass")//修改密码，新旧密码均为加密后的值
    Observable<ApiModel> updPass(@Query("oldPass") String oldPass, @Query("newPass") String newPass);

    @POST("video/clt/user/ca/userInfo")//当前登录用户信息
    Observable<ApiModel<UserBean>> userInfo();

    /**
     * Reuses UserBean, the type userInfo returns, as the request body.
     */
    @POST("video/clt/user/ca/updUserInfo")//保存当前登录用户的昵称、个性签名、头像
    Observable<ApiModel> updUserInfo(@Body UserBean body);

    /**
     * The token is passed explicitly as a query value.
     */
    @POST("video/clt/user/ca/outlogin")//退出登录
    Observable<ApiModel> outlogin(@Query("token") String token);

    @POST("video/clt/user/ca/bindMobil")//校验验证码并绑定手机
    Observable<ApiModel> bindMobil(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * All six parameters are Strings in the order appid, openid, unionid, sex, nickname,
     * headimgurl. This differs from the WeChat login in LoginServices, and a swap still compiles.
     */
    @POST("video/clt/user/ca/bindWxByShareSDK")//绑定微信
    Observable<ApiModel> bindWxByShareSDK(@Query("appid") String appid, @Query("openid") String openid,
                                          @Query("unionid") String unionid, @Query("sex") String sex,
                                          @Query("nickname") String nickname, @Query("headimgurl") String headimgurl);

    /**
     * The only endpoint here with a String payload.
     */
    @POST("video/clt/user/cn/feedBack")//意见反馈
    Observable<ApiModel<String>> feedBack(@Body FeedBackBody body);

    /**
     * type 2 个人认证（身份证正反面），type 3 企业认证（营业执照编码、执照图片、地址、名称）。
     */
    @POST("video/clt/user/ca/commitAuthentication")//提交认证
    Observable<ApiModel> commitAuthentication(@Query("code") String code, @Query("license") String license,
                                              @Query("idCardFront") String idCardFront,
                                              @Query("idCardBack") String idCardBack,
                                              @Query("realName") String realName, @Query("idNumber") String idNumber,
                                              @Query("mobile") String mobile, @Query("address") String address,
                                              @Query("companyName") String companyName, @Query("type") int type);

    /**
     * uid is sent as a query string; the reply is a single SpaceVoBean.
     */
    @POST("video/clt/user/cn/getSpaceUserInfo")//用户空间信息
    Observable<ApiModel<SpaceVoBean>> getSpaceUserInfo(@Query("uid") String uid);

    /**
     * Parameter order is uid, page, limit, and the items are SpaceVoBean. focus below takes page,
     * limit, userId and returns PersonBean.
     */
    @POST("video/clt/user/cn/follow")//某用户关注的人
    Observable<ApiModel<PageBean<SpaceVoBean>>> follow(@Query("uid") String uid, @Query("page") int page,
                                                       @Query("limit") int limit);

    @POST("video/clt/user/cn/focus")//关注列表
    Observable<ApiModel<PageBean<PersonBean>>> focus(@Query("page") int page, @Query("limit") int limit,
                                                     @Query("userId") String userId);

    /**
     * Same parameter order and item type as focus; only the path differs.
     */
    @POST("video/clt/user/cn/fans")//粉丝列表
    Observable<ApiModel<PageBean<PersonBean>>> fans(@Query("page") int page, @Query("limit") int limit,
                                                    @Query("userId") String userId);

    /**
     * Toggle call: the Boolean in the reply is the state after the call.
     */
    @POST("video/clt/user/ca/praise")//喜欢或取消喜欢用户，返回新的状态
    Observable<ApiModel<Boolean>> praise(@Query("uid") String uid);

    /**
     * Takes both the acting user id and the blocked user id.
     */
    @POST("video/clt/user/ca/toggleBlack")//拉黑或取消拉黑
    Observable<ApiModel> toggleBlack(@Query("userId") String userId, @Query("blackUserId") String blackUserId);

    @POST("video/clt/user/ca/blackList")//黑名单分页
    Observable<ApiModel<PageBean<BackListBean>>> blackList(@Query("page") int page, @Query("limit") int limit);

    /**
     * type, udid and chid are sent unchanged as query values.
     */
    @POST("video/clt/user/cn/addDevice")//增加设备（安装、唤醒）
    Observable<ApiModel> addDevice(@Query("type") int type, @Query("udid") String udid, @Query("chid") String chid);

    /**
     * Sends only type and udid.
     */
    @POST("video/clt/user/ca/bindUdid")//设备与用户绑定
    Observable<ApiModel> bindUdid(@Query("type") int type, @Query("udid") String udid);

    /**
     * deviceId and deviceType are both Strings.
     */
    @POST("video/clt/user/cn/bindAliPushDviceId")//绑定推送设备
    Observable<ApiModel<Boolean>> bindAliPushDviceId(@Query("deviceId") String deviceId,
                                                     @Query("deviceType") String deviceType);

    /**
     * Same parameters as bindAliPushDviceId, but on a different endpoint path.
     */
    @POST("video/clt/user/ca/bindAliPushUserId")//推送设备与用户绑定
    Observable<ApiModel<Boolean>> bindAliPushUserId(@Query("deviceId") String deviceId,
                                                    @Query("deviceType") String deviceType);

    /**
     * Takes the device id only; no device type is sent.
     */
    @POST("video/clt/user/ca/unbindAliPush")//解除推送绑定
    Observable<ApiModel<Boolean>> unbindAliPush(@Query("deviceId") String deviceId);

    @POST("video/clt/user/ca/getRedReadStatus")//红包是否已读
    Observable<ApiModel<Boolean>> getRedReadStatus();

    /**
     * The payload is an Integer flag, not a Boolean.
     */
    @POST("video/clt/user/cn/getPayDisplay")//是否显示红包动画（1 显示）
    Observable<ApiModel<Integer>> getPayDisplay();

    @POST("video/clt/user/ca/getAccountById")//钱包
    Observable<ApiModel<WalletdetailsBean>> getAccountById();

    /**
     * type is sent next to the paging arguments as an int query value.
     */
    @POST("video/clt/user/ca/getAccountTransactionPage")//钱包明细分页
    Observable<ApiModel<PageBean<TransactiondetailsBean>>> getAccountTransactionPage(@Query("page") int page,
                                                                                     @Query("limit") int limit,
                                                                                     @Query("type") int type);

    /**
     * data 为 map：status（是否已绑定微信）、nickName。
     */
    @POST("video/clt/user/ca/getUserDrawChanne")//提现渠道
    Observable<ApiModel<Object>> getUserDrawChanne();

    /**
     * amount is sent as a String, so no number formatting is applied here.
     */
    @POST("video/clt/user/ca/userDrawForWx")//微信提现
    Observable<ApiModel<Boolean>> userDrawForWx(@Query("amount") String amount);

    /**
     * Sends code, openid, unionid and nickName as query values, in that order.
     */
    @POST("video/clt/user/ca/getWxUserOpenId")//绑定提现微信
    Observable<ApiModel<Boolean>> getWxUserOpenId(@Query("code") String code, @Query("openid") String openid,
                                                  @Query("unionid") String unionid, @Query("nickName") String nickName);
}
