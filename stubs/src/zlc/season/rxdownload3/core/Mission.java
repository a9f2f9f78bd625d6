// Stand-in for RxDownload3 (zlc.season.rxdownload3, not served by any registry): a download
// mission, the URL saved as saveName in the folder savePath; its tag (the URL unless set) is its key.
package zlc.season.rxdownload3.core;

public class Mission {

    private String url;
    private String saveName;
    private String savePath;
    /**
     * 为 true 时，续传未下完的临时文件（Range 请求）
     */
    private boolean rangeFlag;
    private String tag;

    public Mission(String url, String saveName, String savePath, boolean rangeFlag) {
        this(url, saveName, savePath, rangeFlag, url);
    }

    public Mission(String url, String saveName, String savePath, boolean rangeFlag, String tag) {
        this.url = url;
        this.saveName = saveName;
        this.savePath = savePath;
        this.rangeFlag = rangeFlag;
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public String getSaveName() {
        return saveName;
    }

    public String getSavePath() {
        return savePath;
    }

    public boolean getRangeFlag() {
        return rangeFlag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
