/*
 * Robolectric tests of the home tab's short-video channel against the test backend, covering the
 * grid's praise counter, un-praising on the details screen with the result handed back to the
 * list, and the player stepping with next and previous. setUp logs out and grants permissions; the
 * logIn helper signs PHONE in on the server before opening the grid. openShorts builds
 * MainActivity, waits for the home fragment's tabs and the channel's two rows, then lays the list
 * out so view holders exist. click and layout idle the main looper so work posted by a click runs
 * before the checks, and video reads the server's own record to check what was stored.
 */
package cn.calrivel.app.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.HomePageVideoAdapter;
import cn.calrivel.app.api.LoginServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.RegBody;
import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.bean.VideoListBean;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.http.ServerLogin;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.MainActivity;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.ui.activity.video.BrarelioPlayShortVideoActivity;
import cn.calrivel.app.ui.activity.video.VideoDetailsActivity;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Short videos: the grid with its banner, praise from a row, and the player stepping through its history and the server's next ones. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoJobsTest {

    /**
     * The same number logs in and looks up the user's id in the server's records.
     */
    private static final String PHONE = "13800000003";
    private BackendServer server;
    private MainActivity main;
    private BrarelioShortVideoFragment shorts;

    @Before
    public void setUp() {
        server = TestBackend.start();
        // Logged out before and after each test, so a stored login cannot carry into the next
        // test.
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

    /** Opens the home tab's short-video channel and waits for its rows. */
    @SuppressWarnings("unchecked")
    private List<VideoListBean> openShorts() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-slot array because the waiting lambda cannot assign a local; the loop keeps the
        // last HomePageFragment found.
        HomePageFragment[] home = new HomePageFragment[1];
        TestBackend.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomePageFragment) home[0] = (HomePageFragment) f;
            }
            // The home tabs are filled only after the channel list arrives, so the wait also needs
            // at least one tab.
            return home[0] != null && home[0].tabLayout != null && home[0].tabLayout.getTabCount() > 0;
        });
        home[0].tabLayout.getTabAt(1).select();
        // Page 1 of the home pager's adapter is the short-video channel selected just above.
        shorts = (BrarelioShortVideoFragment) ((HomePageVideoAdapter) home[0].viewPager.getAdapter()).getBaseFragments().get(1);
        TestBackend.await(() -> shorts.recyclerView != null && shorts.recyclerView.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) shorts.recyclerView.getAdapter()).getData().size() == 2);
        layout(shorts.recyclerView);
        return ((BaseQuickAdapter<VideoListBean, ?>) shorts.recyclerView.getAdapter()).getData();
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position, int id) {
        // Data row n sits at adapter position n + 1, so row(0, ...) is the first video, not the
        // view ahead of the rows.
        return shorts.recyclerView.findViewHolderForAdapterPosition(position + 1).itemView.findViewById(id);
    }

    private Map<String, Object> video(String id) {
        // Returns null when the server has no video with that id.
        for (Map<String, Object> v : server.videos()) if (id.equals(v.get("id"))) return v;
        return null;
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.movie_nametv)).getText().toString();
    }

    @Test
    public void gridPraisesFromARowAndThePlayerStepsThroughItsHistoryAndTheServer() {
        logIn();
        List<VideoListBean> rows = openShorts();
        assertEquals("猫咪日常", rows.get(0).getTitle());
        TestBackend.await(() -> shorts.banner.findViewById(R.id.banner_image) != null);

        click(row(0, R.id.tv_praiseNum));
        String uid = (String) server.user(PHONE).get("id");
        // The count is updated from the server's reply, so the test waits for it and then checks
        // that the user id is stored on video 8, row 0's video.
        TestBackend.await(() -> "1".equals(((TextView) row(0, R.id.tv_praiseNum)).getText().toString()));
        assertTrue(((List<?>) video("8").get("praisers")).contains(uid));

        // un-praise it on its details screen; back on the list the row's stored count is the server's
        click(row(0, R.id.tv_video_name));
        Intent detail = shadowOf(main).getNextStartedActivity();
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, detail).setup().get();
        View likes = details.findViewById(R.id.fl_likes);
        TestBackend.await(() -> "1".equals(((TextView) likes.findViewById(R.id.tv_praise)).getText().toString()));
        click(likes);
        TestBackend.await(() -> "0".equals(((TextView) likes.findViewById(R.id.tv_praise)).getText().toString()));
        details.finish();
        // Hands the details screen's result back as if it had finished, which is how the list
        // learns the new count; it must then match the server's praiser count.
        shadowOf(main).receiveResult(detail, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        assertEquals(((List<?>) video("8").get("praisers")).size(), rows.get(0).getPraiseNum());

        // the cover plays the row's video (after the calibration and mobile-network prompts)
        click(row(0, R.id.iv_video));
        Intent[] play = new Intent[1];
        // Each showing prompt is confirmed with its yes button until the player's intent appears
        // among the started activities.
        TestBackend.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) d.findViewById(R.id.notice_yesbtn).performClick();
            Intent i = shadowOf(main).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(BrarelioPlayShortVideoActivity.class.getName())) play[0] = i;
            return play[0] != null;
        });
        assertEquals("8", play[0].getStringExtra("videoId"));

        // the player's MediaPlayer is Robolectric's: it is told the served videos' lengths
        for (String id : new String[]{"7", "8"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse((String) video(id).get("url"))),
                    new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
        BrarelioPlayShortVideoActivity player = Robolectric.buildActivity(BrarelioPlayShortVideoActivity.class, play[0]).setup().get();
        assertEquals("猫咪日常", title(player));
        click(player.findViewById(R.id.tv_next));
        // The next video comes from the server, so its title arrives asynchronously.
        TestBackend.await(() -> "街头一瞥".equals(title(player)));
        // the server has no short video left that is not in the history
        click(player.findViewById(R.id.tv_next));
        TestBackend.await(() -> player.getString(R.string.already_lastvideo).equals(ShadowToast.getTextOfLatestToast()));
        click(player.findViewById(R.id.tv_previous));
        // Previous steps back through the player's history, so the title changes at once with no
        // wait.
        assertEquals("猫咪日常", title(player));
        click(player.findViewById(R.id.tv_previous));
        assertEquals(player.getString(R.string.already_topvideo), ShadowToast.getTextOfLatestToast());
        click(player.findViewById(R.id.tv_next));
        // Next after going back replays the history entry instead of asking the server, so no wait
        // is needed.
        assertEquals("街头一瞥", title(player));
    }

    @Test
    public void praiseFromARowNeedsALogin() {
        openShorts();
        // Without a login the praise click opens LoginActivity, and the server must have no
        // praiser stored for video 8.
        click(row(0, R.id.tv_praiseNum));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(video("8").get("praisers") == null || ((List<?>) video("8").get("praisers")).isEmpty());
    }
}
