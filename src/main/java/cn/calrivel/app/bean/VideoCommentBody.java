/*
 * Write-only body for posting a video comment. targetCommentId stays null unless
 * setTargetCommentId is called.
 */
package cn.calrivel.app.bean;

/**
 * 发表视频评论的请求体
 */
public class VideoCommentBody {
    private String videoId;
    private String content;
    private String targetCommentId;
    /**
     * userId and createUser are set separately by the caller; nothing here fills one from the
     * other.
     */
    private String userId;
    private String createUser;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTargetCommentId(String targetCommentId) {
        this.targetCommentId = targetCommentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }
}
