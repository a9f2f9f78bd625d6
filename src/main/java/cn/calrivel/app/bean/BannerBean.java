/*
 * Read-only banner item holding an id and an image address, with no setters.
 */
package cn.calrivel.app.bean;

/**
 * 首页轮播图
 */
public class BannerBean {
    private String id;
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
