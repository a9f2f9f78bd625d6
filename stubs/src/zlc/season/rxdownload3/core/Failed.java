// Stand-in for RxDownload3 (zlc.season.rxdownload3, not served by any registry): status Failed.
package zlc.season.rxdownload3.core;

/**
 * 下载出错（原因写在日志里）
 */
public class Failed extends Status {

    public Failed(long downloadSize, long totalSize) {
        super(downloadSize, totalSize);
    }
}
