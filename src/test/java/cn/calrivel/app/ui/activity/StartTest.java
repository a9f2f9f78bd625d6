/*
 * Boots the app from its launcher intent under Robolectric against a local test backend and checks
 * the path from LaunchActivity to MainActivity. It covers the skip countdown, the skip tap, taps
 * on the served boot image or video, and a device registration that carries an install channel.
 * launch resolves and builds the launcher screen, then waits until the boot page has put a click
 * listener on its image or video view. Every test except the no-network one begins there. show and
 * collect print a screen's visible texts by walking its view tree.
 */
package cn.calrivel.app.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import cn.calrivel.app.R;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.video.VideoDetailsActivity;
import cn.calrivel.backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher activity shows the server's boot page, then MainActivity with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Each test gets a new backend, and permissions are granted before any screen is built.
        server = TestBackend.start();
        TestBackend.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LaunchActivity launch() {
        // Limiting the intent to the app's package makes resolveActivity choose the app's own
        // launcher entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(LaunchActivity.class.getName(), info.activityInfo.name);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        // A click listener on the image or video view shows that the boot page's data has arrived
        // and been bound.
        TestBackend.await(() -> activity.findViewById(R.id.image).hasOnClickListeners()
                || activity.findViewById(R.id.video).hasOnClickListeners());
        return activity;
    }

    @Test
    public void countdownOpensMainActivityWithItsTabs() {
        LaunchActivity activity = launch();
        TextView countDown = activity.findViewById(R.id.operation_count_down);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        // The countdown reads the skip text followed by the seconds left, starting at 3.
        assertEquals(activity.getString(R.string.skip) + 3, countDown.getText().toString());

        // After one second of main-looper time the count drops to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.skip) + 2, countDown.getText().toString());
        // Another 2.1 s takes the clock past the 3 s mark with 100 ms to spare, and the countdown
        // then starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestBackend.await(() -> main.findViewById(R.id.tab_layout) != main.tabLayout);
        show(activity);
        show(main);
        TabLayout tabs = main.tabLayout;
        // The bottom bar has five tabs, and the first is labelled with the home string.
        assertEquals(5, tabs.getTabCount());
        assertEquals(main.getString(R.string.home),
                ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_label)).getText().toString());
    }

    @Test
    public void skipOpensMainActivityAndClosesTheBootPage() {
        LaunchActivity activity = launch();
        // Tapping the countdown skips the wait, starting MainActivity and finishing the boot page.
        activity.findViewById(R.id.operation_count_down).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartRegistersTheDeviceWithTheInstallLinksChannel() {
        // The install data names channel ch-42; finally clears the property so later tests in the
        // same JVM do not see it.
        System.setProperty("openinstall.install.data", "{\"chid\":\"ch-42\"}");
        try {
            launch();
            // The test waits until the backend's devices table holds a row with that channel id.
            TestBackend.await(() -> server.rows("devices").stream().anyMatch(d -> "ch-42".equals(d.get("chid"))));
        } finally {
            System.clearProperty("openinstall.install.data");
        }
    }

    /** Prints what a screen shows: its visible texts, in layout order (the README's start run). */
    private static void show(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("[screen] " + activity.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; each non-empty text is appended as " [text]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        // Children are visited depth-first in child order, which gives the printed order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void tappingTheServedBootPageOpensItsVideoOverMainActivity() {
        tapOpensTheVideoOverMainActivity(R.id.image);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tappingTheServedBootVideoOpensItsVideoOverMainActivity() throws Exception {
        // the server keeps its catalogue in memory: serve the boot page with a video
        Field cat = BackendServer.class.getDeclaredField("cat");
        cat.setAccessible(true);
        ((List<Map<String, Object>>) ((Map<String, Object>) cat.get(server)).get("bootPages")).get(0)
                .put("video", "/files/video/short2.mp4");
        tapOpensTheVideoOverMainActivity(R.id.video);
    }

    @Test
    public void openingWithNoNetworkDoesNotCrash() {
        AtomicReference<Throwable> error = new AtomicReference<>();
        // Every error that reaches RxJavaPlugins is captured here instead of being thrown.
        RxJavaPlugins.setErrorHandler(error::set);
        try {
            server.stop(); // no network: a request with no error consumer ends in RxJavaPlugins.onError
            Robolectric.buildActivity(MainActivity.class).setup();
            // A 5 s deadline ends the wait when no error arrives, which is the passing case; the
            // first captured error ends it sooner.
            long end = System.currentTimeMillis() + 5000;
            TestBackend.await(() -> error.get() != null || System.currentTimeMillis() > end);
            assertNull(error.get());
        } finally {
            // Resetting removes the handler, so later tests get RxJava's default error handling.
            RxJavaPlugins.reset();
        }
    }

    private void tapOpensTheVideoOverMainActivity(int view) {
        LaunchActivity activity = launch();
        // The tapped view is either the boot image or the boot video, as the caller chooses.
        activity.findViewById(view).performClick();
        // getNextStartedActivity gives the latest first: the video, started over MainActivity
        Intent target = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), target.getComponent().getClassName());
        // The second entry is MainActivity, started before the video.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // backend-catalogue.json serves one boot page: type 3, targetId "2"
        assertEquals("2", target.getStringExtra("videoId"));
    }
}
