/*
 * Models a comment both as received and as sent. Getters serve display, and setters either build
 * the outgoing request or update the like state locally.
 */
package cn.calrivel.app.bean;

/**
 * 动态的评论；children 是它的回复分页。发表评论时也用作请求体（content、infoId、userId、createUser，
 * 回复时带 targetCommentId 和 targetNickname）
 */
public class SpaceCommentBean {
    private String id;
    private String infoId;
    private String userId;
    private String createUser;
    private String content;
    /**
     * Author name used for display, separate from the createUser value sent when posting.
     */
    private String nickname;
    private String targetCommentId;
    /**
     * Set only for a reply, together with targetCommentId, to name the comment being answered.
     */
    private String targetNickname;
    private long createTime;
    /**
     * setPraiseNum and setIsPraise let a list update a comment in place after a like. Change both
     * together so the count matches the flag.
     */
    private int praiseNum;
    private boolean isPraise;
    private SpaceVoBean spaceVo;
    /**
     * Replies reuse this same class, so each reply can carry its own children. The field stays
     * null unless it is filled.
     */
    private PageBean<SpaceCommentBean> children;

    public String getId() {
        return id;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setTargetCommentId(String targetCommentId) {
        this.targetCommentId = targetCommentId;
    }

    public void setTargetNickname(String targetNickname) {
        this.targetNickname = targetNickname;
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

    public PageBean<SpaceCommentBean> getChildren() {
        return children;
    }
}
