package cn.calrivel.app.http;

import cn.calrivel.app.api.LoginServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.RegBody;
import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.utils.AESUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Registers and logs users in through the app's own calls, as RegisterActivity and LoginActivity do. */
public final class ServerLogin {

    private ServerLogin() {
    }

    /** SMS code login (the code read from the server), token kept, then the user info. */
    public static void login(BackendServer server, String phone) {
        RetrofitUtils.create(UserServices.class).smsCode(phone).blockingFirst();
        TokenBean token = RetrofitUtils.create(LoginServices.class)
                .login("app", phone, server.smsCode(phone), "mobile", "server").blockingFirst();
        keep(token);
    }

    /** Registers the phone with the SMS code read from the server and the AES password; returns the user's id. */
    public static String register(BackendServer server, String phone) {
        UserServices users = RetrofitUtils.create(UserServices.class);
        assertTrue(users.smsCode(phone).blockingFirst().isSuccess());
        RegBody body = new RegBody();
        body.setPhone(phone);
        body.setUsername(phone);
        body.setPassword(password());
        body.setNewpassword1(password());
        body.setSmsCode(server.smsCode(phone));
        assertTrue(users.reg(body).blockingFirst().isSuccess());
        return (String) server.user(phone).get("id");
    }

    /** Account login of a registered phone: loginByP with the AES password, then as login() does. */
    public static void loginByPassword(String phone) {
        UserHelper.logout();
        TokenBean token = RetrofitUtils.create(LoginServices.class)
                .loginByP(phone, password(), "xxxx", "password", "server").blockingFirst();
        assertEquals(0, token.getCode());
        keep(token);
    }

    private static void keep(TokenBean token) {
        UserHelper.loginIn(token);
        UserHelper.setUserBean(RetrofitUtils.create(UserServices.class).userInfo().blockingFirst().getData());
    }

    private static String password() {
        try {
            return AESUtils.getInstance().encrypt("abc12345");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
