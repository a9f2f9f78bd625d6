/*
 * Serializable bean with the same fields and flag handling as FollowBean, but typed so that it
 * nests itself; VideoDetailBean holds one as spaceVo, so it must stay Serializable for that detail
 * to serialize.
 */
package cn.calrivel.app.bean;

import java.io.Serializable;
import java.util.List;

public class SpaceVoBean implements Serializable {
    private int fansNums;
    /**
     * Stored as an int; getIsFocus returns true only when the value is exactly 1.
     */
    private int isFocus;
    private int auth;
    private String avatar;
    private String nickname;
    private String uid;
    private int charm;
    private String shuo;
    private int focusNum;
    /**
     * Same rule as isFocus: getIsPraise turns 1 into true, while 2 or any other value gives false.
     */
    private int isPraise;
    /**
     * Null until set; its entries are SpaceVoBean, so serialization walks the whole nested list.
     */
    private List<SpaceVoBean> praiseInfo;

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

    public List<SpaceVoBean> getPraiseInfo() {
        return praiseInfo;
    }

    public void setPraiseInfo(List<SpaceVoBean> praiseInfo) {
        this.praiseInfo = praiseInfo;
    }

    public boolean getIsPraise() {
        return isPraise == 1;
    }

    /**
     * Accepts any int; only 1 reads back as true.
     */
    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }
}
