/*
 * Checks the settings screens for a user logged in by ServerLogin before each test: clear cache,
 * feedback, about and paged message notifications. Its own click idles the main looper before
 * tapping, so ButterKnife's debouncing has been lifted by the time each tap lands, and tearDown
 * idles once more before the looper is reset. open taps a view, checks which activity the tap
 * started and builds that activity from the intent. message builds a row in the shape the server's
 * messages table holds, so tests can seed messages directly.
 */
package cn.calrivel.app.ui.activity.system;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.MessageBean;
import cn.calrivel.app.http.EyesMission;
import cn.calrivel.app.http.ServerLogin;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.MainActivity;
import cn.calrivel.app.ui.fragment.PersonalCenterFragment;
import cn.calrivel.app.utils.Constants;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;
import zlc.season.rxdownload3.RxDownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: clear cache, feedback, about, message notifications. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private static final String PHONE = "13800002222";
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        TestBackend.grantPermissions();
        // Every test starts logged in as PHONE; the logged-out message test logs out on its own.
        ServerLogin.login(server, PHONE);
    }

    @After
    public void tearDown() {
        // ButterKnife re-enables clicks in a post: let it run before the looper is reset
        shadowOf(Looper.getMainLooper()).idle();
        // Logs out after each test so the next one does not start with this user's stored login.
        UserHelper.logout();
        server.stop();
    }

    private static <T extends Activity> T open(Activity from, int clickId, Class<T> cls) {
        click(from.findViewById(clickId));
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails the test here if the tap started a different screen than expected.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** ButterKnife's click debouncing lets a click through once the main looper has run */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    @Test
    public void clearCacheShowsBothSizesAndClearsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 3000-byte file under the cache's glide folder, counted as picture cache.
        File cached = new File(app.getCacheDir(), "glide/pic.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3000]);
        }
        // 一个从服务器下完的视频缓存（64K），如视频详情页的下载
        EyesMission mission = new EyesMission("", server.baseUrl() + "video/1556437855838-945074.mp4", "cached.mp4", Constants.VIDEOPATH, true);
        RxDownload.INSTANCE.create(mission, true).subscribe();
        File video = new File(Constants.VIDEOPATH, "cached.mp4");
        // Waits until the full 64 KB file is on disk and the download record has a total size, so
        // the clear-cache page finds a finished download.
        TestBackend.await(() -> video.length() == 64 * 1024
                && ((EyesMission) RxDownload.INSTANCE.getAllMission().blockingGet().get(0)).getTotalSize() > 0);

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ClearCacheActivity clear = open(setting, R.id.rl_clear_cache, ClearCacheActivity.class);
        // 3000 / 1024 = 2.9297, shown with two decimals as "2.93K".
        assertEquals("2.93K", clear.tvPic.getText().toString());
        // 65536 bytes / 1024 = 64, shown as "64.00K"; the video size may arrive later, so it is
        // awaited.
        TestBackend.await(() -> "64.00K".contentEquals(clear.tvVideo.getText()));

        click(clear.findViewById(R.id.rl_clear_cache_p));
        assertEquals(clear.getString(R.string.clear_cache_successfully), ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertEquals("0K", clear.tvPic.getText().toString());

        click(clear.findViewById(R.id.rl_clear_cache_v));
        assertEquals("0K", clear.tvVideo.getText().toString());
        // Clearing video cache must delete the file and remove the download record too.
        TestBackend.await(() -> !video.exists() && RxDownload.INSTANCE.getAllMission().blockingGet().isEmpty());
    }

    @Test
    public void feedbackIsSentToTheServer() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        FeedBackActivity feedback = open(setting, R.id.rl_feedback, FeedBackActivity.class);
        // The send button stays disabled until phone, email and content are filled in.
        assertFalse(feedback.btLogin.isEnabled());
        feedback.etAccount.setText(PHONE);
        feedback.etEmail.setText("user@example.com");
        feedback.etContent.setText("画面很清晰");
        assertTrue(feedback.btLogin.isEnabled());
        click(feedback.btLogin);
        TestBackend.await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
        Map<String, Object> sent = server.feedback().get(0);
        assertEquals("画面很清晰", sent.get("content"));
        assertEquals("user@example.com", sent.get("email"));
        assertEquals(PHONE, sent.get("mobile"));
        // The server ties the feedback to the logged-in user's id.
        assertEquals(server.user(PHONE).get("id"), sent.get("userId"));
    }

    @Test
    public void feedbackRefusesBlankTextWrongPhoneAndWrongEmail() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Every field here is wrong in turn; each tap shows the first failing check, so the checks
        // run phone, then email, then content.
        feedback.etAccount.setText("1380000");
        feedback.etEmail.setText("user@example.com");
        // Spaces alone count as blank content.
        feedback.etContent.setText("   ");
        click(feedback.btLogin);
        assertEquals(feedback.getString(R.string.enter_correct_number), ShadowToast.getTextOfLatestToast());
        feedback.etAccount.setText(PHONE);
        feedback.etEmail.setText("user@");
        click(feedback.btLogin);
        assertEquals(feedback.getString(R.string.enter_correct_email), ShadowToast.getTextOfLatestToast());
        feedback.etEmail.setText("user@example.com");
        click(feedback.btLogin);
        assertEquals(feedback.getString(R.string.please_enter_content), ShadowToast.getTextOfLatestToast());
        TestBackend.await(() -> true);
        assertFalse(feedback.isFinishing());
        assertTrue(server.feedback().isEmpty());
    }

    @Test
    public void aboutAndPagedMessagesOpenFromThePersonalTab() {
        Object uid = server.user(PHONE).get("id");
        // Eleven messages for this user, numbered 1 to 11, all type 2.
        for (int i = 1; i <= 11; i++) {
            server.rows("messages").add(message("u" + i, uid, "审核消息" + i));
        }
        // Belongs to another user id, so it must not appear in this user's list.
        server.rows("messages").add(message("other", "someone-else", "别人的消息"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PersonalCenterFragment personal = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalCenterFragment) personal = (PersonalCenterFragment) f;
        }

        click(personal.getView().findViewById(R.id.rl_about));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("V1.0.0", about.aboutus_appversionname.getText().toString());

        click(personal.getView().findViewById(R.id.rl_message_notification));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageNotificationActivity.class.getName(), next.getComponent().getClassName());
        MessageNotificationActivity messages = Robolectric.buildActivity(MessageNotificationActivity.class, next).setup().get();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) messages.recyclerView.getAdapter();
        // 用户的 11 条与 2 条系统消息（别人的不算），每页 10 条，新的在前
        TestBackend.await(() -> adapter.getData().size() >= 10);
        // The newest message comes first, so number 11 heads the first page.
        assertEquals("审核消息11", ((MessageBean) adapter.getData().get(0)).getAuditContent());
        // Asks for the next page only if the list has not already done so itself.
        if (adapter.getData().size() == 10) {
            messages.onLoadMoreRequested();
        }
        // The second page adds the last three: 13 in all.
        TestBackend.await(() -> adapter.getData().size() == 13);
        // The last entry is type 1, the kind a logged-out user also sees.
        assertEquals(1, ((MessageBean) adapter.getData().get(12)).getType());
        messages.swipeRefreshLayout.setRefreshing(true);
        // A refresh reloads only the first page, 10 entries, and must end the refreshing state.
        messages.onRefresh();
        TestBackend.await(() -> adapter.getData().size() == 10);
        assertFalse(messages.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void messagesWithoutLoginAreTheSystemOnes() {
        server.rows("messages").add(message("u1", server.user(PHONE).get("id"), "审核消息"));
        // Once logged out, the user's own message is not shown; only the two type-1 messages are.
        UserHelper.logout();
        MessageNotificationActivity messages = Robolectric.buildActivity(MessageNotificationActivity.class).setup().get();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) messages.recyclerView.getAdapter();
        TestBackend.await(() -> adapter.getData().size() == 2);
        for (Object m : adapter.getData()) {
            assertEquals(1, ((MessageBean) m).getType());
        }
    }

    /**
     * Rows are type 2 with empty content; createTime is the current time, so rows added in a loop
     * may share the same time.
     */
    private static Map<String, Object> message(String id, Object userId, String auditContent) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("userId", userId);
        m.put("type", 2);
        m.put("content", "");
        m.put("auditContent", auditContent);
        m.put("createTime", System.currentTimeMillis());
        return m;
    }
}
