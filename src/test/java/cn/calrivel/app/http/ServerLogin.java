package cn.calrivel.app.http;

import cn.calrivel.app.api.LoginServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

/** Logs a user in through the server as LoginActivity does (SMS code login, token kept, then the user info). */
public final class ServerLogin {

    private ServerLogin() {
    }

    public static void login(BackendServer server, String phone) {
        RetrofitUtils.create(UserServices.class).smsCode(phone).blockingFirst();
        TokenBean token = RetrofitUtils.create(LoginServices.class)
                .login("app", phone, server.smsCode(phone), "mobile", "server").blockingFirst();
        UserHelper.loginIn(token);
        UserHelper.setUserBean(RetrofitUtils.create(UserServices.class).userInfo().blockingFirst().getData());
    }
}
