/*
 * Holds one sample video's details, set once by the six-argument constructor. With no getters or
 * setters, the class's own methods can never change the fields afterwards.
 */
package cn.calrivel.app.bean;

/**
 * 示例视频（ExampleRun 生成）：标题、类型、文件名、时长（毫秒）、资源地址前缀和显示用的时长文字
 */
public class EgFilm {
    private String filmTitle;
    private int type;
    private String fileName;
    private long duration;
    private String path;
    private String durationStr;

    public EgFilm(String filmTitle, int type, String fileName, long duration, String path, String durationStr) {
        this.filmTitle = filmTitle;
        this.type = type;
        this.fileName = fileName;
        this.duration = duration;
        this.path = path;
        this.durationStr = durationStr;
    }
}
