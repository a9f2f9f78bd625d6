/*
 * Read-only ad record with a numeric type, a target url and an image. It has no setters or
 * constructor, so its fields are only filled reflectively, as a JSON parser does.
 */
package cn.calrivel.app.bean;

/**
 * 广告（视频列表中的轮播广告）
 */
public class AdBean {
    private int type;
    private String url;
    private String image;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
