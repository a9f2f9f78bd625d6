/*
 * Write-only request body for a new post. It has setters but no getters, so its values are read
 * only by whatever serializes it.
 */
package cn.calrivel.app.bean;

/**
 * 发布动态的请求体；images 是图片列表的 JSON，转发时 transmit 为 1、tid 为原动态 id
 */
public class PostSpaceInfoBody {
    private String content;
    private String images;
    private String video;
    /**
     * Stays 0 for an original post unless set; a repost sets it to 1 together with tid.
     */
    private int transmit;
    private String tid;

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setTransmit(int transmit) {
        this.transmit = transmit;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
