/*
 * Write-only registration request built through setters. Nothing here encrypts, so callers pass
 * password values that are already encrypted.
 */
package cn.calrivel.app.bean;

/**
 * 注册的请求体（密码为 AESUtils 加密后的值）
 */
public class RegBody {
    /**
     * Every field starts null and stays null unless its setter is called.
     */
    private String phone;
    private String username;
    private String password;
    private String newpassword1;
    private String smsCode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewpassword1(String newpassword1) {
        this.newpassword1 = newpassword1;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
