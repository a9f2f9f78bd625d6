/*
 * Read-only collected-video entry: the video id, the publisher's nickname and the nested
 * VideoDetailBean.
 */
package cn.calrivel.app.bean;

/**
 * 视频收藏记录
 */
public class CollectBean {
    private String videoId;
    private String pubNickname;
    private VideoDetailBean video;

    public String getVideoId() {
        return videoId;
    }

    public String getPubNickname() {
        return pubNickname;
    }

    public VideoDetailBean getVideo() {
        return video;
    }
}
