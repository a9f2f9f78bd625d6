/*
 * Plain holder for three strings: an access token plus the name and value of a cookie. Each field
 * has a bare getter and setter with no checks, so anything never set stays null.
 */
package cn.calrivel.app.bean;

/**
 * 有赞商城
 */
public class YouZanToken {

    /**
     * youzan.access_token : <ACCESS_TOKEN>
     * youzan.cookie_key : access_token
     * youzan.cookie_value : <COOKIE_VALUE>
     */

    private String youzanAccessToken;
    /**
     * The cookie name and its value are set separately; nothing here keeps the pair consistent.
     */
    private String youzanCookieKey;
    private String youzanCookieValue;

    public String getYouzanAccessToken() {
        return youzanAccessToken;
    }

    public void setYouzanAccessToken(String youzanAccessToken) {
        this.youzanAccessToken = youzanAccessToken;
    }

    public String getYouzanCookieKey() {
        return youzanCookieKey;
    }

    public void setYouzanCookieKey(String youzanCookieKey) {
        this.youzanCookieKey = youzanCookieKey;
    }

    public String getYouzanCookieValue() {
        return youzanCookieValue;
    }

    public void setYouzanCookieValue(String youzanCookieValue) {
        this.youzanCookieValue = youzanCookieValue;
    }
}
