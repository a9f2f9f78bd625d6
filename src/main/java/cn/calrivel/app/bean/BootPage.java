/*
 * Read-only launch ad record with media fields (video, image) and link fields (type, url,
 * targetId). It has no setters, so its values come only from parsing.
 */
package cn.calrivel.app.bean;

/**
 * 启动页广告：有 video 时播放视频，否则显示 image
 */
public class BootPage {
    private String video;
    private String image;
    private int type;
    private String url;
    private String targetId;

    public String getVideo() {
        return video;
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTargetId() {
        return targetId;
    }
}
