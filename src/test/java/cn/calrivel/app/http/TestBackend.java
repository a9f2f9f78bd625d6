package cn.calrivel.app.http;

import android.Manifest;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.utils.Constants;
import cn.calrivel.app.utils.UploadUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement backend on loopback and points the app's Retrofit at it. */
public final class TestBackend {

    private TestBackend() {
    }

    public static BackendServer start() {
        BackendServer server = BackendServer.start();
        HttpConfig.BASE_URL = server.baseUrl();
        RetrofitUtils.changeApiBaseUrl();
        Constants.DEMO_HOST = server.baseUrl().substring(0, server.baseUrl().length() - 1);
        UploadUtils.ENDPOINT = server.baseUrl();
        // static state that outlives a test in the shared sandbox: the signed-in user cache and
        // ButterKnife's tap flag (left off when a test ends before the looper ran), BaseActivity's
        // last fast-click time
        UserHelper.logout();
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        setStatic(BaseActivity.class, "lastClickTime", 0L);
        return server;
    }

    private static void setStatic(Class<?> cls, String name, Object value) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The permissions the screens ask for, granted as a user would at the prompts. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    /** Runs the main looper until the condition holds (requests run on io threads meanwhile). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }
}
