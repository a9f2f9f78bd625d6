/*
 * Drives the account-info screens end to end under Robolectric, against a local backend that is
 * started with a logged-in user before each test and stopped after it. The main test opens the
 * personal tab in MainActivity and follows the recorded intents through settings to
 * AccountInfoActivity. It edits the nickname and signature in their editor activities, then feeds
 * a gallery selection in for the avatar. Last, it checks the server's stored user record and that
 * the tab shows the same data after a resume. The start and save helpers pass results between the
 * info activity and each editor by hand, because Robolectric only records started activities. A
 * second test checks that a blank nickname is refused.
 */
package cn.calrivel.app.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import cn.calrivel.app.R;
import cn.calrivel.app.http.ServerLogin;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.MainActivity;
import cn.calrivel.app.ui.activity.system.SettingActivity;
import cn.calrivel.app.ui.fragment.PersonalCenterFragment;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account info: the personal tab shows the user; nickname, signature and avatar changed from settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoJobsTest {
    /**
     * The phone is the login and also the key for server.user; the nicknames the tests expect,
     * such as 用户1111, end with its last four digits.
     */
    private static final String PHONE = "13800001111";
    private BackendServer server;

    @Before
    public void setUp() {
        // The order matters: the backend must run before login, and permissions are granted before
        // any activity is built.
        server = TestBackend.start();
        TestBackend.grantPermissions();
        ServerLogin.login(server, PHONE);
    }

    @After
    public void tearDown() {
        // ButterKnife re-enables clicks in a post: let it run before the looper is reset
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the session held by UserHelper, so the next test does not start logged in, before
        // the server goes away.
        UserHelper.logout();
        server.stop();
    }

    @Test
    public void personalTabShowsUserAndSettingsSaveNicknameSignatureAvatarToTheServer() throws Exception {
        // Seeded before MainActivity is built, so the first profile fetch already returns this
        // signature.
        server.user(PHONE).put("signature", "服务器签名");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        PersonalCenterFragment tab = null;
        // The loop keeps the last PersonalCenterFragment the manager holds; if there is none, tab
        // stays null and getView below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalCenterFragment) tab = (PersonalCenterFragment) f;
        }
        PersonalCenterFragment personal = tab;
        TextView userName = personal.getView().findViewById(R.id.tv_user_name);
        // The profile loads asynchronously, so await polls until the name arrives instead of
        // reading the view right after setup.
        TestBackend.await(() -> "用户1111".contentEquals(userName.getText()));
        assertEquals("服务器签名", ((TextView) personal.getView().findViewById(R.id.tv_signature)).getText().toString());

        personal.getView().findViewById(R.id.iv_setting).performClick();
        // Robolectric records the intent without launching it, so the settings activity is built
        // by hand from that same intent.
        Intent toSetting = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), toSetting.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, toSetting).setup().get();
        setting.findViewById(R.id.rl_account_information).performClick();
        Intent toInfo = shadowOf(setting).getNextStartedActivity();
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, toInfo).setup().get();
        TextView nickname = info.findViewById(R.id.tv_nickname);
        assertEquals("用户1111", nickname.getText().toString());

        info.findViewById(R.id.rl_nickname).performClick();
        // The editor opens prefilled with the current nickname.
        ModifyNickNameActivity nick = start(info, ModifyNickNameActivity.class);
        assertEquals("用户1111", nick.etName.getText().toString());
        nick.etName.setText("立体控");
        // After this, info must show the new nickname once the server has it, which the await
        // checks.
        save(info, nick);
        TestBackend.await(() -> "立体控".contentEquals(nickname.getText()));

        info.findViewById(R.id.rl_signature).performClick();
        ModifySignatureActivity sign = start(info, ModifySignatureActivity.class);
        sign.etSignature.setText("看3D");
        // The counter shows the entered length: 看3D has three characters, so it reads 3.
        assertEquals("3", sign.tvCount.getText().toString());
        save(info, sign);
        TestBackend.await(() -> "看3D".contentEquals(((TextView) info.findViewById(R.id.tv_signature)).getText()));

        // Clearing the toasts means the success check below can only match a toast raised by the
        // avatar flow.
        ShadowToast.reset();
        info.findViewById(R.id.rl_head_icon).performClick();
        // The avatar row starts a picker for a result. A real file is written to the cache dir
        // because the upload sends its bytes.
        ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(bytes);
        }
        // The reply copies Matisse's selection extra with a single path, which is what starts the
        // upload.
        shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Arrays.asList(image.getAbsolutePath()))));
        TestBackend.await(() -> info.getString(R.string.successfully_modified).equals(ShadowToast.getTextOfLatestToast()));
        // The stored avatar is a server file key, and its bytes must equal those written above, so
        // the file itself reached the server.
        String avatar = (String) server.user(PHONE).get("avatar");
        assertArrayEquals(bytes, server.file(avatar));
        assertEquals("立体控", server.user(PHONE).get("nickname"));
        assertEquals("看3D", server.user(PHONE).get("signature"));

        // 个人中心回到前台重新取 userInfo：显示的仍是改过的资料
        mainController.pause().resume();
        TestBackend.await(() -> "立体控".contentEquals(userName.getText()));
        assertEquals("看3D", ((TextView) personal.getView().findViewById(R.id.tv_signature)).getText().toString());
        // UserHelper's cached user bean must hold the same avatar key, not only the views.
        assertEquals(avatar, UserHelper.getUserBean().getAvatar());
    }

    @Test
    public void blankNicknameIsRefusedAndKeepsTheOldOne() {
        // Built without an intent; the name field starts from the logged-in user's nickname.
        ModifyNickNameActivity nick = Robolectric.buildActivity(ModifyNickNameActivity.class).setup().get();
        // Only spaces: saving must show the type_name toast, keep the editor open and leave the
        // stored nickname as 用户1111.
        nick.etName.setText("   ");
        nick.findViewById(R.id.all_title_right).performClick();
        assertEquals(nick.getString(R.string.type_name), ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        assertEquals("用户1111", UserHelper.getUserBean().getNickname());
    }

    /**
     * Fails the test unless the last activity started from `from` for a result is cls; then builds
     * and sets up that activity from the same intent, so its extras and request are kept.
     */
    private static <T extends Activity> T start(Activity from, Class<T> cls) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next.intent).setup().get();
    }

    /**
     * The editor must finish with RESULT_OK. edit.getIntent() is the intent it was started with,
     * which lets Robolectric match the original request when the result goes to info. No data is
     * passed, so whatever info shows next comes from its own handling of the result.
     */
    private static void save(Activity info, Activity edit) {
        edit.findViewById(R.id.all_title_right).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(info).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
    }
}
