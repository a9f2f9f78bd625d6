package com.brarelio.eyes3dlibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import cn.calrivel.app.R;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 3D players start with the path or URL they are given and wire their renderer (which draws
 * nothing here: its GL thread never runs), and keep the stereo value that a drag sets.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    private BackendServer server;
    private Application app;
    private String video;

    @Before
    public void setUp() {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        video = server.baseUrl() + "video/1556437855838-945074.mp4";
        // Robolectric's player knows no media by itself: every source lasts 90 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent play(Class<? extends Activity> player, String urlOrPath) {
        return new Intent(RuntimeEnvironment.getApplication(), player)
                .putExtra("urlOrPath", urlOrPath).putExtra("playName", "山川之旅").putExtra("recordtime", 30000);
    }

    /** A vertical drag from the middle of the screen, dy pixels (negative is up). */
    private static void drag(View view, float dy) {
        float x = view.getResources().getDisplayMetrics().widthPixels / 2f, y = 400;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 1, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + 1, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + 1, y + dy, 0));
    }

    private static int screenHeight() {
        return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
    }

    @Test
    public void the3dPlayerPlaysTheGivenUrlFromTheRecordedTimeAndKeepsTheDraggedStereo() {
        PlayVideoBrarelioActivity player = Robolectric.buildActivity(PlayVideoBrarelioActivity.class,
                play(PlayVideoBrarelioActivity.class, video)).setup().get();
        MediaPlayer media = ReflectionHelpers.getField(player, "mMediaPlayer");
        GL3DRender render = ReflectionHelpers.getField(player, "mGlMediaplayerRender");
        assertEquals(DataSource.toDataSource(app, Uri.parse(video)), shadowOf(media).getDataSource());
        assertEquals("山川之旅", ((TextView) player.findViewById(R.id.movie_nametv)).getText().toString());
        GLSurfaceView surface = player.findViewById(R.id.surface_view);
        assertSame(render, ReflectionHelpers.getField(surface, "mRenderer"));

        // the GL thread's size callback prepares the player; it then resumes at "recordtime"
        render.onSurfaceChanged(null, 1080, 1920);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(media.isPlaying());
        assertEquals(30000, media.getCurrentPosition());
        assertEquals("00:01:30", ((TextView) player.findViewById(R.id.movie_totaltimetv)).getText().toString());

        // a drag up the middle third: 15 volume steps a screen height, here 5 steps -> level 15
        int maxVolume = ((android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE))
                .getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
        drag(surface, -5.5f * screenHeight() / maxVolume);
        assertEquals("15", ((TextView) player.findViewById(R.id.voicedia_valuetv)).getText().toString());
        assertEquals(0.005f, render.getStereoValue(), 1e-6);
        assertEquals(0.005f, OpenGLUtils.getdbStereoValue(app), 1e-6);

        // the next start goes on from level 15: one more step up gives 16
        PlayVideoBrarelioActivity again = Robolectric.buildActivity(PlayVideoBrarelioActivity.class,
                play(PlayVideoBrarelioActivity.class, video)).setup().get();
        drag(again.findViewById(R.id.surface_view), -1.5f * screenHeight() / maxVolume);
        assertEquals("16", ((TextView) again.findViewById(R.id.voicedia_valuetv)).getText().toString());
        // a long drag down stops at level 0
        drag(again.findViewById(R.id.surface_view), screenHeight() * 1.5f);
        assertEquals("0", ((TextView) again.findViewById(R.id.voicedia_valuetv)).getText().toString());
        assertEquals(-0.01f, OpenGLUtils.getdbStereoValue(app), 1e-6);
        // the overshoot below 0 is not kept: a drag up of 3 steps from there gives 3
        drag(again.findViewById(R.id.surface_view), -3.5f * screenHeight() / maxVolume);
        assertEquals("3", ((TextView) again.findViewById(R.id.voicedia_valuetv)).getText().toString());
    }

    @Test
    public void the2dPlayerPlaysTheGivenUrlFromTheRecordedTime() {
        PlayVideo2dActivity player = Robolectric.buildActivity(PlayVideo2dActivity.class,
                play(PlayVideo2dActivity.class, video)).setup().get();
        MediaPlayer media = ReflectionHelpers.getField(player, "mMediaPlayer");
        GLSurfaceView.Renderer render = ReflectionHelpers.getField(player, "mGlMediaplayerRender");
        assertEquals(DataSource.toDataSource(app, Uri.parse(video)), shadowOf(media).getDataSource());
        assertSame(render, ReflectionHelpers.getField(player.findViewById(R.id.surface_view), "mRenderer"));
        assertEquals("山川之旅", ((TextView) player.findViewById(R.id.movie_nametv)).getText().toString());
        render.onSurfaceChanged(null, 1080, 1920);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(media.isPlaying());
        assertEquals(30000, media.getCurrentPosition());
    }

    @Test
    public void the3dImageViewerLoadsTheUrlsImageAndKeepsTheDraggedStereo() {
        String image = server.baseUrl() + "3d_demo/demo_01.jpg";
        Display3DImageActivity viewer = Robolectric.buildActivity(Display3DImageActivity.class,
                new Intent(app, Display3DImageActivity.class).putExtra("imageuri", image)).setup().get();
        GLDisplay3DImageRender render = ReflectionHelpers.getField(viewer, "mGlImageRender");
        GLSurfaceView surface = viewer.findViewById(R.id.image_surface_view);
        assertSame(render, ReflectionHelpers.getField(surface, "mRenderer"));
        assertEquals(Uri.parse(image), render.mSelectImageUri);
        TestBackend.await(() -> ReflectionHelpers.getField(render, "mNetImgBmp") != null);

        // 20 steps a screen height: a drag up of 5.5 steps gives level 15
        drag(surface, -5.5f * screenHeight() / 20);
        assertEquals("15", ((TextView) viewer.findViewById(R.id.stereo_valuetv)).getText().toString());
        assertEquals(0.005f, render.getStereoValue(), 1e-6);
        assertEquals(0.005f, OpenGLUtils.getdbStereoValue(app), 1e-6);

        Display3DImageActivity again = Robolectric.buildActivity(Display3DImageActivity.class,
                new Intent(app, Display3DImageActivity.class).putExtra("imageuri", "file:///sdcard/DCIM/sea.jpg")).setup().get();
        assertEquals(Uri.parse("file:///sdcard/DCIM/sea.jpg"),
                ((GLDisplay3DImageRender) ReflectionHelpers.getField(again, "mGlImageRender")).mSelectImageUri);
        // a first drag shorter than one step keeps the restored level 15
        drag(again.findViewById(R.id.image_surface_view), 0.8f * screenHeight() / 20);
        drag(again.findViewById(R.id.image_surface_view), 1.5f * screenHeight() / 20);
        assertEquals("14", ((TextView) again.findViewById(R.id.stereo_valuetv)).getText().toString());
        assertEquals(0.004f, OpenGLUtils.getdbStereoValue(app), 1e-6);
    }

    @Test
    public void the3dImageViewerClosesWithANoticeWhenTheImageCannotBeDownloaded() {
        Display3DImageActivity viewer = Robolectric.buildActivity(Display3DImageActivity.class,
                new Intent(app, Display3DImageActivity.class).putExtra("imageuri", server.baseUrl() + "3d_demo/missing.jpg")).setup().get();
        TestBackend.await(viewer::isFinishing);
        assertEquals("网络不好，请重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
