/*
 * Covers logging in by password and by SMS code against a fresh local backend, with PHONE
 * registered in setUp before each test. Logins build LoginActivity directly, fill its fields, tap
 * through Taps.click and wait until the screen finishes. Success is checked by comparing the
 * stored token with the one the server holds for the phone. Further tests follow the personal tab
 * through logout, a stored token the server rejects, and third-party sign-in for WeChat and for a
 * cancelled QQ sign-in.
 */
package cn.calrivel.app.ui.activity.system;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.calrivel.app.R;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.RegBody;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.MainActivity;
import cn.calrivel.app.ui.fragment.PersonalCenterFragment;
import cn.calrivel.app.utils.AESUtils;
import cn.calrivel.app.utils.PreferenceUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static cn.calrivel.app.ui.activity.system.Taps.click;
import static cn.calrivel.app.ui.activity.system.Taps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in by password and by SMS code, the personal tab, log out, the token error; third-party log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Package-visible because ForgetPasswordJobsTest registers and logs in with the same account.
     */
    static final String PHONE = "13900002222";
    static final String PASSWORD = "abc123";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        UserHelper.logout();
        Taps.reset();
        TestBackend.grantPermissions();
        registered(server, PHONE, PASSWORD);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A user registered through the app's own services (as RegisterActivity does it). */
    static void registered(BackendServer server, String phone, String password) throws Exception {
        RetrofitUtils.create(UserServices.class).smsCode(phone).blockingFirst();
        RegBody body = new RegBody();
        body.setPhone(phone);
        body.setUsername(phone);
        body.setPassword(AESUtils.getInstance().encrypt(password));
        body.setSmsCode(server.smsCode(phone));
        assertTrue(RetrofitUtils.create(UserServices.class).reg(body).blockingFirst().isSuccess());
    }

    private static LoginActivity login(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * The login screen starts in code mode, so tvChangeType is tapped first; without it the
     * password would be sent as an SMS code.
     */
    private static LoginActivity byPassword(String phone, String password) {
        LoginActivity login = login(new Intent());
        click(login.tvChangeType);
        login.etAccount.setText(phone);
        login.etPassword.setText(password);
        click(login.btLogin);
        return login;
    }

    /**
     * Searches the attached fragments for the personal center and returns its view; it fails the
     * test if none is attached.
     */
    static View personalTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalCenterFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no personal tab");
    }

    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }

    @Test
    public void passwordLoginShowsTheUserInThePersonalTabAndLogoutClearsIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        TabLayout tabs = (TabLayout) Taps.get(main, "tabLayout");
        // Taps the fifth tab through its custom view's parent, the tab view that takes the click.
        click((View) tabs.getTabAt(4).getCustomView().getParent());
        View me = personalTab(main);
        click(me.findViewById(R.id.tv_login));
        assertEquals(LoginActivity.class.getName(), started(main));

        LoginActivity login = byPassword(PHONE, PASSWORD);
        TestBackend.await(login::isFinishing);
        assertEquals(server.tokenOf(PHONE), UserHelper.getToken());

        // Pausing and resuming MainActivity makes the personal tab show the user who just logged
        // in.
        controller.pause().resume();
        // The expected name ends with the last four digits of PHONE.
        TestBackend.await(() -> "用户2222".equals(text(me, R.id.tv_user_name).getText().toString()));
        assertEquals(View.GONE, me.findViewById(R.id.tv_login).getVisibility());

        click(me.findViewById(R.id.iv_setting));
        assertEquals(SettingActivity.class.getName(), started(main));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        click(setting.login_out);
        TestBackend.await(() -> MainActivity.class.getName().equals(started(setting)));
        assertFalse(UserHelper.isLogin());
        // Logging out must also drop the token on the server side, so tokenOf returns null.
        assertNull(server.tokenOf(PHONE));
        controller.pause().resume();
        assertEquals(View.VISIBLE, me.findViewById(R.id.tv_login).getVisibility());
    }

    @Test
    public void smsCodeLoginLogsIn() {
        LoginActivity login = login(new Intent());
        login.etAccount.setText(PHONE);
        click(login.tvGetAuthCode);
        // In code mode the code is typed into etPassword, so no tvChangeType tap is needed.
        TestBackend.await(() -> server.smsCode(PHONE) != null);
        login.etPassword.setText(server.smsCode(PHONE));
        click(login.btLogin);
        TestBackend.await(login::isFinishing);
        assertEquals(server.tokenOf(PHONE), UserHelper.getToken());
        assertEquals(PHONE, UserHelper.getUserBean().getMobile());
    }

    @Test
    public void aMalformedPhoneGetsNoCode() {
        LoginActivity login = login(new Intent());
        // Starts with 2, which no valid number does, so the server never issues a code for it.
        login.etAccount.setText("23900002222");
        click(login.tvGetAuthCode);
        assertEquals(login.getString(R.string.enter_correct_number), ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("23900002222"));
    }

    @Test
    public void aWrongSmsCodeDoesNotLogIn() {
        LoginActivity login = login(new Intent());
        login.etAccount.setText(PHONE);
        // No code was requested in this test, so the server has nothing that "000000" could match.
        login.etPassword.setText("000000");
        click(login.btLogin);
        TestBackend.await(() -> login.getString(R.string.erroe_verification_code).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserHelper.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = byPassword(PHONE, "abc124");
        // The toast text must be the server's message, not a string from the app's resources.
        TestBackend.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserHelper.isLogin());
    }

    @Test
    public void theTokenErrorCodeSendsTheUserBackToLogIn() {
        // Stores a token the server never issued; opening AccountSecurityActivity makes a backend
        // call with it and gets the token error.
        PreferenceUtils.edit().putString("token", "expired").commit();
        Robolectric.buildActivity(AccountSecurityActivity.class, new Intent()).setup();
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserHelper.isLogin());
        // Built from the intent that the token error started, the login screen shows the
        // login-invalid toast.
        login(next);
        assertEquals(app.getString(R.string.login_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatLogInThroughTheSignInStandInCreatesTheUser() {
        LoginActivity login = login(new Intent());
        assertEquals(View.VISIBLE, login.llLoginThird.getVisibility());
        click(login.findViewById(R.id.fab_wechat));
        TestBackend.await(login::isFinishing);
        assertEquals("Wechat用户", UserHelper.getUserBean().getNickname());
        assertEquals("", UserHelper.getUserBean().getMobile());
        // The WeChat user is the last row the server added, and it carries the openid from the
        // sign-in.
        assertEquals("wechat_openid_10001", server.users().get(server.users().size() - 1).get("openid"));
    }

    @Test
    public void aCancelledSignInLogsNobodyIn() {
        // Set before the QQ tap and cleared in finally, so later tests never see this answer.
        System.setProperty("sharesdk.answer", "cancel");
        try {
            LoginActivity login = login(new Intent());
            click(login.findViewById(R.id.fab_qq));
            assertEquals(login.getString(R.string.authorized_exit), ShadowToast.getTextOfLatestToast());
            assertFalse(UserHelper.isLogin());
        } finally {
            System.clearProperty("sharesdk.answer");
        }
    }
}
