/*
 * Describes one user in a fan or following list. Only the follow flag can change after loading,
 * through setIsFocus.
 */
package cn.calrivel.app.bean;

/**
 * 粉丝/关注列表中的用户；isFocus 为 1 表示已关注
 */
public class PersonBean {
    private String uid;
    private String nickname;
    private String avatar;
    private String shuo;
    private int isFocus;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getShuo() {
        return shuo;
    }

    /**
     * 只有 1 算已关注
     */
    public boolean getIsFocus() {
        return isFocus == 1;
    }

    /**
     * Stores the raw int, so a caller changing the follow state must pass 1 for getIsFocus to
     * return true; any other value, such as 0 or 2, reads as false.
     */
    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }
}
