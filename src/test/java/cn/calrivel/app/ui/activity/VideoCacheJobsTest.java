/*
 * Exercises the video cache under Robolectric with a local backend and a logged-in account.
 * download opens a video's details screen, taps download and checks that the saved file under
 * Constants.VIDEOPATH matches the served download bytes. It keeps the details screen in a field so
 * a test can tap download again. The tests then open VideoCacheActivity, wait for its first row,
 * tap it to play, and swipe it left to raise a confirmation dialog. Confirming leaves a single
 * EmptyView row, cancelling keeps the file, and the clear-cache screen shows the file's size and
 * removes both the file and the download missions.
 */
package cn.calrivel.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.calrivel.app.R;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.system.ClearCacheActivity;
import cn.calrivel.app.ui.activity.video.VideoDetailsActivity;
import cn.calrivel.app.utils.Constants;
import cn.calrivel.app.utils.DataCleanManagerUtil;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.widget.EmptyView;
import cn.calrivel.backend.BackendServer;

import com.brarelio.eyes3dlibrary.OpenGLUtils;
import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;

import zlc.season.rxdownload3.RxDownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video cache: a download started on video details, listed with its image, played, deleted after a left swipe; the clear-cache screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheJobsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = MineJobs.startServer();
        MineJobs.login(server, "13800000003");
    }

    @After
    public void tearDown() {
        // Logging out before stopping the backend means the next test starts without a stored
        // user.
        UserHelper.logout();
        server.stop();
    }

    /** Taps the download button of a video's details screen and waits for the file; returns it. */
    private VideoDetailsActivity details;

    private File download(String videoId) throws Exception {
        details = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent().putExtra("videoId", videoId)).setup().get();
        View download = details.findViewById(R.id.fl_download);
        TextView name = details.findViewById(R.id.tv_video_name);
        // The file name comes from the video name, so the test waits until the details have loaded
        // it.
        TestBackend.await(() -> name.getText().length() > 0);
        download.performClick();
        // A video named X is saved as Constants.VIDEOPATH/X.mp4.
        File file = new File(Constants.VIDEOPATH, name.getText() + ".mp4");
        TestBackend.await(() -> file.exists());
        // The start_downloading toast checked here comes from the tap above.
        assertEquals(details.getString(R.string.start_downloading), ShadowToast.getTextOfLatestToast());
        // The server's video list is 0-based while ids start at 1, so id "2" reads entry 1.
        String url = (String) server.videos().get(Integer.parseInt(videoId) - 1).get("downloadUrl");
        assertArrayEquals(server.file(url), Files.readAllBytes(file.toPath()));
        return file;
    }

    private static View row(RecyclerView list) {
        // A row counts as bound once its tv_title view exists; the empty state has none.
        TestBackend.await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_title) != null);
        return list.getChildAt(0);
    }

    private static void swipeLeft(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        // The gesture starts 10 px inside the right edge, level with the row's centre.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 30 ms apart, each go a further twelfth of the width left; for a 1080 px
            // list that is from 1070 to 980 and on down to 170.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x - i * list.getWidth() / 12f, y, 0));
        }
        // The up event at 330 ms lands where the last move ended, ten twelfths of the width left
        // of the start.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x - list.getWidth() * 10 / 12f, y, 0));
    }

    private static AlertDialog confirmDialog() {
        // The test waits for a showing AlertDialog, since the swipe's confirmation may appear
        // after the touch events return.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void downloadIsListedWithItsImagePlaysAndIsDeletedAfterASwipe() throws Exception {
        File file = download("2");
        // With a line ratio stored, the tap below starts playback straight away, without the
        // calibration dialog the second test meets.
        OpenGLUtils.setLineRatio(RuntimeEnvironment.getApplication(), 0.5f);
        // The cache screen is reached from the personal tab's video cache entry.
        VideoCacheActivity cache = MineJobs.open(VideoCacheActivity.class, MineJobs.openFromPersonalTab(R.id.rl_video_cache));
        RecyclerView list = cache.findViewById(R.id.recyclerView);
        View row = row(list);
        assertEquals(file.getName(), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The size text uses the same formatting helper as the clear-cache screen.
        assertEquals(DataCleanManagerUtil.getFormatSize(file.length()), ((TextView) row.findViewById(R.id.tv_size)).getText().toString());
        ImageView image = row.findViewById(R.id.iv_icon);
        // The test waits until the row's thumbnail has loaded as a bitmap.
        TestBackend.await(() -> image.getDrawable() instanceof BitmapDrawable);

        row.performClick();
        // Peeking does not consume the started intent, so it can still be read on the next line.
        TestBackend.await(() -> shadowOf(cache).peekNextStartedActivity() != null);
        Intent play = shadowOf(cache).getNextStartedActivity();
        assertEquals(PlayVideoBrarelioActivity.class.getName(), play.getComponent().getClassName());
        // Wrapping both sides in File compares normalised paths.
        assertEquals(file.getPath(), new File(play.getStringExtra("urlOrPath")).getPath());

        swipeLeft(list, row);
        confirmDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once deleted, the file is gone and the list holds a single row whose child is an
        // EmptyView.
        TestBackend.await(() -> !file.exists() && list.getChildCount() == 1 && ((ViewGroup) list.getChildAt(0)).getChildAt(0) instanceof EmptyView);
        // A newly built cache screen also lists nothing, so the deletion is not only in the first
        // screen's memory.
        VideoCacheActivity again = Robolectric.buildActivity(VideoCacheActivity.class).setup().get();
        RecyclerView relisted = again.findViewById(R.id.recyclerView);
        TestBackend.await(() -> relisted.getChildCount() == 1 && ((ViewGroup) relisted.getChildAt(0)).getChildAt(0) instanceof EmptyView);
    }

    @Test
    public void aFinishedDownloadIsNotStartedAgainACancelledSwipeKeepsItAndClearCacheRemovesIt() throws Exception {
        File file = download("3");
        // Work the finished download posted runs before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.fl_download).performClick();
        // A second tap on a downloaded video only shows the already_downloaded toast.
        TestBackend.await(() -> details.getString(R.string.already_downloaded).equals(ShadowToast.getTextOfLatestToast()));

        VideoCacheActivity cache = Robolectric.buildActivity(VideoCacheActivity.class).setup().get();
        RecyclerView list = cache.findViewById(R.id.recyclerView);
        // not calibrated: a tap offers calibration in a dialog that runs on the main looper, and "later" plays
        row(list).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.notice_yesbtn) != null);
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        // The calibration dialog's views are handled on the main looper.
        assertSame(Looper.getMainLooper(), offer.getWindow().getDecorView().getHandler().getLooper());
        offer.findViewById(R.id.notice_yesbtn).performClick();
        assertEquals(PlayVideoBrarelioActivity.class.getName(), shadowOf(cache).getNextStartedActivity().getComponent().getClassName());
        swipeLeft(list, row(list));
        // The negative button cancels, and the row and the file both stay.
        confirmDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(file.getName(), ((TextView) row(list).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(file.exists());

        ClearCacheActivity clear = Robolectric.buildActivity(ClearCacheActivity.class).setup().get();
        TextView size = clear.findViewById(R.id.tv_video);
        // The clear-cache screen shows the video cache size in the same format as the cache list.
        TestBackend.await(() -> DataCleanManagerUtil.getFormatSize(file.length()).equals(size.getText().toString()));
        clear.findViewById(R.id.rl_clear_cache_v).performClick();
        // Clearing removes the file and leaves RxDownload with no missions.
        TestBackend.await(() -> !file.exists() && RxDownload.INSTANCE.getAllMission().blockingGet().isEmpty());
        // After clearing, the size reads "0K".
        assertEquals("0K", size.getText().toString());
    }

    @Test
    public void withoutDownloadsTheCacheListIsEmpty() {
        VideoCacheActivity cache = MineJobs.open(VideoCacheActivity.class, MineJobs.openFromPersonalTab(R.id.rl_video_cache));
        RecyclerView list = cache.findViewById(R.id.recyclerView);
        // With nothing downloaded, the list holds only the EmptyView row.
        TestBackend.await(() -> list.getChildCount() == 1 && ((ViewGroup) list.getChildAt(0)).getChildAt(0) instanceof EmptyView);
    }
}
