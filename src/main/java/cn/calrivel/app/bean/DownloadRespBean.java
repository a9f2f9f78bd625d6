/*
 * Plain mutable holder pairing an identifier with a local path.
 */
package cn.calrivel.app.bean;

public class DownloadRespBean {
    public String identifier;
    public String localPath;

    public DownloadRespBean() {
        super();
    }
}
