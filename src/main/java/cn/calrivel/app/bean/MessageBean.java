/*
 * Holds one notification. No setter or constructor assigns its fields, so in the shown code they
 * keep their defaults unless filled reflectively, for example by JSON parsing.
 */
package cn.calrivel.app.bean;

/**
 * 消息通知：type 1 系统消息；content 为空时是审核结果 auditContent
 */
public class MessageBean {
    private long createTime;
    private int type;
    private String content;
    private String auditContent;

    public long getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getAuditContent() {
        return auditContent;
    }
}
