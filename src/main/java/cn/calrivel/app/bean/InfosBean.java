/*
 * Feed post record returned by the spaceInfo endpoints, with the author's profile in spaceVo. Most
 * fields are read-only. Only praiseNum, videoPlays and isPraise have setters, which lets the local
 * copy follow a praise toggle or a play-count call without reloading the post. SpacePraise reuses
 * SpaceVoBean's fields for the items of a praise page.
 */
package cn.calrivel.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 动态（广场文章）；可序列化，在 Intent 中传给详情页和转发页。images 是图片列表（entity.ImageBean）的 JSON，
 * 有视频时 video 为视频地址；转发的动态 transmit 为 1，tid 为最初那条动态的 id
 */
public class InfosBean implements Serializable {
    private String id;
    private String content;
    private long createTime;
    private String images;
    private String video;
    private int transmit;
    private String tid;
    private int commentNum;
    private int praiseNum;
    private int shareNum;
    private int videoPlays;
    private boolean isPraise;
    private SpaceVoBean spaceVo;
    private List<SpaceVoBean> praiseList;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getImages() {
        return images;
    }

    public String getVideo() {
        return video;
    }

    public int getTransmit() {
        return transmit;
    }

    public String getTid() {
        return tid;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public int getVideoPlays() {
        return videoPlays;
    }

    /**
     * Only sets the field; nothing here increments it, so the caller computes the new count.
     */
    public void setVideoPlays(int videoPlays) {
        this.videoPlays = videoPlays;
    }

    public boolean isPraise() {
        return isPraise;
    }

    /**
     * Changes only the praise state and leaves praiseNum untouched; callers update the count
     * separately with setPraiseNum.
     */
    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public SpaceVoBean getSpaceVo() {
        return spaceVo;
    }

    /**
     * 详情中自带的点赞用户列表
     */
    public List<SpaceVoBean> getPraiseList() {
        return praiseList;
    }

    /**
     * 点赞分页（SpaceInfoServices.praises）的一条：点赞的用户
     */
    public static class SpacePraise extends SpaceVoBean {
    }
}
