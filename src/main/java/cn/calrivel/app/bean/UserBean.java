/*
 * Holds the signed-in user's profile. Nickname, avatar and signature have setters so a profile
 * edit can update the cached copy, while id, mobile, auth and space keep their loaded values.
 */
package cn.calrivel.app.bean;

/**
 * 当前登录用户的信息（UserHelper 以 JSON 保存）；space 是用户的个人空间
 */
public class UserBean {
    private String id;
    private String nickname;
    private String avatar;
    private String signature;
    private String mobile;
    /**
     * 认证状态：1 未认证，2 已认证，4 认证中
     */
    private int auth;
    /**
     * Nested space data. It stays null if the source carries none, so callers should check it
     * before reading counts.
     */
    private Space space;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Returns the raw status code unchanged, including any value outside 1, 2 and 4, so callers
     * need their own fallback for such values.
     */
    public int getAuth() {
        return auth;
    }

    public Space getSpace() {
        return space;
    }

    /**
     * 个人空间：空间 id、所属用户 id、粉丝数和关注数
     */
    public static class Space {
        private String id;
        private String userId;
        private int fansNum;
        private int focusNum;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public int getFansNum() {
            return fansNum;
        }

        public int getFocusNum() {
            return focusNum;
        }
    }
}
