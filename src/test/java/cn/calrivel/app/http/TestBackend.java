package cn.calrivel.app.http;

import android.os.Looper;

import java.util.concurrent.Callable;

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
        return server;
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
