// Stand-in for RxDownload3 (zlc.season.rxdownload3, not served by any registry): status Waiting.
package zlc.season.rxdownload3.core;

/**
 * 已排队，等待下载线程
 */
public class Waiting extends Status {

    public Waiting(long downloadSize, long totalSize) {
        super(downloadSize, totalSize);
    }
}
