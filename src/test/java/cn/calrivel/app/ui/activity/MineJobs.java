package cn.calrivel.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.calrivel.app.R;
import cn.calrivel.app.api.LoginServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.RegBody;
import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.utils.AESUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the "mine" jobs tests (records, collections, cache, drafts): log in, open an entry of the personal tab. */
final class MineJobs {

    private MineJobs() {
    }

    static BackendServer startServer() {
        BackendServer server = TestBackend.start();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        return server;
    }

    /** Registers the phone through the server's endpoints, then logs in as LoginActivity does (loginByP, loginIn, userInfo). */
    static void login(BackendServer server, String phone) throws Exception {
        String password = AESUtils.getInstance().encrypt("secret123");
        UserServices users = RetrofitUtils.create(UserServices.class);
        users.smsCode(phone).blockingFirst();
        RegBody body = new RegBody();
        body.setPhone(phone);
        body.setUsername(phone);
        body.setPassword(password);
        body.setNewpassword1(password);
        body.setSmsCode(server.smsCode(phone));
        assertEquals(1, users.reg(body).blockingFirst().getCode());
        TokenBean token = RetrofitUtils.create(LoginServices.class).loginByP(phone, password, "xxxx", "password", "server").blockingFirst();
        UserHelper.loginIn(token);
        UserHelper.setUserBean(users.userInfo().blockingFirst().getData());
    }

    /** Starts MainActivity, taps an entry of the personal tab and returns the intent it starts. */
    static Intent openFromPersonalTab(int entryId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.await(() -> main.findViewById(entryId) != null);
        main.tabLayout.getTabAt(4).select();
        View entry = main.findViewById(entryId);
        entry.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
