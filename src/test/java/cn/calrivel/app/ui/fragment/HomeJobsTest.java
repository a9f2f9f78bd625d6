/*
 * Robolectric tests drive the home tab and the screens it leads to against an in-process backend
 * started and stopped around each test: channel tabs, the recommended list with paging, refresh
 * and banner, a channel's sub-type rows and the VideoListActivity they open, channel editing, a
 * user's homepage videos and ChoiceClassificationActivity. moreVideos adds catalogue copies so
 * lists run past one page of 10. openHome builds MainActivity and waits until HomePageFragment has
 * tabs. Robolectric records a started activity without running it, so tests take its intent from
 * awaitStarted, build that activity themselves and, where needed, pass its result back with
 * receiveResult.
 */
package cn.calrivel.app.ui.fragment;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.HomePageVideoAdapter;
import cn.calrivel.app.api.LoginServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.RegBody;
import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.bean.VideoTypeBean;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.http.ServerLogin;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.MainActivity;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.ui.activity.video.ChannelClassificationActivity;
import cn.calrivel.app.ui.activity.video.VideoDetailsActivity;
import cn.calrivel.app.ui.activity.video.VideoListActivity;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab: channel tabs from the server, banner, recommended list (paged, refresh), a channel's list, channel editing. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private BackendServer server;
    private MainActivity main;
    private HomePageFragment home;

    @Before
    public void setUp() {
        server = TestBackend.start();
        // Logging out before and after each test means only a test that calls ServerLogin.login
        // runs as a user.
        UserHelper.logout();
        TestBackend.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
        UserHelper.logout();
    }


    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // home() sets the home field as it searches, so the rest of the condition reads the
        // fragment just found.
        TestBackend.await(() -> home() != null && home.tabLayout != null && home.tabLayout.getTabCount() > 0);
    }

    private HomePageFragment home() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // If several fragments match, the last one wins; if none does, the earlier value, null
            // at first, is returned.
            if (f instanceof HomePageFragment) home = (HomePageFragment) f;
        }
        return home;
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds copies of the first catalogue video so that lists run over one page of 10. */
    private void moreVideos(int n) {
        for (int i = 0; i < n; i++) {
            // The LinkedHashMap copy is a separate map, so new id and title values leave the
            // original untouched; nested values stay shared.
            Map<String, Object> v = new LinkedHashMap<>(server.videos().get(0));
            // Ids count up from 100, so n = 6 adds "100" to "105".
            v.put("id", String.valueOf(100 + i));
            v.put("title", "copy " + i);
            server.videos().add(v);
        }
    }

    @Test
    public void homeShowsServerChannelsBannerAndPagedRecommendedList() {
        moreVideos(6);
        openHome();
        // The server's six channels become six tabs, with "推荐" first and "3D电影" third.
        assertEquals(6, home.tabLayout.getTabCount());
        assertEquals("推荐", home.tabLayout.getTabAt(0).getText().toString());
        assertEquals("3D电影", home.tabLayout.getTabAt(2).getText().toString());

        // Fragment 0 of the pager adapter is the recommended list.
        RecomdListFragment recomd = (RecomdListFragment) ((HomePageVideoAdapter) home.viewPager.getAdapter()).getBaseFragments().get(0);
        TestBackend.await(() -> recomd.mRecomdAdapter.getData().size() == 10);
        // 12 published long videos: scrolling to the end loads page 2
        layout(recomd.recyclerView);
        recomd.recyclerView.scrollToPosition(recomd.mRecomdAdapter.getItemCount() - 1);
        layout(recomd.recyclerView);
        // Page 1 brings 10; reaching the last row loads page 2 with the other 2.
        TestBackend.await(() -> recomd.mRecomdAdapter.getData().size() == 12);
        // pull to refresh goes back to page 1
        home.onRefresh();
        TestBackend.await(() -> recomd.mRecomdAdapter.getData().size() == 10);

        // the banner holds the server's three banners; tapping one opens the video its detail names
        TestBackend.await(() -> recomd.banner.findViewById(R.id.banner_image) != null);
        // The first banner image is tapped, and the details screen it starts must be for video
        // "6".
        recomd.banner.findViewById(R.id.banner_image).performClick();
        Intent video = awaitStarted(main, VideoDetailsActivity.class);
        assertEquals("6", video.getStringExtra("videoId"));
    }

    /** Runs the looper until an activity of the class was started (other starts are passed over). */
    static Intent awaitStarted(android.app.Activity from, Class<?> cls) {
        Intent[] found = new Intent[1];
        TestBackend.await(() -> {
            Intent i;
            // Each poll drains every started intent and skips those for other classes; the first
            // match is kept.
            while (found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void channelTabListsItsSubTypesAndMoreOpensThePagedList() {
        moreVideos(10);
        openHome();
        // Selecting page 2 lets that channel fragment load its sub-type rows, three of them, the
        // first named "动作".
        home.viewPager.setCurrentItem(2);
        VideoListFragment channel = (VideoListFragment) ((HomePageVideoAdapter) home.viewPager.getAdapter()).getBaseFragments().get(2);
        TestBackend.await(() -> channel.videoAdapter != null && channel.videoAdapter.getData().size() == 3);
        assertEquals("动作", channel.videoAdapter.getData().get(0).getTypeName());
        layout(channel.recyclerView);
        // The row at adapter position 1 holds a nested RecyclerView of videos, found after layout
        // has bound it.
        RecyclerView row = (RecyclerView) channel.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recyclerView);
        // 11 videos of 动作: the first page of 10 with the ad placed at index 6
        TestBackend.await(() -> row.getAdapter().getItemCount() > 10);
        layout(row);
        row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        layout(row);
        // the footer "more" button
        ((ViewGroup) row.findViewHolderForAdapterPosition(row.getAdapter().getItemCount() - 1).itemView).getChildAt(0).performClick();
        Intent list = awaitStarted(main, VideoListActivity.class);
        assertEquals("31", list.getStringExtra("typeId"));

        // The captured intent is used to build the list activity, since Robolectric does not start
        // it.
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, list).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        TestBackend.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 10);
        layout(rv);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(rv);
        // Load-more adds the eleventh video, and onRefresh brings the list back to page 1 with 10.
        TestBackend.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 11);
        activity.onRefresh();
        TestBackend.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 10);
    }

    @Test
    public void channelClassificationRemovesAChannelFromTheTabs() {
        // Editing channels needs a user; without one the same tap opens login, as the last test
        // shows.
        ServerLogin.login(server, "13800000001");
        openHome();
        assertEquals(6, home.tabLayout.getTabCount());
        home.rlMore.performClick();
        Intent edit = awaitStarted(main, ChannelClassificationActivity.class);
        ChannelClassificationActivity classification = Robolectric.buildActivity(ChannelClassificationActivity.class, edit).setup().get();
        RecyclerView mine = classification.findViewById(R.id.rv_my_type), all = classification.findViewById(R.id.rv_all_type);
        // All six channels are in the user's list at first, so the list of other channels is
        // empty.
        TestBackend.await(() -> types(mine).size() == 6);
        assertEquals(0, types(all).size());
        // The right title button is pressed first; the tap on row 5 then moves channel "6" from
        // the user's list to the other list.
        classification.getTitleRight().performClick();
        layout(mine);
        mine.findViewHolderForAdapterPosition(5).itemView.performClick();
        TestBackend.await(() -> types(all).size() == 1);
        assertEquals("6", types(all).get(0).getId());
        // The server keeps the remaining five ids in order.
        assertEquals(java.util.Arrays.asList("1", "2", "3", "4", "5"), server.user("13800000001").get("myTypes"));

        classification.onBackPressed();
        // The result set when the activity closes is handed to MainActivity by hand, which
        // rebuilds its tabs: five, with "3D学堂" last.
        shadowOf(main).receiveResult(edit, shadowOf(classification).getResultCode(), shadowOf(classification).getResultIntent());
        TestBackend.await(() -> home.tabLayout.getTabCount() == 5);
        assertEquals("3D学堂", home.tabLayout.getTabAt(4).getText().toString());
    }

    @Test
    public void aUsersHomepageVideoTabPagesTheirVideos() {
        moreVideos(10);
        cn.calrivel.app.ui.activity.user.PersonalHomepageActivity page = Robolectric.buildActivity(
                cn.calrivel.app.ui.activity.user.PersonalHomepageActivity.class, new Intent().putExtra("uid", "1")).setup().get();
        HomePageVideoFragment[] videos = new HomePageVideoFragment[1];
        // The homepage fragment is attached and loaded asynchronously, so each poll searches the
        // fragments again until one shows its first 10 videos.
        TestBackend.await(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomePageVideoFragment) videos[0] = (HomePageVideoFragment) f;
            }
            return videos[0] != null && videos[0].recyclerView != null && videos[0].recyclerView.getAdapter() != null
                    && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) videos[0].recyclerView.getAdapter()).getData().size() == 10;
        });
        RecyclerView rv = videos[0].recyclerView;
        // the official user owns the 8 catalogue videos and the 10 copies
        layout(rv);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(rv);
        // 8 catalogue videos plus 10 copies make 18 for user "1": 10 on page 1 and 8 on page 2.
        TestBackend.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 18);
        videos[0].onRefresh();
        TestBackend.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 10);
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<VideoTypeBean> types(RecyclerView rv) {
        // Unchecked cast: the grids here are taken to use BaseQuickAdapter over VideoTypeBean.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<VideoTypeBean, ?>) rv.getAdapter()).getData();
    }

    @Test
    public void choiceClassificationReturnsTheTappedTypes() {
        cn.calrivel.app.ui.activity.ChoiceClassificationActivity choice =
                Robolectric.buildActivity(cn.calrivel.app.ui.activity.ChoiceClassificationActivity.class).setup().get();
        RecyclerView grid = choice.findViewById(R.id.recyclerView);
        // six channels, each followed by its sub-types
        TestBackend.await(() -> types(grid).size() == 15);
        assertEquals("31", types(grid).get(5).getId());
        layout(grid);
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        // Tapping row 6 twice toggles it on and off, so only row 5, "动作", is in the result.
        grid.findViewHolderForAdapterPosition(6).itemView.performClick();
        grid.findViewHolderForAdapterPosition(6).itemView.performClick();
        choice.getTitleRight().performClick();
        // The right title button ends the screen with RESULT_OK and the picked types under "data".
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(choice).getResultCode());
        java.util.List<VideoTypeBean> picked = shadowOf(choice).getResultIntent().getParcelableArrayListExtra("data");
        assertEquals(1, picked.size());
        assertEquals("动作", picked.get(0).getTypeName());
    }

    @Test
    public void channelEditingNeedsALogin() {
        openHome();
        // Without a login the more button starts LoginActivity rather than channel editing.
        home.rlMore.performClick();
        awaitStarted(main, LoginActivity.class);
    }
}
