package cn.calrivel.app.bean;

/**
 * 发表视频评论的返回结果；调用方不读取任何字段
 */
public class VideoCommentBean {
}
