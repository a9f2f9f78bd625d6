/*
 * Write-only request body for collecting a video. Fields are set through setters and, with no
 * getters, are read only by serialization.
 */
package cn.calrivel.app.bean;

/**
 * 收藏视频的请求体
 */
public class CollectBody {
    private String userId;
    private String videoId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
