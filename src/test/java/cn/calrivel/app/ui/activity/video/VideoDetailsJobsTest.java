/*
 * Robolectric tests drive VideoDetailsActivity and ComplaintsActivity against an in-process
 * backend and check both what the screen shows and the rows the server stores. setUp starts a new
 * server, logs out and grants permissions before every test, and tearDown stops the server and
 * logs out again, so no login or stored row carries into the next test. Tests that need a user
 * call logIn before building the activity. Actions go through click or send, and results are
 * awaited with TestBackend.await, which polls until its condition holds. The layout helper is what
 * lets the RecyclerView bind rows and reach load-more.
 */
package cn.calrivel.app.ui.activity.video;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.calrivel.app.R;
import cn.calrivel.app.api.LoginServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.RegBody;
import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.http.ServerLogin;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video details: load, player source, comments (paged, post, praise), praise, collect, may be like, play and watch position; complaints. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsJobsTest {

    /**
     * Phone number for logIn; uid() looks up the same number, so the id it returns is the one the
     * server stores for this user's comments, praises, records and reports.
     */
    private static final String PHONE = "13800000002";
    private BackendServer server;

    @Before
    public void setUp() {
        // Each test gets its own server, stopped in tearDown, so rows such as vcomments or
        // collects start empty.
        server = TestBackend.start();
        UserHelper.logout();
        TestBackend.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
        UserHelper.logout();
    }

    private void logIn() {
        ServerLogin.login(server, PHONE);
    }

    private static void click(View v) {
        // performClick runs the listener at once; idling the main looper then runs whatever the
        // listener posted, so the next assertion sees its effect.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String uid() {
        // The server's "id" for PHONE, which assertions compare with userId fields and praiser
        // lists.
        return (String) server.user(PHONE).get("id");
    }

    private VideoDetailsActivity open(String videoId) {
        // setup() takes the activity through create, start and resume, so its views are bound and
        // its first requests are issued before the test reads anything.
        return Robolectric.buildActivity(VideoDetailsActivity.class, new Intent().putExtra("videoId", videoId)).setup().get();
    }

    private static List<?> data(RecyclerView rv) {
        // Casts the adapter to BaseQuickAdapter and returns its data list, which holds the loaded
        // items only and not the header row.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    private static void layout(View v) {
        // Without a real measure and layout the RecyclerView binds no rows, so
        // findViewHolderForAdapterPosition returns null and scrolling to the end never reaches
        // load-more.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent awaitStarted(Activity from, Class<?> cls) {
        // The array lets the lambda set a result, since a lambda can only capture effectively
        // final locals.
        Intent[] found = new Intent[1];
        TestBackend.await(() -> {
            Intent i;
            // Each poll drains every started intent and skips those for other classes; the first
            // match is kept and the loop stops.
            while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void send(EditText et, String text) {
        et.setText(text);
        // Sending IME_ACTION_SEND goes through the same editor-action listener as the keyboard's
        // send key.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> video(String id) {
        // Scans the server's live video list by id; returns null when no video has it, for example
        // while video "2" is removed below.
        for (Map<String, Object> v : server.videos()) if (id.equals(v.get("id"))) return v;
        return null;
    }

    @Test
    public void detailsCommentPraiseCollectMayBeLikeAndWatchPosition() {
        logIn();
        VideoDetailsActivity a = open("2");
        // The title shows once the details response has been applied, so every later step waits
        // for it.
        TestBackend.await(() -> "星际漫游".equals(a.tvVideoName.getText().toString()));
        assertEquals(server.baseUrl() + "files/video/sample2.mp4", a.brarelioPlayer.jzDataSource.getCurrentUrl().toString());

        // eleven comments: the first page holds ten, scrolling to the end loads the eleventh
        for (int i = 0; i < 11; i++) {
            // n is a copy of i because the lambda needs an effectively final value.
            int n = i + 1;
            send(a.etReply, "评论" + i);
            // After each send the server must hold n comments, the list must show at most one page
            // of 10, and the newest must be first; after the eleventh send that means 11 rows, 10
            // shown, "评论10" on top.
            TestBackend.await(() -> server.rows("vcomments").size() == n && data(a.rvComment).size() == Math.min(n, 10)
                    && ("评论" + (n - 1)).equals(((cn.calrivel.app.bean.VideoCommentsBean) data(a.rvComment).get(0)).getContent()));
        }
        // Row 0 is the first comment stored, and its author is the logged-in user.
        assertEquals(uid(), server.rows("vcomments").get(0).get("userId"));
        layout(a.rvComment);
        // Laying out again after the scroll binds the last row, which triggers the load of page 2
        // and brings the list to 11.
        a.rvComment.scrollToPosition(a.rvComment.getAdapter().getItemCount() - 1);
        layout(a.rvComment);
        TestBackend.await(() -> data(a.rvComment).size() == 11);

        // praise the newest comment from its row
        a.rvComment.scrollToPosition(1);
        layout(a.rvComment);
        // Adapter position 1 holds data item 0, the newest comment, because the header takes
        // position 0; its server row is index 10, the eleventh stored.
        a.rvComment.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_praise).performClick();
        TestBackend.await(() -> ((List<?>) server.rows("vcomments").get(10).get("praisers")).contains(uid()));

        // praise the video, collect and un-collect it (in the header, back at the top)
        a.rvComment.scrollToPosition(0);
        layout(a.rvComment);
        click(a.flLikes);
        // The praise count becomes "1" and the server adds the uid to the video's praisers.
        TestBackend.await(() -> "1".equals(a.tvPraise.getText().toString()));
        assertTrue(((List<?>) video("2").get("praisers")).contains(uid()));
        // a praise the server refuses (the video was removed) keeps the count, and a later one works
        int at = server.videos().indexOf(video("2"));
        Map<String, Object> removed = server.videos().remove(at);
        click(a.flLikes);
        TestBackend.await(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refused praise leaves the count at "1".
        assertEquals("1", a.tvPraise.getText().toString());
        server.videos().add(at, removed);
        click(a.flLikes);
        // With the video restored, the next tap takes the praise back to "0" and the one after
        // sets it to "1" again, so each tap toggles.
        TestBackend.await(() -> "0".equals(a.tvPraise.getText().toString()));
        click(a.flLikes);
        TestBackend.await(() -> "1".equals(a.tvPraise.getText().toString()));
        click(a.flCollection);
        // The collect icon is checked by the resource its drawable was created from:
        // R.drawable.collect after collecting and R.drawable.uncollect after un-collecting,
        // matched by one or no row in collects.
        TestBackend.await(() -> shadowOf(a.ivCollect.getDrawable()).getCreatedFromResId() == R.drawable.collect);
        assertEquals(1, server.rows("collects").size());
        click(a.flCollection);
        TestBackend.await(() -> shadowOf(a.ivCollect.getDrawable()).getCreatedFromResId() == R.drawable.uncollect);
        assertTrue(server.rows("collects").isEmpty());

        // "may be like" lists the other videos
        a.tabLayout.getTabAt(1).select();
        // Selecting tab 1 swaps the adapter of the same rvComment to MayBeLikeAdapter, so
        // rvComment is read again with the new data.
        TestBackend.await(() -> a.rvComment.getAdapter() instanceof cn.calrivel.app.adapter.MayBeLikeAdapter && data(a.rvComment).size() > 0);

        // play: the player returns its position, which is recorded, and a play is added
        click(a.player_button);
        Intent[] player = new Intent[1];
        // The play button may first show a notice dialog; each poll confirms it if it is showing
        // and reads one started intent, until one is for the player activity.
        TestBackend.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) d.findViewById(R.id.notice_yesbtn).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(PlayVideoBrarelioActivity.class.getName())) player[0] = i;
            return player[0] != null;
        });
        // The result plays the part of the player activity returning its position, recordtime
        // 75900.
        shadowOf(a).receiveResult(player[0], Activity.RESULT_OK, new Intent().putExtra("recordtime", 75900));
        TestBackend.await(() -> server.rows("records").size() == 1 && ((Number) video("2").get("playNum")).intValue() == 15301);
        // 75900 is stored as 75, so the millisecond position is kept as whole seconds with the 0.9
        // dropped; playNum reaching 15301 means one play was added.
        assertEquals(75L, ((Number) server.rows("records").get(0).get("recordTime")).longValue());
    }

    @Test
    public void theEmbeddedPlayerStartsTheVideoAndMainActivityRecordsIt() {
        logIn();
        // MainActivity is built first because it receives the player's EventBus event and writes
        // the record.
        Robolectric.buildActivity(cn.calrivel.app.ui.activity.MainActivity.class).setup();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Robolectric's connectivity manager is set to report a connected Wi-Fi network before the
        // player is started.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        VideoDetailsActivity a = open("2");
        TestBackend.await(() -> "星际漫游".equals(a.tvVideoName.getText().toString()));
        a.brarelioPlayer.startButton.performClick();
        // The start click moves the embedded player into the preparing state synchronously.
        assertEquals(cn.jzvd.Jzvd.CURRENT_STATE_PREPARING, a.brarelioPlayer.currentState);
        // the start icon's user action goes by EventBus to MainActivity, which records the position
        TestBackend.await(() -> server.rows("records").size() == 1);
        assertEquals("2", server.rows("records").get(0).get("videoId"));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        logIn();
        VideoDetailsActivity a = open("2");
        TestBackend.await(() -> "星际漫游".equals(a.tvVideoName.getText().toString()));
        // Text of spaces only counts as empty: the please_enter_comment toast shows and no comment
        // row is stored.
        send(a.etReply, "   ");
        assertEquals(a.getString(R.string.please_enter_comment), ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("vcomments").isEmpty());
    }

    @Test
    public void withoutALoginThereIsNoReplyBoxAndPraiseOpensLogin() {
        VideoDetailsActivity a = open("2");
        TestBackend.await(() -> "星际漫游".equals(a.tvVideoName.getText().toString()));
        // Without a login the reply box is GONE, and a praise tap starts LoginActivity instead of
        // changing the server.
        assertEquals(View.GONE, a.rlReply.getVisibility());
        click(a.flLikes);
        awaitStarted(a, LoginActivity.class);
        assertTrue(video("2").get("praisers") == null || ((List<?>) video("2").get("praisers")).isEmpty());
    }

    @Test
    public void anUnknownVideoClosesWithTheServerMessage() {
        // For an id the server does not know, the activity finishes and shows the server's message
        // as a toast.
        VideoDetailsActivity a = open("999");
        TestBackend.await(a::isFinishing);
        assertEquals("视频不存在或正在审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aComplaintNeedsATypeAndDetailsThenReachesTheServer() {
        logIn();
        ComplaintsActivity c = Robolectric.buildActivity(ComplaintsActivity.class, new Intent().putExtra("infoId", "2")).setup().get();
        // The form checks the report type first and the details second, each with its own toast,
        // and only then sends.
        click(c.findViewById(R.id.bt_publish));
        assertEquals(c.getString(R.string.select_report_type), ShadowToast.getTextOfLatestToast());
        ((RadioButton) c.findViewById(R.id.rb_3)).setChecked(true);
        click(c.findViewById(R.id.bt_publish));
        assertEquals(c.getString(R.string.enter_details), ShadowToast.getTextOfLatestToast());
        c.etContent.setText("盗用他人作品");
        click(c.findViewById(R.id.bt_publish));
        TestBackend.await(c::isFinishing);
        assertEquals(c.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        Map<String, Object> report = server.rows("reports").get(0);
        assertEquals("2", report.get("infoId"));
        // Checking rb_3 is stored as type 3.
        assertEquals(3, ((Number) report.get("type")).intValue());
        assertEquals(uid(), report.get("userId"));
    }

    @Test
    public void aComplaintWithoutALoginOpensLogin() {
        ComplaintsActivity c = Robolectric.buildActivity(ComplaintsActivity.class, new Intent().putExtra("infoId", "2")).setup().get();
        ((RadioButton) c.findViewById(R.id.rb_1)).setChecked(true);
        c.etContent.setText("广告");
        // Even with a complete form, no login starts LoginActivity and no report row is stored.
        click(c.findViewById(R.id.bt_publish));
        awaitStarted(c, LoginActivity.class);
        assertTrue(server.rows("reports").isEmpty());
    }
}
