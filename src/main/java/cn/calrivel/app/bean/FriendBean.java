/*
 * Read-only followed-user entry from SpaceInfoServices.myFriends: the friend's id, avatar and
 * nickname.
 */
package cn.calrivel.app.bean;

/**
 * 订阅（关注）的用户
 */
public class FriendBean {
    private String friendsId;
    private String avatar;
    private String nickname;

    public String getFriendsId() {
        return friendsId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }
}
