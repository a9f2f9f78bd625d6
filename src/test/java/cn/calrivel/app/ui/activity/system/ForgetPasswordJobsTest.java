/*
 * Drives the forgot-password screen against a fresh local backend for each test. setUp registers
 * PHONE with PASSWORD, taps the login screen's forgot-password link and builds
 * ForgetPasswordActivity from the intent that tap started. requestCode reads the real code back
 * from the server. The tests check that a correct code stores the new password and that password
 * then logs in, while a wrong code, a dropped connection or bad input leaves the screen open.
 */
package cn.calrivel.app.ui.activity.system;

import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import cn.calrivel.app.R;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.utils.AESUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;

import static cn.calrivel.app.ui.activity.system.LoginJobsTest.PASSWORD;
import static cn.calrivel.app.ui.activity.system.LoginJobsTest.PHONE;
import static cn.calrivel.app.ui.activity.system.Taps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password: SMS code, new password, then log in with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordJobsTest {
    private BackendServer server;
    private ForgetPasswordActivity forget;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        UserHelper.logout();
        // Clears static tap state left by the previous test, so the first tap here is not
        // swallowed as a fast repeat.
        Taps.reset();
        LoginJobsTest.registered(server, PHONE, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        click(login.findViewById(R.id.tv_forget_password));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());
        forget = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
        forget.etAccount.setText(PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String requestCode() {
        click(forget.tvGetAuthCode);
        TestBackend.await(() -> server.smsCode(PHONE) != null);
        // Waiting for the toast as well as the server's code means the app has handled the reply
        // before the test types the code in.
        TestBackend.await(() -> forget.getString(R.string.success_verification_code).equals(ShadowToast.getTextOfLatestToast()));
        return server.smsCode(PHONE);
    }

    @Test
    public void aNewPasswordSetWithTheSmsCodeLogsIn() throws Exception {
        forget.etAuth.setText(requestCode());
        forget.etPassword.setText("xyz789");
        click(forget.btRegister);
        TestBackend.await(forget::isFinishing);
        assertEquals(forget.getString(R.string.successfully_modified), ShadowToast.getTextOfLatestToast());
        // The server stores the password in the AES form the app sends, so matching the encrypted
        // text shows the new password was saved.
        assertEquals(AESUtils.getInstance().encrypt("xyz789"), server.user(PHONE).get("password"));

        // The forget screen was tapped moments ago, so the fast-click time is reset before the
        // login screen's first tap.
        Taps.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        // Switches the login screen from its code mode to password mode before filling it.
        click(login.tvChangeType);
        login.etAccount.setText(PHONE);
        login.etPassword.setText("xyz789");
        click(login.btLogin);
        TestBackend.await(login::isFinishing);
        assertEquals(server.tokenOf(PHONE), UserHelper.getToken());
    }

    @Test
    public void aWrongSmsCodeKeepsTheOldPassword() throws Exception {
        String code = requestCode();
        // Picks a code that must differ from the real one: a real "000000" gets "111111", and
        // anything else gets "000000".
        forget.etAuth.setText(code.equals("000000") ? "111111" : "000000");
        forget.etPassword.setText("xyz789");
        click(forget.btRegister);
        TestBackend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
        assertEquals(AESUtils.getInstance().encrypt(PASSWORD), server.user(PHONE).get("password"));
    }

    @Test
    public void aNetworkFailureOnSubmitLeavesTheScreenOpenWithoutACrash() throws Exception {
        forget.etAuth.setText(requestCode());
        forget.etPassword.setText("xyz789");
        server.stop(); // 提交时网络不通
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // Errors RxJava cannot deliver to a subscriber land here instead of the default handler,
        // so a would-be crash becomes a failed assert that prints the throwable.
        RxJavaPlugins.setErrorHandler(crash::set);
        try {
            click(forget.btRegister);
            // The progress dialog opened by the submit tap; once it is dismissed, the failed
            // request has been handled.
            Dialog progress = ShadowDialog.getLatestDialog();
            TestBackend.await(() -> !progress.isShowing());
            assertNull(String.valueOf(crash.get()), crash.get());
            assertFalse(forget.isFinishing());
        } finally {
            // Restores RxJava's default error handling even when an assert above failed.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aMalformedPhoneOrAWeakPasswordIsRefusedOnTheScreen() {
        // Ten digits, one short of PHONE's eleven, so the code tap is refused on the screen.
        forget.etAccount.setText("1390000222");
        click(forget.tvGetAuthCode);
        assertEquals(forget.getString(R.string.enter_correct_number), ShadowToast.getTextOfLatestToast());

        forget.etAccount.setText(PHONE);
        forget.etAuth.setText("123456");
        // Digits only, refused by the password rule; smsCode is still null afterwards because the
        // earlier code tap was refused as well.
        forget.etPassword.setText("123456");
        click(forget.btRegister);
        assertEquals(forget.getString(R.string.password_rule), ShadowToast.getTextOfLatestToast());
        assertTrue(server.smsCode(PHONE) == null && !forget.isFinishing());
    }
}
