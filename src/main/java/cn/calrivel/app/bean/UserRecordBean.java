/*
 * One watch-history entry wrapping the watched video. Only isselect can change, so a list can
 * toggle selection per row without touching the record itself.
 */
package cn.calrivel.app.bean;

/**
 * 观看记录；isselect 是列表中勾选的状态（1 选中）
 */
public class UserRecordBean {
    private String id;
    private long recordTime;
    private VideoDetailBean video;
    /**
     * Starts at 0, so a new record is unselected.
     */
    private int isselect;

    public String getId() {
        return id;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public VideoDetailBean getVideo() {
        return video;
    }

    public int getIsselect() {
        return isselect;
    }

    public void setIsselect(int isselect) {
        this.isselect = isselect;
    }
}
