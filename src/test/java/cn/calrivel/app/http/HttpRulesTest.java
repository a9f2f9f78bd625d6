/*
 * Robolectric tests against a backend that TestBackend starts fresh for each test and that is
 * stopped afterwards. The first walks a session through the app's own Retrofit services. A
 * logged-out call gets the token error and opens LoginActivity with token_invalid. An SMS login
 * stores the token, so userInfo succeeds and starts no activity. After a server-side logout, the
 * next call clears the local login and opens LoginActivity again. The second test feeds ApiModel
 * values straight into IoMainTransformer and checks which ones get toasted.
 */
package cn.calrivel.app.http;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.calrivel.app.api.LoginServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.bean.UserBean;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.utils.Constants;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;
import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RetrofitUtils' token handling and IoMainTransformer's handling of a failed ApiModel. */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // A new server per test, so users and tokens do not carry over between tests.
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void loggedInRequestsCarryTheBearerTokenAndTheTokenErrorSendsTheUserToLogIn() {
        // logged out: the "ca" call is answered with the token error code
        ApiModel<UserBean> refused = RetrofitUtils.create(UserServices.class).userInfo().blockingFirst();
        assertEquals(Constants.HTTP_CODE_TOKEN_ERROR, refused.getCode());
        // getNextStartedActivity consumes the recorded start, so the later assertNull sees only
        // starts made after this point.
        Intent login = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("token_invalid", false));

        // Requesting a code makes the server hold one, which server.smsCode reads back for the
        // login call.
        RetrofitUtils.create(UserServices.class).smsCode("13800000001").blockingFirst();
        TokenBean token = RetrofitUtils.create(LoginServices.class)
                .login("app", "13800000001", server.smsCode("13800000001"), "mobile", "server").blockingFirst();
        UserHelper.loginIn(token);
        ApiModel<UserBean> me = RetrofitUtils.create(UserServices.class).userInfo().blockingFirst();
        assertTrue(me.isSuccess());
        assertEquals(server.user("13800000001").get("id"), me.getData().getId());
        // Null here shows that a successful call starts no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // the server forgets the token: the next call logs the user out and opens the login screen
        RetrofitUtils.create(UserServices.class).outlogin(UserHelper.getToken()).blockingFirst();
        RetrofitUtils.create(UserServices.class).userInfo().blockingFirst();
        assertFalse(UserHelper.isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedApiModelIsToastedExceptCodeMinusTwo() {
        List<Object> seen = new ArrayList<>();
        ApiModel<Object> failed = new ApiModel<>();
        // Code 0 is a failure whose msg is expected as a toast; code -2 below is the failure that
        // stays silent.
        failed.setCode(0);
        failed.setMsg("验证码错误");
        // Delivery goes through the transformer's schedulers, so the test waits for the item to
        // arrive before checking the toast.
        Observable.just(failed).compose(IoMainTransformer.create()).subscribe(seen::add);
        TestBackend.await(() -> seen.size() == 1);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Clears the earlier toast so the assertNull checks only the second model.
        ShadowToast.reset();
        ApiModel<Object> quiet = new ApiModel<>();
        quiet.setCode(-2);
        quiet.setMsg("不提示");
        Observable.just(quiet).compose(IoMainTransformer.create()).subscribe(seen::add);
        // Waiting for a second item shows the failed model is still delivered to the subscriber
        // even without a toast.
        TestBackend.await(() -> seen.size() == 2);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
