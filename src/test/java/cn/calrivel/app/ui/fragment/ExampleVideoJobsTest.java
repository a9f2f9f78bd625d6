/*
 * Robolectric tests open the local tab of MainActivity, find ExampleVideoFragment inside
 * LocalFragment, and tap sample rows whose files come from the test server through
 * Constants.DEMO_HOST. A successful tap downloads the file into the app's external files directory
 * and stores a DownloadInfo in shared preferences; a later tap then plays the saved file with no
 * server. A failed download shows an error toast and leaves the sample downloadable. setUp clears
 * BreakPointManager's static sLastFile through reflection, so a file remembered by an earlier test
 * does not carry over.
 */
package cn.calrivel.app.ui.fragment;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.SharedPreferenceUtil;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.MainActivity;
import cn.calrivel.app.utils.Constants;
import cn.calrivel.app.utils.breakpoint.BreakPointManager;
import cn.calrivel.app.utils.breakpoint.network.download.DownloadInfo;
import cn.calrivel.backend.BackendServer;

import com.brarelio.eyes3dlibrary.OpenGLUtils;
import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local tab's example videos: a sample is downloaded once from the server, then played. */
@RunWith(RobolectricTestRunner.class)
public class ExampleVideoJobsTest {

    private BackendServer server;
    private Application app;
    private MainActivity main;
    private ExampleVideoFragment examples;

    @Before
    public void setUp() {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // the samples' host is a setting: here the replacement server, which serves /3d_demo/...
        Constants.DEMO_HOST = server.baseUrl().substring(0, server.baseUrl().length() - 1);
        OpenGLUtils.setLineRatio(app, 0.25f);
        // Static state survives between tests in the same JVM, so it is reset by hand.
        ReflectionHelpers.setStaticField(BreakPointManager.class, "sLastFile", null);
    }

    @After
    public void tearDown() {
        // The first test stops the server itself and sets it to null, so it is not stopped twice
        // here.
        if (server != null) {
            server.stop();
        }
    }

    private void openExamples() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = ReflectionHelpers.getField(main, "tabLayout");
        ((View) tabs.getTabAt(3).getCustomView().getParent()).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LocalFragment) {
                ((LocalFragment) f).tabLayout.getTabAt(0).select();
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof ExampleVideoFragment) {
                        examples = (ExampleVideoFragment) page;
                    }
                }
            }
        }
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Laying out the whole window gives the sample list real rows, which sample() needs.
        root.layout(0, 0, 1080, 1920);
    }

    private View sample(int position) {
        RecyclerView list = examples.getView().findViewById(R.id.videorecomend_lv);
        // findViewByPosition returns null for a position that has no laid-out view.
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void aSampleIsDownloadedOnceFromTheServerThenPlayed() throws Exception {
        openExamples();
        // Before any download, sample 1 shows its length "00:55" and a visible download icon.
        assertEquals("00:55", ((TextView) sample(1).findViewById(R.id.videolocalitem_timeAndsizetv)).getText().toString());
        assertEquals(View.VISIBLE, sample(1).findViewById(R.id.eggitem_download).getVisibility());

        sample(1).findViewById(R.id.egg_frame).performClick();
        TestBackend.await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // The file is named after the big_Bunny string and must match the server's bytes exactly.
        File saved = new File(app.getExternalFilesDir(null), app.getString(R.string.big_Bunny) + ".mp4");
        assertArrayEquals(server.file("/3d_demo/demo_02.mp4"), Files.readAllBytes(saved.toPath()));
        assertEquals("100%", examples.mProgressBarNum.getText().toString());
        // Sample 1 is stored under "file_down2"/"value_down2" and sample 0 under "file_down1", so
        // the key number is the position plus one; the stored save path is the file just written.
        DownloadInfo stored = (DownloadInfo) SharedPreferenceUtil.get("file_down2", "value_down2", app);
        assertEquals(saved.getPath(), stored.getSavepath());
        assertEquals(View.GONE, sample(1).findViewById(R.id.eggitem_download).getVisibility());

        // the second tap plays the saved file, with the server gone
        server.stop();
        // With the server gone, the second tap can only succeed by playing the saved file, and the
        // player intent carries its path and the sample's name.
        server = null;
        sample(1).findViewById(R.id.egg_frame).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayVideoBrarelioActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(saved.getPath(), play.getStringExtra("urlOrPath"));
        assertEquals(app.getString(R.string.big_Bunny), play.getStringExtra("playName"));
    }

    @Test
    public void aFailedDownloadSaysSoAndTheSampleCanBeTappedAgain() {
        // A host with an extra path segment makes the server answer the download with an error.
        Constants.DEMO_HOST = server.baseUrl() + "gone";
        openExamples();
        sample(0).findViewById(R.id.egg_frame).performClick();
        TestBackend.await(() -> "下载报错".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing toasts means the second await sees a new error toast rather than the one from
        // the first tap.
        ShadowToast.reset();
        sample(0).findViewById(R.id.egg_frame).performClick();
        TestBackend.await(() -> "下载报错".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed download the stored DownloadInfo still marks the download icon as
        // visible.
        assertTrue(((DownloadInfo) SharedPreferenceUtil.get("file_down1", "value_down1", app)).isVisibledown());
    }
}
