/*
 * Exercises the account-security screens under Robolectric against the test backend. setUp
 * registers a user with the phone and password shared from LoginJobsTest, logs in by calling the
 * login and user-info services directly, and opens account security from settings. Screens are
 * chained with open and start, which check the class of the intent the previous screen started and
 * then build that screen from it so that its extras carry over. The tests change the phone and the
 * password and bind WeChat, checking each result in the server's user map. Network answers are
 * awaited with TestBackend.await.
 */
package cn.calrivel.app.ui.activity.system;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.calrivel.app.R;
import cn.calrivel.app.api.LoginServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.MainActivity;
import cn.calrivel.app.utils.AESUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static cn.calrivel.app.ui.activity.system.LoginJobsTest.PASSWORD;
import static cn.calrivel.app.ui.activity.system.LoginJobsTest.PHONE;
import static cn.calrivel.app.ui.activity.system.Taps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account security: binding state, change phone, modify password, the other screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityJobsTest {
    private static final String NEW_PHONE = "13700003333";

    private BackendServer server;
    private AccountSecurityActivity security;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Starts from a logged-out state before registering and logging in again, so a previous
        // test's session does not carry over.
        UserHelper.logout();
        Taps.reset();
        LoginJobsTest.registered(server, PHONE, PASSWORD);
        // 登录，如 LoginActivity 所做：token，再取用户信息
        UserHelper.loginIn(RetrofitUtils.create(LoginServices.class).loginByP(PHONE,
                AESUtils.getInstance().encrypt(PASSWORD), "xxxx", "password", "server").blockingFirst());
        UserHelper.setUserBean(RetrofitUtils.create(UserServices.class).userInfo().blockingFirst().getData());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        // Account security is reached the way a user reaches it, from its row in settings.
        security = open(setting, R.id.rl_account_security, AccountSecurityActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the view, checks the screen started and starts it. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from.findViewById(id));
        return start(from, screen);
    }

    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        // Consumes the next started intent, so each call checks exactly one navigation step.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String otherThan(String code) {
        // Returns a six-digit code that differs from the given one, so that a wrong SMS code is
        // entered whatever code the server issued.
        return code.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void theBoundPhoneIsVerifiedThenChangedAndTheUserLoggedOut() {
        TestBackend.await(() -> security.tvPhone.getVisibility() == View.VISIBLE);
        assertEquals("已绑定", security.tvPhone.getText().toString());
        // Kept for comparison after the change: the same map must then be stored under the new
        // number and nothing under the old one.
        Map<String, Object> user = server.user(PHONE);

        BindingPhoneActivity verify = open(security, R.id.rl_bind_phone, BindingPhoneActivity.class);
        assertEquals(PHONE, verify.tvPhone.getText().toString());
        // Requesting a code makes the server store one for PHONE, and the button starts its
        // countdown at a whole 60 seconds.
        click(verify.tvGetAuthCode);
        TestBackend.await(() -> server.smsCode(PHONE) != null);
        TestBackend.await(() -> verify.getString(R.string.success_verification_code).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("60秒后重新获取", verify.tvGetAuthCode.getText().toString()); // 倒计时按整秒显示
        // The code the server issued is typed in, so the next step passes verification and starts
        // the change screen.
        verify.etAuth.setText(server.smsCode(PHONE));
        click(verify.findViewById(R.id.bt_next_step));
        TestBackend.await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        ChangePhoneActivity change = start(verify, ChangePhoneActivity.class);

        change.tvPhone.setText(NEW_PHONE);
        click(change.tvGetAuthCode);
        TestBackend.await(() -> server.smsCode(NEW_PHONE) != null);
        TestBackend.await(() -> change.tvGetAuthCode.getText().toString().endsWith("秒后重新获取"));
        assertEquals("60秒后重新获取", change.tvGetAuthCode.getText().toString());
        String code = server.smsCode(NEW_PHONE);
        click(change.etAuth); // 点输入框去填写：不再另发一条验证码
        assertEquals(code, server.smsCode(NEW_PHONE));
        change.etAuth.setText(code);
        // Completing the change logs the user out and starts the main screen.
        click(change.findViewById(R.id.bt_next_step));
        TestBackend.await(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserHelper.isLogin());
        assertEquals(user, server.user(NEW_PHONE));
        assertNull(server.user(PHONE));
    }

    @Test
    public void aWrongSmsCodeOrAMalformedNewPhoneStopsTheChange() {
        TestBackend.await(() -> security.tvPhone.getVisibility() == View.VISIBLE);
        BindingPhoneActivity verify = open(security, R.id.rl_bind_phone, BindingPhoneActivity.class);
        click(verify.tvGetAuthCode);
        TestBackend.await(() -> server.smsCode(PHONE) != null);
        TestBackend.await(() -> verify.getString(R.string.success_verification_code).equals(ShadowToast.getTextOfLatestToast()));
        verify.etAuth.setText(otherThan(server.smsCode(PHONE)));
        click(verify.findViewById(R.id.bt_next_step));
        TestBackend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(verify).getNextStartedActivity());

        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class, new Intent()).setup().get();
        // Ten digits, one shorter than the 11-digit numbers used elsewhere. The screen rejects it
        // with a toast and the server stores no code for it.
        change.tvPhone.setText("1370000333");
        click(change.tvGetAuthCode);
        assertEquals(change.getString(R.string.enter_correct_number), ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("1370000333"));
    }

    @Test
    public void thePasswordIsChangedWithTheOldOne() throws Exception {
        // The password can be changed two ways: by SMS code, which reuses ForgetPasswordActivity
        // under the change_password title, or with the old password.
        TwoWayPasswordActivity twoWay = open(security, R.id.rl_modify_password, TwoWayPasswordActivity.class);
        ForgetPasswordActivity byCode = open(twoWay, R.id.rl_phone_code, ForgetPasswordActivity.class);
        assertEquals(byCode.getString(R.string.change_password), ((TextView) byCode.findViewById(R.id.all_title_id)).getText().toString());
        // Opened from twoWay again, since the by-code screen was only started and checked.
        ModifyPasswordActivity modify = open(twoWay, R.id.rl_old_password, ModifyPasswordActivity.class);

        modify.etOldPassword.setText(PASSWORD);
        modify.etNewPassword.setText("new456");
        modify.etMakePassword.setText("new456");
        click(modify.bt_action);
        TestBackend.await(modify::isFinishing);
        assertEquals(modify.getString(R.string.successfully_modified), ShadowToast.getTextOfLatestToast());
        // The server keeps the password in the same AES-encrypted form the app sends, so the
        // expected value is encrypted the same way.
        assertEquals(AESUtils.getInstance().encrypt("new456"), server.user(PHONE).get("password"));
    }

    @Test
    public void mismatchedOrWrongPasswordsChangeNothing() throws Exception {
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, new Intent()).setup().get();
        modify.etOldPassword.setText(PASSWORD);
        modify.etNewPassword.setText("new456");
        // The confirmation differs from the new password, so the screen refuses with a toast and
        // sends no request.
        modify.etMakePassword.setText("new457");
        click(modify.bt_action);
        assertEquals(modify.getString(R.string.new_password_notmatch), ShadowToast.getTextOfLatestToast());

        // Now both new fields read new456 but the old password is wrong, so the request reaches
        // the server and is refused. The screen stays open and the stored password is unchanged.
        modify.etOldPassword.setText("abc124");
        modify.etMakePassword.setText("new456");
        Taps.reset();
        click(modify.bt_action);
        TestBackend.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());
        assertEquals(AESUtils.getInstance().encrypt(PASSWORD), server.user(PHONE).get("password"));
    }

    @Test
    public void theEmailAndWechatScreensOpen() {
        BindingEmailActivity email = open(security, R.id.rl_bind_email, BindingEmailActivity.class);
        assertEquals("绑定邮箱", ((TextView) email.findViewById(R.id.all_title_id)).getText().toString());
        // 微信绑定页没有入口（账号安全页没有微信一行），直接打开
        assertFalse(Robolectric.buildActivity(BindingWechatActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void aWechatAccountThatAnotherUserHoldsIsNotBound() {
        // A second account already holding unionid wx_union_1 makes the server refuse to bind the
        // same WeChat account to this user.
        Map<String, Object> other = new java.util.LinkedHashMap<>();
        other.put("unionid", "wx_union_1");
        server.users().add(other);
        java.util.HashMap<String, Object> wechat = new java.util.HashMap<>();
        wechat.put("openid", "wx_open_1");
        wechat.put("unionid", "wx_union_1");
        security.onComplete(null, 0, wechat); // the sign-in stand-in's answer
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该微信已绑定其他账号", ShadowToast.getTextOfLatestToast());
        // The refused binding leaves the current user without any unionid.
        assertNull(server.user(PHONE).get("unionid"));
    }

    @Test
    public void aThirdPartyUserWithNoPhoneBindsOneStraightAway() {
        // A WeChat login from a logged-out state leaves the app signed in as a user with no phone.
        UserHelper.logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        click(login.findViewById(R.id.fab_wechat));
        TestBackend.await(login::isFinishing);
        AccountSecurityActivity unbound = Robolectric.buildActivity(AccountSecurityActivity.class, new Intent()).setup().get();
        long answered = System.currentTimeMillis() + 2000; // 用户信息的回复
        TestBackend.await(() -> System.currentTimeMillis() > answered);
        // With no phone bound, tvPhone stays hidden, and the bind-phone row leads straight to
        // ChangePhoneActivity without verifying a current number first.
        assertEquals(View.GONE, unbound.tvPhone.getVisibility());
        open(unbound, R.id.rl_bind_phone, ChangePhoneActivity.class);
    }
}
