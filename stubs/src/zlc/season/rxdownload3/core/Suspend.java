// Stand-in for RxDownload3 (zlc.season.rxdownload3, not served by any registry): status Suspend.
package zlc.season.rxdownload3.core;

/**
 * 已暂停（停止或上次未下完）
 */
public class Suspend extends Status {

    public Suspend(long downloadSize, long totalSize) {
        super(downloadSize, totalSize);
    }
}
