/*
 * Callbacks for one download, keyed by URL: onDownloadStart once, onDownloading repeatedly, then
 * onDownloadSuccess or onDownloadError.
 */
package cn.calrivel.app.utils.breakpoint.network.download;

/**
 * 下载状态回调，都在主线程
 */
public interface DownloadStateListener {

    void onDownloadStart(String url);

    /**
     * @param progress 已下载的字节数（含之前断点处已有的部分）
     * @param size     文件总字节数
     */
    void onDownloading(String url, long progress, long size);

    void onDownloadSuccess(String url);

    void onDownloadError(String url);
}
