/*
 * Describes one video list entry, either a real video or a local ad placeholder made with
 * setAd(true). Most fields are read-only; praise count, its display string, comment count and
 * praise state have setters so a like or comment can update the item in place. Because the bean
 * goes into a Bundle as Serializable, every field value must be serializable, including the Maps
 * in videoLables and each VideoCommentsBean.
 */
package cn.calrivel.app.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 视频列表项；可序列化，短视频页把它放进 Bundle 传给播放页。isAd 只在本地使用，标记列表中插入的广告位
 */
public class VideoListBean implements Serializable {
    private String id;
    private String title;
    private String image;
    private String url;
    private String downloadUrl;
    private int vtime;
    private long createTime;
    private String typeName;
    private String ownerId;
    private String nickname;
    private String avatar;
    private String playNumsStr;
    private int praiseNum;
    /**
     * A preformatted string. setPraiseNum does not update it, so callers changing the count must
     * also set this string.
     */
    private String praiseNumsStr;
    private int commentNum;
    private int commentNumAdd;
    /**
     * Read through isPraise() and written through setPraise(), not through an isIsPraise pair as
     * in the comment beans.
     */
    private boolean isPraise;
    private List<Map> videoLables;
    private List<VideoCommentsBean> videoCommentsBean;
    private boolean isAd;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getVtime() {
        return vtime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPlayNumsStr() {
        return playNumsStr;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getPraiseNumsStr() {
        return praiseNumsStr;
    }

    public void setPraiseNumsStr(String praiseNumsStr) {
        this.praiseNumsStr = praiseNumsStr;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getCommentNumAdd() {
        return commentNumAdd;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    /**
     * 视频标签，每个标签是含 "name" 的 Map
     */
    public List<Map> getVideoLables() {
        return videoLables;
    }

    /**
     * 列表中显示的前几条评论
     */
    public List<VideoCommentsBean> getVideoCommentsBean() {
        return videoCommentsBean;
    }

    public boolean isAd() {
        return isAd;
    }

    /**
     * 返回自身，便于 new VideoListBean().setAd(true) 直接插入列表
     */
    public VideoListBean setAd(boolean ad) {
        // An ad made this way has every other field null, zero or false, so display code must
        // check isAd() before reading video fields.
        isAd = ad;
        return this;
    }
}
