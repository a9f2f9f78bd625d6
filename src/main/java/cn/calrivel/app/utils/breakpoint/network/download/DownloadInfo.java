/*
 * Serializable bean for one download task. BreakPointManager.download reads only downloadUrl,
 * savePathDir and fileName; the other fields are not used by that download code.
 */
package cn.calrivel.app.utils.breakpoint.network.download;

import java.io.Serializable;

/**
 * 一个下载任务：下载地址、保存目录和文件名，以及列表显示用的封面、标题、时长和是否已下载。
 * Serializable，由 SharedPreferenceUtil 保存；改字段名或类型会读不出以前保存的对象。
 */
public class DownloadInfo implements Serializable {

    private String downloadUrl;
    private String savePathDir;
    /**
     * Joined to savePathDir to form the target file; a resumed download appends to that same file,
     * so the name must stay the same between attempts.
     */
    private String fileName;
    /**
     * 下载完成后的完整路径
     */
    private String savepath;
    private String imgurl;
    private String title;
    /**
     * Held as text; nothing here parses it.
     */
    private String timeSize;
    /**
     * true 表示还没下载，显示下载标记
     */
    private boolean visibledown;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSavePathDir() {
        return savePathDir;
    }

    public void setSavePathDir(String savePathDir) {
        this.savePathDir = savePathDir;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSavepath() {
        return savepath;
    }

    public void setSavepath(String savepath) {
        this.savepath = savepath;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimeSize() {
        return timeSize;
    }

    public void setTimeSize(String timeSize) {
        this.timeSize = timeSize;
    }

    public boolean isVisibledown() {
        return visibledown;
    }

    public void setVisibledown(boolean visibledown) {
        this.visibledown = visibledown;
    }
}
