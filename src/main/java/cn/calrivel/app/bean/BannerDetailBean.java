/*
 * Read-only banner detail with no setters; type decides whether url, content or targetId is the
 * field to use.
 */
package cn.calrivel.app.bean;

/**
 * 轮播图详情：type 1 网页，2 富文本，3 视频详情
 */
public class BannerDetailBean {
    private int type;
    private String url;
    private String content;
    private String targetId;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getTargetId() {
        return targetId;
    }
}
