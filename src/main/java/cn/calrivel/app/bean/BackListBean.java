/*
 * Read-only blacklist entry: the record id, the blocked user's id and that user's profile as a
 * SpaceVoBean.
 */
package cn.calrivel.app.bean;

/**
 * 黑名单记录
 */
public class BackListBean {
    private String id;
    private String blackUserId;
    private SpaceVoBean spaceVo;

    public String getId() {
        return id;
    }

    public String getBlackUserId() {
        return blackUserId;
    }

    public SpaceVoBean getSpaceVo() {
        return spaceVo;
    }
}
