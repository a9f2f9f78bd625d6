/*
 * Read-only draft entry with an id and a video url. It is Serializable, so it can travel in Intent
 * extras or Bundles.
 */
package cn.calrivel.app.bean;

import java.io.Serializable;

/**
 * 草稿箱中的视频
 */
public class DraftBean implements Serializable {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
