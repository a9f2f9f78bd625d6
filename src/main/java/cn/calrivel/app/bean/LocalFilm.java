/*
 * Describes one video found on the device, set once through the eleven-argument constructor. Only
 * the title, path and duration have getters; the other fields are stored but not readable through
 * this class.
 */
package cn.calrivel.app.bean;

/**
 * 本机媒体库中的一个视频（LocalFilmRun 扫描得到）；duration 为毫秒
 */
public class LocalFilm {
    private int id;
    private String filmTitle;
    private String album;
    private String artist;
    private String displayName;
    private String mimeType;
    private String path;
    private long duration;
    private long size;
    /**
     * 播放进度，-1 表示未播放过
     */
    private int progress;
    private int localType;

    /**
     * Order matters because neighbouring parameters share types: duration and size are both long,
     * and progress and localType are both int, so swapped arguments still compile.
     */
    public LocalFilm(int id, String filmTitle, String album, String artist, String displayName, String mimeType,
                     String path, long duration, long size, int progress, int localType) {
        this.id = id;
        this.filmTitle = filmTitle;
        this.album = album;
        this.artist = artist;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.path = path;
        this.duration = duration;
        this.size = size;
        this.progress = progress;
        this.localType = localType;
    }

    public String getFilmTitle() {
        return filmTitle;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
