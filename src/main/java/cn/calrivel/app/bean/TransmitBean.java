/*
 * Read-only repost entry: who reposted through spaceVo, the text they added, and when.
 */
package cn.calrivel.app.bean;

/**
 * 动态的转发记录
 */
public class TransmitBean {
    private SpaceVoBean spaceVo;
    private String content;
    private long createTime;

    public SpaceVoBean getSpaceVo() {
        return spaceVo;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
