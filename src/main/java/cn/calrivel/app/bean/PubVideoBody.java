/*
 * Write-only request body shared by publishing a video and saving a draft. Every field has only a
 * setter, so the values reach the server only when the object is serialized.
 */
package cn.calrivel.app.bean;

import java.util.List;

/**
 * 发布视频/存草稿的请求体
 */
public class PubVideoBody {
    private String id;
    private String ownerId;
    private String url;
    private String downloadUrl;
    private String title;
    private String image;
    private String desc;
    private int vtime;
    /**
     * Held as an int, so the largest size it can store is Integer.MAX_VALUE, 2147483647.
     */
    private int videoSize;
    private int ownType;
    /**
     * Stays null if setTypes is never called, because the field has no initial value.
     */
    private List<String> types;

    public void setId(String id) {
        this.id = id;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setVtime(int vtime) {
        this.vtime = vtime;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public void setOwnType(int ownType) {
        this.ownType = ownType;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }
}
