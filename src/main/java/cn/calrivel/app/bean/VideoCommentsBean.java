/*
 * Video comment as received, with a like count and like state that can be changed so a list can
 * update after a like. Serialization also covers children as PageBean and spaceVo, so SpaceVoBean
 * must stay serializable for the Bundle transfer to work.
 */
package cn.calrivel.app.bean;

import java.io.Serializable;

/**
 * 视频评论；children 是它的回复分页。可序列化，因为 VideoListBean 带着评论一起进 Bundle
 */
public class VideoCommentsBean implements Serializable {
    private String id;
    private String content;
    private String nickname;
    private long createTime;
    private int praiseNum;
    private boolean isPraise;
    private SpaceVoBean spaceVo;
    /**
     * Replies use this same type, so nesting can repeat at any depth.
     */
    private PageBean<VideoCommentsBean> children;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public SpaceVoBean getSpaceVo() {
        return spaceVo;
    }

    public PageBean<VideoCommentsBean> getChildren() {
        return children;
    }
}
