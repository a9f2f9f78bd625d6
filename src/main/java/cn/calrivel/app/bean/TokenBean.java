/*
 * Read-only login response. access_token is meaningful only when getCode() returns 0.
 */
package cn.calrivel.app.bean;

/**
 * 登录返回的 token（code 为 0 表示成功）；登录成功后也作为 EventBus 事件发出
 */
public class TokenBean {
    private int code;
    private String msg;
    private String access_token;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getAccess_token() {
        return access_token;
    }
}
