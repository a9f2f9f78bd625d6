package cn.calrivel.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

import cn.calrivel.app.R;
import cn.calrivel.app.api.LoginServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.RegBody;
import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.http.ServerLogin;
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

    static BackendServer startServer() throws Exception {
        BackendServer server = TestBackend.start();
        TestBackend.grantPermissions();
        return server;
    }

    /** Registers the phone through the server's endpoints, then logs in as LoginActivity does (loginByP, loginIn, userInfo). */
    static void login(BackendServer server, String phone) throws Exception {
        ServerLogin.register(server, phone);
        ServerLogin.loginByPassword(phone);
    }

    /** Starts MainActivity and shows its personal tab. */
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.await(() -> main.findViewById(R.id.rl_watch_record) != null);
        main.tabLayout.getTabAt(4).select();
        return main;
    }

    /** Taps an entry of the personal tab and returns the intent it starts. */
    static Intent tap(MainActivity main, int entryId) {
        // ButterKnife's click listeners take one click a looper turn
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entryId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static Intent openFromPersonalTab(int entryId) {
        return tap(main(), entryId);
    }

    /** The latest showing notice dialog (dialog_notice); progress dialogs of requests may show over it. */
    static Dialog notice() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.notice_yesbtn) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no notice dialog showing");
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
