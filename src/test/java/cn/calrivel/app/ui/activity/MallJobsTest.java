/*
 * Checks MallActivity's YouzanSDK browser page and how its shop token follows the app's login, and
 * opens WJMallActivity from the short-video publish screen. setUp starts the backend, grants
 * permissions, logs out of YouzanSDK and registers a user whose id the token checks use; tearDown
 * logs out of both. The token comes in asynchronously, so each test awaits it: a signed-in user's
 * starts with yz- and their id, and a guest's starts with yz-guest-. Destroying the activity
 * clears the token. A login asked for by the page goes through LoginActivity, and its OK result
 * swaps in the user's token.
 */
package cn.calrivel.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.event.AbsAuthEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.calrivel.app.R;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.ui.activity.user.PeopleJobsSetup;
import cn.calrivel.app.ui.activity.video.PublishShortVideoActivity;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall page in the Youzan browser, its shop login following the app's login, and WJMallActivity from the short-video publish screen. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {

    private BackendServer server;
    /**
     * Id returned by registration; the expected access token prefix and cookie key are built from
     * it.
     */
    private String userId;

    @Before
    public void setUp() {
        server = TestBackend.start();
        PeopleJobsSetup.grant();
        // Clears any Youzan token left by an earlier test, so awaiting a non-null token sees only
        // this test's login.
        YouzanSDK.userLogout(RuntimeEnvironment.getApplication());
        userId = PeopleJobsSetup.register(server, "13600000001");
    }

    @After
    public void tearDown() {
        UserHelper.logout();
        YouzanSDK.userLogout(RuntimeEnvironment.getApplication());
        server.stop();
    }

    private String mallUrl() {
        // The mall page as the backend serves it from its files; both mall screens are expected to
        // load exactly this URL.
        return server.baseUrl() + "files/mall/index.html";
    }

    /** The page's own call for a user login (window.YouzanAuth.login() in the page), raised on the subscribed event. */
    private static void pageAsksForLogin(MallActivity mall) throws Exception {
        // The auth event sits in a private field of the browser, so it is read by reflection and
        // called directly with the activity.
        java.lang.reflect.Field f = mall.youzanBrowser.getClass().getDeclaredField("mAuthEvent");
        f.setAccessible(true);
        ((AbsAuthEvent) f.get(mall.youzanBrowser)).call(mall, true);
    }

    @Test
    public void loggedInUserGetsTheMallPageAndTheirShopLogin() {
        PeopleJobsSetup.login("13600000001");
        ActivityController<MallActivity> controller = Robolectric.buildActivity(MallActivity.class).setup();
        MallActivity mall = controller.get();
        // getToken stays null until the token request has answered and the SDK has stored the
        // result.
        TestBackend.await(() -> YouzanSDK.getToken() != null);
        assertEquals(mallUrl(), shadowOf((WebView) mall.youzanBrowser.getView()).getLastLoadedUrl());
        assertTrue(YouzanSDK.getToken().getAccessToken().startsWith("yz-" + userId + "-"));
        assertEquals("open_cookie_" + userId, YouzanSDK.getToken().getCookieKey());
        // Tearing the activity down through pause, stop and destroy is expected to log the shop
        // out and leave no token.
        controller.pause().stop().destroy();
        assertNull(YouzanSDK.getToken());
    }

    @Test
    public void guestGetsAGuestTokenAndAPageLoginGoesThroughLoginActivity() throws Exception {
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        TestBackend.await(() -> YouzanSDK.getToken() != null);
        assertTrue(YouzanSDK.getToken().getAccessToken().startsWith("yz-guest-"));

        pageAsksForLogin(mall);
        Intent login = shadowOf(mall).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // 登录后返回：换成该用户的商城登录
        PeopleJobsSetup.login("13600000001");
        // The login happens before the result is delivered, so on RESULT_OK the activity fetches
        // the user's token in place of the guest one.
        shadowOf(mall).receiveResult(login, Activity.RESULT_OK, null);
        TestBackend.await(() -> YouzanSDK.getToken().getAccessToken().startsWith("yz-" + userId + "-"));
    }

    @Test
    public void wjMallOpensFromTheShortVideoPublishScreenAndLoadsTheMallPage() {
        PeopleJobsSetup.login("13600000001");
        PublishShortVideoActivity publish = Robolectric.buildActivity(PublishShortVideoActivity.class).setup().get();
        // The mall button only starts WJMallActivity, so the test builds that screen itself from
        // the recorded intent.
        publish.findViewById(R.id.tomall).performClick();
        Intent next = shadowOf(publish).getNextStartedActivity();
        assertEquals(WJMallActivity.class.getName(), next.getComponent().getClassName());
        WJMallActivity wj = Robolectric.buildActivity(WJMallActivity.class, next).setup().get();
        WebView web = wj.findViewById(R.id.webView);
        // Waits until the web view's last loaded URL becomes the mall page.
        TestBackend.await(() -> mallUrl().equals(shadowOf(web).getLastLoadedUrl()));
    }
}
