/*
 * Serializable record of one watched video: its ids, display strings, browse time and url, plus
 * int fields for record time, source and selection. The constructor sets all ten fields and the
 * class exposes no accessors.
 */
package cn.calrivel.app.utils;

import java.io.Serializable;

/**
 * 视频观看历史记录
 */
public class VideoHistory implements Serializable {

    private String videoId;
    private String avatar;
    private String author;
    private String image;
    private String title;
    private String browseTime;
    private String url;
    private int recordTime;
    private int browseSource;
    private int isSelect;

    public VideoHistory(String videoId, String avatar, String author, String image, String title,
                        String browseTime, String url, int recordTime, int browseSource, int isSelect) {
        this.videoId = videoId;
        this.avatar = avatar;
        this.author = author;
        this.image = image;
        this.title = title;
        this.browseTime = browseTime;
        this.url = url;
        this.recordTime = recordTime;
        this.browseSource = browseSource;
        this.isSelect = isSelect;
    }
}
