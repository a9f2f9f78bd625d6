/*
 * Checks the watch-record list end to end under Robolectric. Records are created by playing videos
 * from the details screen, then listed, swiped open, deleted one at a time and deleted in edit
 * mode, with the server's records rows checked after each step. setUp starts a server and logs in
 * through MineJobs, which also opens screens from the personal tab and gives access to the current
 * notice dialog; tearDown logs out and stops the server. Network-backed changes are awaited with
 * TestBackend.await. The last test invalidates the token on the server to cover the forced logout
 * and login path.
 */
package cn.calrivel.app.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.calrivel.app.R;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.ui.activity.video.VideoDetailsActivity;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.widget.EmptyView;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watch records: recorded from video details, listed, slid open and deleted, mass deleted. */
@RunWith(RobolectricTestRunner.class)
public class WatchRecordJobsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = MineJobs.startServer();
        MineJobs.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        UserHelper.logout();
        server.stop();
    }

    /** Plays a video from its details screen (calibration later, mobile data confirmed); the player hands back the position. */
    private void watch(String videoId, int millis) {
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent().putExtra("videoId", videoId)).setup().get();
        View play = details.findViewById(R.id.player_button);
        TextView name = details.findViewById(R.id.tv_video_name);
        TestBackend.await(() -> name.getText().length() > 0);
        play.performClick();
        MineJobs.notice().findViewById(R.id.notice_yesbtn).performClick();
        MineJobs.notice().findViewById(R.id.notice_yesbtn).performClick();
        // The player is never actually launched. receiveResult hands the details screen a
        // RESULT_OK answer carrying recordtime in milliseconds, and the details screen then
        // reports the record to the server.
        Intent player = shadowOf(details).getNextStartedActivity();
        shadowOf(details).receiveResult(player, Activity.RESULT_OK, new Intent().putExtra("recordtime", millis));
        // Returns only once the server holds a record for this video, so a test can open the list
        // right away.
        TestBackend.await(() -> server.rows("records").stream().anyMatch(r -> videoId.equals(r.get("videoId"))));
    }

    private WatchRecordActivity openRecords() {
        // Opens the record list by tapping its row on the personal tab, the same way a user
        // reaches it.
        return MineJobs.open(WatchRecordActivity.class, MineJobs.openFromPersonalTab(R.id.rl_watch_record));
    }

    /** The rows that show a record, in order. */
    private static java.util.List<View> rows(ViewGroup list) {
        java.util.List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children that hold a title view count as records, which leaves out the empty
            // view and any other child of the list.
            if (list.getChildAt(i).findViewById(R.id.tv_title) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void swipeLeft(ViewGroup list, View row) {
        // The touch sequence goes down 10 px inside the right edge at the row's vertical middle.
        // It then makes ten moves of 40 px, one every 20 ms, and lifts at 220 ms, 400 px left of
        // where it started.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x - 400, y, 0));
    }

    private static void confirmDeleting() {
        // In this dialog notice_canclebtn carries out the delete. In the cancel test,
        // notice_yesbtn leaves the record in place.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.confirm_deleting),
                ((TextView) MineJobs.notice().findViewById(R.id.notice_tv2)).getText().toString());
        MineJobs.notice().findViewById(R.id.notice_canclebtn).performClick();
    }

    @Test
    public void recordsAreListedSlidOpenToDeleteAndMassDeleted() {
        // Watched in the order 2, 3, 4 and listed newest first, so the rows at index 1 and 2 are
        // videos 3 and 2.
        watch("2", 75_900);
        watch("3", 80_000);
        watch("4", 5_000);
        WatchRecordActivity records = openRecords();
        ViewGroup list = records.findViewById(R.id.recyclerView_today);
        TestBackend.await(() -> rows(list).size() == 3);
        // newest first; 80 s of the 80 s video is finished, 75.9 s of the 120 s one shows its position
        assertEquals("小熊的冒险", text(rows(list).get(1), R.id.tv_title));
        assertEquals(records.getString(R.string.already_finished), text(rows(list).get(1), R.id.tv_progress));
        assertEquals("星际漫游", text(rows(list).get(2), R.id.tv_title));
        // 75 900 ms is shown as 00:01:15. The fraction of a second is dropped, leaving 75 s, which
        // is 1 min 15 s.
        assertEquals(records.getString(R.string.watch_to) + " 00:01:15", text(rows(list).get(2), R.id.tv_progress));

        // slide the last row open: its delete button comes in from beyond the right edge
        View row = rows(list).get(2);
        View delete = row.findViewById(R.id.tv_delete);
        // Before the swipe the delete button sits past the list's right edge. Afterwards the row's
        // scrollX equals the button's width, so exactly the button is revealed.
        assertTrue(delete.getLeft() >= list.getWidth());
        swipeLeft(list, row);
        assertEquals(delete.getWidth(), row.getScrollX());
        delete.performClick();
        confirmDeleting();
        TestBackend.await(() -> server.rows("records").size() == 2 && rows(list).size() == 2);
        assertTrue(server.rows("records").stream().noneMatch(r -> "2".equals(r.get("videoId"))));

        // 编辑: check boxes and the select-all/delete buttons; tick one row and delete it
        records.getTitleRight().performClick();
        assertEquals(View.VISIBLE, records.findViewById(R.id.watchrecord_btnslinear).getVisibility());
        TestBackend.await(() -> rows(list).get(1).findViewById(R.id.Recorditem_cb).getVisibility() == View.VISIBLE);
        assertEquals(records.getString(R.string.cancel), records.getTitleRight().getText().toString());
        // Ticking row 1, which is video 3, and deleting it leaves only video 4 on the server.
        rows(list).get(1).findViewById(R.id.Recorditem_cb).performClick();
        records.findViewById(R.id.record_deletebtn).performClick();
        confirmDeleting();
        TestBackend.await(() -> server.rows("records").size() == 1 && rows(list).size() == 1);
        assertEquals("4", server.rows("records").get(0).get("videoId"));

        // 全选 then delete empties the history
        records.findViewById(R.id.record_allselectbtn).performClick();
        records.findViewById(R.id.record_deletebtn).performClick();
        confirmDeleting();
        // Both the server and the list must be empty before the edit-mode checks below are made.
        TestBackend.await(() -> server.rows("records").isEmpty() && rows(list).isEmpty());
        // with nothing left, edit mode ends: the panel hides and the title reads 编辑 again
        assertEquals(View.GONE, records.findViewById(R.id.watchrecord_btnslinear).getVisibility());
        assertEquals(records.getString(R.string.edit), records.getTitleRight().getText().toString());
    }

    @Test
    public void withoutRecordsTheListIsEmptyAndEditDoesNothing() {
        WatchRecordActivity records = openRecords();
        ViewGroup list = records.findViewById(R.id.recyclerView_today);
        // With no records the list holds a single child wrapping an EmptyView. Tapping edit then
        // leaves the panel hidden and the title unchanged.
        TestBackend.await(() -> list.getChildCount() == 1 && ((ViewGroup) list.getChildAt(0)).getChildAt(0) instanceof EmptyView);
        records.getTitleRight().performClick();
        assertEquals(View.GONE, records.findViewById(R.id.watchrecord_btnslinear).getVisibility());
        assertEquals(records.getString(R.string.edit), records.getTitleRight().getText().toString());
    }

    @Test
    public void cancelKeepsTheRecordAndDeletingNeedsASelection() {
        watch("2", 30_000);
        WatchRecordActivity records = openRecords();
        ViewGroup list = records.findViewById(R.id.recyclerView_today);
        TestBackend.await(() -> rows(list).size() == 1);
        // The delete button is tapped without a swipe and the dialog is answered with yes. The
        // second of idle time lets any resulting work run before the counts are checked, and both
        // still show one record.
        rows(list).get(0).findViewById(R.id.tv_delete).performClick();
        MineJobs.notice().findViewById(R.id.notice_yesbtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, server.rows("records").size());
        assertEquals(1, rows(list).size());

        // In edit mode with nothing ticked, delete only shows a toast. No confirming dialog with
        // notice_tv2 is showing, and the server keeps its record.
        records.getTitleRight().performClick();
        records.findViewById(R.id.record_deletebtn).performClick();
        assertEquals("请选择要删除的播放记录", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.notice_tv2) != null));
        assertEquals(1, server.rows("records").size());
    }

    @Test
    public void anExpiredLoginIsSentToLogInAndTheEntriesThenAskToLogIn() {
        // The main screen is opened first, while the app still counts as logged in.
        MainActivity main = MineJobs.main();
        // still logged in on the phone, but the server no longer knows the token: the records call answers the token error
        RetrofitUtils.create(UserServices.class).outlogin(UserHelper.getToken()).blockingFirst();
        // Opening the records screen sends the request that the server rejects because the token
        // is stale.
        MineJobs.open(WatchRecordActivity.class, MineJobs.tap(main, R.id.rl_watch_record));
        // the interceptor logs out, then starts the login screen, on the request's thread
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertFalse(UserHelper.isLogin());
        // The login intent is started on the application rather than on an activity, so it is read
        // from the application's shadow. token_invalid marks why the login screen was opened.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("token_invalid", false));

        // After the forced logout, each of these four personal-tab entries sends the user to
        // LoginActivity instead of its own screen.
        for (int entry : new int[]{R.id.rl_watch_record, R.id.rl_collection_record, R.id.rl_video_cache, R.id.rl_drafts}) {
            assertEquals(LoginActivity.class.getName(), MineJobs.tap(main, entry).getComponent().getClassName());
        }
    }
}
