/*
 * Read-only description of one effect video. Callers choose between downloadUrl for the color file
 * and downloadUrlBw for the black-and-white file.
 */
package cn.calrivel.app.bean;

/**
 * 特效视频：彩色与黑白两个下载地址
 */
public class SpecialVideoBean {
    private String title;
    private String image;
    private String downloadUrl;
    private String downloadUrlBw;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadUrlBw() {
        return downloadUrlBw;
    }
}
