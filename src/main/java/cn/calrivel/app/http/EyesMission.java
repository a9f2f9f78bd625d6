/*
 * Adds display data to a download mission: a cover image, plus a percentage and a total size that
 * are filled in later through setters.
 */
package cn.calrivel.app.http;

import zlc.season.rxdownload3.core.Mission;

/**
 * 视频缓存任务：在下载任务上加封面图，以及从数据库读回的下载百分比和总大小（见 EyesSQLiteActor）。
 * tag 取保存的文件名，缓存列表以它作标题和播放名。
 */
public class EyesMission extends Mission {

    private String image;
    /**
     * 下载百分比，100 为已下载完成
     */
    private int percent;
    /**
     * Stays 0 until setTotalSize is called.
     */
    private long totalSize;

    public EyesMission(String image, String url, String saveName, String savePath, boolean rangeFlag) {
        // The same saveName fills both the file-name slot and the last slot, so a mission's tag
        // and file name never differ.
        super(url, saveName, savePath, rangeFlag, saveName);
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
