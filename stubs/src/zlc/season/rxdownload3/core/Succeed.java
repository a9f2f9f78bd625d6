// Stand-in for RxDownload3 (zlc.season.rxdownload3, not served by any registry): status Succeed.
package zlc.season.rxdownload3.core;

/**
 * 下载完成，文件已就位
 */
public class Succeed extends Status {

    public Succeed(long downloadSize, long totalSize) {
        super(downloadSize, totalSize);
    }
}
