// Stand-in for RxDownload3 (zlc.season.rxdownload3, not served by any registry): a mission's
// state with its downloaded and total bytes; the subclasses in this package name the state.
package zlc.season.rxdownload3.core;

public class Status {

    private final long downloadSize;
    private final long totalSize;

    public Status(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
