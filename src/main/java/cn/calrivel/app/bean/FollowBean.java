/*
 * Serializable bean holding counts, avatar, nickname, uid and charm values, plus two flags kept as
 * ints but read back as booleans, and a nested list of the same type.
 */
package cn.calrivel.app.bean;

import java.io.Serializable;
import java.util.List;

public class FollowBean implements Serializable {
    private int fansNums;
    /**
     * Raw int flag; getIsFocus reports true only for 1, so 0, 2 or -1 all read as false and the
     * getter cannot reveal which int was set.
     */
    private int isFocus;
    private int auth;
    private String avatar;
    private String nickname;
    private String uid;
    private int charm;
    private String shuo;
    private int focusNum;
    private int isPraise;
    /**
     * Nests FollowBean within itself; the list stays null until set, and serializing walks every
     * nested entry.
     */
    private List<FollowBean> praiseInfo;

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getFansNums() {
        return fansNums;
    }

    public void setFansNums(int fansNums) {
        this.fansNums = fansNums;
    }

    public boolean getIsFocus() {
        return isFocus == 1;
    }

    /**
     * Takes the raw int while the getter returns boolean, so copying a value across means mapping
     * true to 1 and false to 0.
     */
    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public String getShuo() {
        return shuo;
    }

    public void setShuo(String shuo) {
        this.shuo = shuo;
    }

    public List<FollowBean> getPraiseInfo() {
        return praiseInfo;
    }

    public void setPraiseInfo(List<FollowBean> praiseInfo) {
        this.praiseInfo = praiseInfo;
    }

    public boolean getIsPraise() {
        return isPraise == 1;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }
}
