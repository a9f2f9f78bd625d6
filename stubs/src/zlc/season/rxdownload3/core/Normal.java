// Stand-in for RxDownload3 (zlc.season.rxdownload3, not served by any registry): status Normal.
package zlc.season.rxdownload3.core;

/**
 * 未开始或已删除
 */
public class Normal extends Status {

    public Normal(long downloadSize, long totalSize) {
        super(downloadSize, totalSize);
    }
}
