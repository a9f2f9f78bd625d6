/*
 * Exercises the register screen against a fresh local backend, reached as a user would through the
 * login screen's title button. requestCode fills in the phone, taps the code button and waits
 * until both the server's code and the success toast appear, then returns the code so tests can
 * type it. The tests cover a full registration that ends logged in and on MainActivity, a
 * malformed phone, a wrong code, and a password the screen refuses before sending.
 */
package cn.calrivel.app.ui.activity.system;

import android.Manifest;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.calrivel.app.R;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.MainActivity;
import cn.calrivel.app.ui.activity.PrivacyActivity;
import cn.calrivel.app.ui.activity.TermsActivity;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static cn.calrivel.app.ui.activity.system.Taps.click;
import static cn.calrivel.app.ui.activity.system.Taps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register: SMS code, code and password, the terms pages, register and be logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {
    private static final String PHONE = "13800001111";

    private BackendServer server;
    private RegisterActivity register;

    @Before
    public void setUp() {
        server = TestBackend.start();
        UserHelper.logout();
        Taps.reset();
        // The register screen needs the phone-state permission granted before it is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // 登录页右上角的“注册”打开注册页
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        login.getTitleRight().performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String requestCode(String phone) {
        register.etAccount.setText(phone);
        click(register.tvGetAuthCode);
        TestBackend.await(() -> server.smsCode(phone) != null);
        TestBackend.await(() -> register.getString(R.string.success_verification_code).equals(ShadowToast.getTextOfLatestToast()));
        return server.smsCode(phone);
    }

    @Test
    public void registersWithTheSmsCodeAndIsLoggedIn() {
        String code = requestCode(PHONE);
        // After a code is sent, the code button stays disabled, so a second request cannot be made
        // at once.
        assertFalse(register.tvGetAuthCode.isEnabled());
        click(register.findViewById(R.id.tv_agreement));
        // Each of the terms and privacy links starts its own page; started reads the latest
        // intent, so each link is checked right after its tap.
        assertEquals(TermsActivity.class.getName(), started(register));
        click(register.findViewById(R.id.tv_privacy));
        assertEquals(PrivacyActivity.class.getName(), started(register));

        register.etAuth.setText(code);
        register.etPassword.setText("abc123");
        assertTrue(register.btRegister.isEnabled());
        click(register.btRegister);
        // Success is seen when MainActivity is started from the register screen; the asserts after
        // it check both the server row and the stored login.
        TestBackend.await(() -> MainActivity.class.getName().equals(started(register)));

        assertNotNull(server.user(PHONE));
        assertTrue(UserHelper.isLogin());
        assertEquals(server.tokenOf(PHONE), UserHelper.getToken());
        assertEquals(PHONE, UserHelper.getUserBean().getMobile());
    }

    @Test
    public void aMalformedPhoneGetsNoCode() {
        // Ten digits, so the code tap is refused, nothing reaches the server and the button stays
        // enabled.
        register.etAccount.setText("1380000111");
        click(register.tvGetAuthCode);
        assertEquals(register.getString(R.string.enter_correct_number), ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("1380000111"));
        assertTrue(register.tvGetAuthCode.isEnabled());
    }

    @Test
    public void aWrongSmsCodeRegistersNobody() {
        String code = requestCode(PHONE);
        // Chooses a code different from the real one, whatever the real one is.
        register.etAuth.setText(code.equals("000000") ? "111111" : "000000");
        register.etPassword.setText("abc123");
        click(register.btRegister);
        // The failure toast text must match the wording the app shows for a refused registration.
        TestBackend.await(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.user(PHONE));
        assertFalse(UserHelper.isLogin());
    }

    @Test
    public void aPasswordWithoutDigitsIsRefusedBeforeAnyRequest() {
        String code = requestCode(PHONE);
        register.etAuth.setText(code);
        // Seven letters and no digit, which fails the password rule.
        register.etPassword.setText("abcdefg");
        click(register.btRegister);
        assertEquals(register.getString(R.string.password_rule), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("6-12")); // StringUtils.isPwd: 6 to 12
        // The code on the server is unchanged and no user exists, so no register request was sent.
        assertEquals(code, server.smsCode(PHONE));
        assertNull(server.user(PHONE));
    }
}
