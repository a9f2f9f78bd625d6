/*
 * Read-only suggested-video entry with an id, a title, a cover image and a play count that is
 * already text (playNumsStr), so no number formatting happens here.
 */
package cn.calrivel.app.bean;

/**
 * 猜你喜欢的视频
 */
public class MaybeLikeVideoBean {
    private String id;
    private String title;
    private String image;
    private String playNumsStr;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPlayNumsStr() {
        return playNumsStr;
    }
}
