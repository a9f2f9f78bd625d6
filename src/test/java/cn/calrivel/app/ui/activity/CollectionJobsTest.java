/*
 * Drives the collection record screen against the loopback backend, with a signed-in user. setUp
 * starts the server and logs in a fresh phone number before each test, and tearDown clears the
 * cached user and stops the server. One test collects video 5 by tapping on its details screen and
 * collects an article through the services directly. It then checks that each shows on its own tab
 * and that tapping the video row starts its details screen. The other test checks that both tabs
 * fall back to the empty view when nothing is collected.
 */
package cn.calrivel.app.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.calrivel.app.R;
import cn.calrivel.app.api.SpaceInfoServices;
import cn.calrivel.app.bean.PostSpaceInfoBody;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.video.VideoDetailsActivity;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.widget.EmptyView;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Collections: a video collected on its details screen and a collected article, each on its tab. */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {

    /**
     * Started in setUp and stopped in tearDown; the tests read its stored rows and videos to check
     * what the app sent and to set what it will show.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = MineJobs.startServer();
        // Registering and logging in first means the collect requests carry a user, so the server
        // can file the collections under that account.
        MineJobs.login(server, "13800000002");
    }

    @After
    public void tearDown() {
        // The user cache is static and outlives a test in the shared sandbox, so it is cleared
        // before the server goes away.
        UserHelper.logout();
        server.stop();
    }

    /**
     * The tap waits until the video name is shown, which means the details request has answered.
     * The method returns only once the server's collects table holds a row whose videoId equals
     * the given id, so later steps can rely on the collection existing.
     */
    private void collectOnDetails(String videoId) {
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent().putExtra("videoId", videoId)).setup().get();
        View collect = details.findViewById(R.id.fl_collection);
        TextView name = details.findViewById(R.id.tv_video_name);
        TestBackend.await(() -> name.getText().length() > 0);
        collect.performClick();
        TestBackend.await(() -> server.rows("collects").stream().anyMatch(c -> videoId.equals(c.get("videoId"))));
    }

    /**
     * Waits until the list has bound a first row that contains the view, then reads that row's
     * text. Only child 0 is read, so each list is expected to show the collected item at position
     * 0.
     */
    private static String text(RecyclerView list, int id) {
        TestBackend.await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(id) != null);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void collectedVideoAndArticleShowOnTheirTabs() {
        collectOnDetails("5");
        // The assertions below treat index 4 of server.videos() as this video's record. Its play
        // count is changed here, before the collection list loads, so the row shows this value.
        server.videos().get(4).put("playNum", 13000);
        PostSpaceInfoBody body = new PostSpaceInfoBody();
        body.setContent("收藏的动态");
        // The article is posted and collected through Retrofit directly; the post response's data
        // is the new info id, which collect then uses.
        String infoId = RetrofitUtils.create(SpaceInfoServices.class).post(body).blockingFirst().getData().toString();
        RetrofitUtils.create(SpaceInfoServices.class).collect(infoId).blockingFirst();

        CollectionRecordActivity collections = MineJobs.open(CollectionRecordActivity.class, MineJobs.openFromPersonalTab(R.id.rl_collection_record));
        TabLayout tabs = collections.findViewById(R.id.tab_layout);
        assertEquals(collections.getString(R.string.movie), tabs.getTabAt(0).getText().toString());
        assertEquals(collections.getString(R.string.moments), tabs.getTabAt(1).getText().toString());

        // Fragments are taken by index in tab order, so fragment 0 holds the video tab's list.
        RecyclerView videos = collections.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        String title = (String) server.videos().get(4).get("title");
        assertEquals(title, text(videos, R.id.tv_title));
        assertEquals("官方频道", text(videos, R.id.tv_user_name));
        // 13000 plays read 1.3万, not rounded up to 1.4万
        assertEquals(collections.getString(R.string.play) + "1.3万", text(videos, R.id.tv_play_number));
        // The row tap is only recorded as a started intent, and the test inspects it instead of
        // building the details screen.
        videos.getChildAt(0).performClick();
        Intent open = shadowOf(collections).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("5", open.getStringExtra("videoId"));

        // Selecting tab 1 lets the article fragment show its list before it is read.
        tabs.getTabAt(1).select();
        RecyclerView articles = collections.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        assertEquals("收藏的动态", text(articles, R.id.tv_content));
    }

    @Test
    public void withoutCollectionsBothTabsShowTheEmptyView() {
        CollectionRecordActivity collections = MineJobs.open(CollectionRecordActivity.class, MineJobs.openFromPersonalTab(R.id.rl_collection_record));
        // With nothing collected, each tab's list holds a single child that wraps an EmptyView.
        for (int tab = 0; tab < 2; tab++) {
            RecyclerView list = collections.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerView);
            TestBackend.await(() -> list.getChildCount() == 1 && ((ViewGroup) list.getChildAt(0)).getChildAt(0) instanceof EmptyView);
        }
    }
}
