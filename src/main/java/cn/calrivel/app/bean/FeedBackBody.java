/*
 * Request body for UserServices.feedBack. Callers fill content, email, mobile and userId through
 * setters; there are no getters, so the fields are read only by serialization.
 */
package cn.calrivel.app.bean;

/**
 * 意见反馈的请求体
 */
public class FeedBackBody {
    private String content;
    private String email;
    private String mobile;
    private String userId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
