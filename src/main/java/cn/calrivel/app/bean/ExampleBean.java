/*
 * Mutable Serializable holder for six item fields, filled either all at once through the full
 * constructor or one by one through setters after the empty constructor.
 */
package cn.calrivel.app.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field changes it, and bytes serialized earlier then fail to read back.
 */
public class ExampleBean implements Serializable {
    private String downurl;
    private String imgurl;
    private long timeSize;
    private boolean visibledown;
    private String title;
    private String savepath;
    /**
     * Arguments are stored as given, with no null checks or copies.
     */
    public ExampleBean(String downurl, String imgurl,
                       long timeSize, boolean visibledown, String title, String savepath){
        this.downurl=downurl;
        this.imgurl=imgurl;
        this.timeSize=timeSize;
        this.visibledown=visibledown;
        this.title=title;
        this.savepath=savepath;
    }

    public ExampleBean() {

    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public long getTimeSize() {
        return timeSize;
    }

    public void setTimeSize(long timeSize) {
        this.timeSize = timeSize;
    }

    public boolean isVisibledown() {
        return visibledown;
    }

    public void setVisibledown(boolean visibledown) {
        this.visibledown = visibledown;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSavepath() {
        return savepath;
    }

    public void setSavepath(String savepath) {
        this.savepath = savepath;
    }
}
