// Stand-in for RxDownload3 (zlc.season.rxdownload3, not served by any registry): status Downloading.
package zlc.season.rxdownload3.core;

/**
 * 正在下载
 */
public class Downloading extends Status {

    public Downloading(long downloadSize, long totalSize) {
        super(downloadSize, totalSize);
    }
}
