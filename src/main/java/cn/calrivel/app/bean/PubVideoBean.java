package cn.calrivel.app.bean;

/**
 * 发布视频/存草稿的返回结果；调用方只看 ApiModel 的 code 和 msg
 */
public class PubVideoBean {
}
