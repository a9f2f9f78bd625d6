/*
 * Tests another user's homepage and the follow, fans and blacklist lists under Robolectric. setUp
 * registers an owner who publishes one approved video, one pending video and one article, then
 * registers and logs in a second user. Each test therefore starts by viewing the owner's page as a
 * visitor, and tests switch logins through PeopleJobsSetup when they need the owner's view. Server
 * state is read back through BackendServer rows and users to confirm that taps reached the server,
 * and some tests edit those lists so the server refuses a call. The static helpers frame,
 * adapterIn, rows and rowView are shared with MyVideosJobsTest.
 */
package cn.calrivel.app.ui.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.VideoListBean;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.BlacklistActivity;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's homepage (profile, videos, articles, follow, blacklist) and the follow, fans and blacklist lists. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

    private BackendServer server;
    /**
     * Id of the first registered user, whose page and lists the tests open.
     */
    private String ownerId;

    @Before
    public void setUp() {
        server = TestBackend.start();
        PeopleJobsSetup.grant();
        // The order matters: content is created while the owner is logged in, and the visitor logs
        // in last so each test starts as the visitor.
        ownerId = PeopleJobsSetup.register(server, "13800000001");
        PeopleJobsSetup.login("13800000001");
        server.approve(PeopleJobsSetup.publishVideo(server, "owner-film"));
        PeopleJobsSetup.publishVideo(server, "owner-pending");
        PeopleJobsSetup.postArticle("owner article");
        PeopleJobsSetup.register(server, "13800000002");
        PeopleJobsSetup.login("13800000002");
    }

    @After
    public void tearDown() {
        UserHelper.logout();
        server.stop();
    }

    /**
     * Advances the main looper by 50 ms of virtual time, running posted work and short delays,
     * such as ButterKnife re-enabling clicks.
     */
    static void frame() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static RecyclerView.Adapter<?> adapterIn(Fragment fragment) {
        return ((RecyclerView) fragment.getView().findViewById(R.id.recyclerView)).getAdapter();
    }

    /**
     * Rows are read from the BaseQuickAdapter's data list, not from laid-out views; the cast fails
     * if the list uses another adapter type.
     */
    static java.util.List<?> rows(Fragment fragment) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) adapterIn(fragment)).getData();
    }

    /**
     * Runs a frame first so the list lays out. findViewHolderForAdapterPosition returns null for a
     * position that is not laid out, and the call here would then throw.
     */
    static View rowView(RecyclerView list, int position, int id) {
        frame();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<cn.calrivel.app.bean.BackListBean> blackRows(BlacklistActivity black) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<cn.calrivel.app.bean.BackListBean, ?>)
                ((RecyclerView) black.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    /**
     * Opens the owner's page as whoever is logged in, and waits until both the name and the pager
     * adapter have loaded.
     */
    private PersonalHomepageActivity openOwner() {
        PersonalHomepageActivity page = Robolectric.buildActivity(PersonalHomepageActivity.class,
                new Intent().putExtra("uid", ownerId)).setup().get();
        TestBackend.await(() -> page.tvUserName.getText().length() > 0 && page.viewPager.getAdapter() != null);
        return page;
    }

    /** Taps a count on a homepage: its list opens for the user that the page shows. */
    private <T extends Activity> T openList(PersonalHomepageActivity page, View count, Class<T> cls) {
        count.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The started list must carry the owner's id and name, not the viewer's, in the userId and
        // userName extras.
        assertEquals(ownerId, next.getStringExtra("userId"));
        assertEquals("用户0001", next.getStringExtra("userName"));
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void otherUsersHomepageShowsProfileVideosArticlesAndFollowsThenBlacklists() {
        PersonalHomepageActivity page = openOwner();
        assertEquals("用户0001", page.tvUserName.getText().toString());
        // For a visitor, the publish button serves as the follow button and is labelled subscribe.
        assertEquals(page.getString(R.string.subscribe), page.btPublish.getText().toString());
        assertEquals(2, page.viewPager.getAdapter().getCount());

        // 视频页只列出审核通过的视频，动态页列出其文章
        frame();
        Fragment videos = (Fragment) page.viewPager.getAdapter().instantiateItem(page.viewPager, 0);
        Fragment articles = (Fragment) page.viewPager.getAdapter().instantiateItem(page.viewPager, 1);
        TestBackend.await(() -> videos.getView() != null && articles.getView() != null
                && rows(videos).size() >= 1 && rows(articles).size() >= 1);
        // Exactly one of each, stricter than the at-least-one await, because owner-pending must
        // stay hidden from the visitor.
        assertEquals(1, rows(videos).size());
        assertEquals("owner-film", ((VideoListBean) rows(videos).get(0)).getTitle());
        assertEquals(1, rows(articles).size());

        // Following changes the label to already_concerned and adds one server follow row. The fan
        // count, stripped of non-digits, then reads 1.
        page.btPublish.performClick();
        TestBackend.await(() -> page.getString(R.string.already_concerned).equals(page.btPublish.getText().toString()));
        assertEquals(1, server.rows("follows").size());
        assertEquals("1", page.tvFans.getText().toString().replaceAll("\\D", ""));
        // The fans list opened from the page is titled with the owner's name and holds the visitor
        // as its only fan.
        MyFansActivity fans = openList(page, page.tvFans, MyFansActivity.class);
        assertEquals("用户0001的粉丝", ((TextView) fans.findViewById(R.id.all_title_id)).getText().toString());
        TestBackend.await(() -> fans.adapter.getData().size() == 1);
        // A second tap unfollows, and the follow row is deleted.
        page.btPublish.performClick();
        TestBackend.await(() -> page.getString(R.string.subscribe).equals(page.btPublish.getText().toString()));
        assertTrue(server.rows("follows").isEmpty());

        // The title-bar menu opens a confirm dialog. Yes blacklists the owner, finishes the page,
        // and records the owner as blackUserId.
        page.findViewById(R.id.all_title_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.notice_yesbtn).performClick();
        TestBackend.await(page::isFinishing);
        assertEquals(page.getString(R.string.black_success), ShadowToast.getTextOfLatestToast());
        assertEquals(ownerId, server.rows("blacklist").get(0).get("blackUserId"));
    }

    @Test
    public void ownHomepageHasTheReviewTabAndNoBlacklistMenu() {
        // Logging in as the owner makes this their own page: three tabs with audit third, and both
        // the follow button and the blacklist menu hidden.
        PeopleJobsSetup.login("13800000001");
        PersonalHomepageActivity page = openOwner();
        assertEquals(3, page.viewPager.getAdapter().getCount());
        assertEquals(page.getString(R.string.audit), page.viewPager.getAdapter().getPageTitle(2).toString());
        assertEquals(View.GONE, page.btPublish.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.all_title_right).getVisibility());
    }

    @Test
    public void homepageWithoutAUidFinishesQuietly() {
        // An intent with no uid extra must finish the activity during setup and toast
        // no_such_user.
        PersonalHomepageActivity page = Robolectric.buildActivity(PersonalHomepageActivity.class, new Intent()).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(page.getString(R.string.no_such_user), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutVisitorIsSentToLoginInsteadOfFollowing() {
        // Logged out, the follow tap must start LoginActivity and write no follow row.
        UserHelper.logout();
        PersonalHomepageActivity page = openOwner();
        page.btPublish.performClick();
        assertEquals(cn.calrivel.app.ui.activity.system.LoginActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.rows("follows").isEmpty());
    }

    @Test
    public void followAndFansListsArePagedAndFollowBackFromFans() {
        // 11 位粉丝关注本人：粉丝列表第一页 10 条，加载更多后 11 条
        for (int i = 0; i < 11; i++) {
            // The format pads i to four digits, so the phones run from 13900000000 to 13900000010,
            // each a new user.
            String phone = "1390000" + String.format("%04d", i);
            PeopleJobsSetup.register(server, phone);
            PeopleJobsSetup.login(phone);
            // Each fan follows the owner through the service directly, so the fan count is set up
            // without the UI.
            cn.calrivel.app.http.RetrofitUtils.create(cn.calrivel.app.api.SpaceInfoServices.class).friends(ownerId, 2).blockingFirst();
        }
        // Back as the owner, MyFansActivity is built without extras and lists the logged-in user's
        // fans: 10 on the first page and 11 after loading more.
        PeopleJobsSetup.login("13800000001");
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        TestBackend.await(() -> fans.adapter.getData().size() == 10);
        fans.onLoadMoreRequested();
        TestBackend.await(() -> fans.adapter.getData().size() == 11);
        // The owner follows no fan yet. Tapping the first row follows back, which adds exactly one
        // follow row whose userId is the owner.
        assertFalse(fans.adapter.getData().get(0).getIsFocus());
        rowView(fans.recyclerView, 0, R.id.tv_follow).performClick();
        TestBackend.await(() -> fans.adapter.getData().get(0).getIsFocus());
        assertEquals(1, server.rows("follows").stream().filter(f -> ownerId.equals(f.get("userId"))).count());
        // 服务器拒绝回关（该粉丝已被删除）：这一行仍是未关注
        String gone = fans.adapter.getData().get(1).getUid();
        server.users().removeIf(u -> gone.equals(u.get("id")));
        rowView(fans.recyclerView, 1, R.id.tv_follow).performClick();
        TestBackend.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fans.adapter.getData().get(1).getIsFocus());

        // Opened from the owner's own page, the follow list holds the one user followed back.
        PersonalHomepageActivity page = openOwner();
        MyFollowActivity follow = openList(page, page.tvFollow, MyFollowActivity.class);
        TestBackend.await(() -> follow.adapter.getData().size() == 1);
        assertTrue(follow.adapter.getData().get(0).getIsFocus());
        // Unfollowing from the list removes the follow row. The row itself stays, and after a
        // frame its button is relabelled subscribe.
        rowView(follow.recyclerView, 0, R.id.tv_follow).performClick();
        TestBackend.await(() -> !follow.adapter.getData().get(0).getIsFocus());
        assertEquals(0, server.rows("follows").stream().filter(f -> ownerId.equals(f.get("userId"))).count());
        frame();
        assertEquals(follow.getString(R.string.subscribe),
                ((TextView) rowView(follow.recyclerView, 0, R.id.tv_follow)).getText().toString());
    }

    @Test
    public void blacklistListsAndRemovesAfterConfirming() {
        // The visitor blacklists the owner first, so the blacklist screen has exactly one row.
        PersonalHomepageActivity page = openOwner();
        page.findViewById(R.id.all_title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_yesbtn).performClick();
        TestBackend.await(page::isFinishing);

        BlacklistActivity black = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        TestBackend.await(() -> blackRows(black).size() == 1);
        assertEquals(ownerId, blackRows(black).get(0).getBlackUserId());
        // 取消：名单不变
        rowView((RecyclerView) black.findViewById(R.id.recyclerView), 0, R.id.tv_follow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_canclebtn).performClick();
        assertEquals(1, server.rows("blacklist").size());
        // 服务器拒绝（该用户已被删除，连同其黑名单记录）：不提示成功
        java.util.Map<String, Object> owner = server.users().stream().filter(u -> ownerId.equals(u.get("id"))).findFirst().get();
        java.util.Map<String, Object> entry = server.rows("blacklist").get(0);
        server.users().remove(owner);
        server.rows("blacklist").remove(entry);
        int toasts = ShadowToast.shownToastCount();
        rowView((RecyclerView) black.findViewById(R.id.recyclerView), 0, R.id.tv_follow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_yesbtn).performClick();
        TestBackend.await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        // With both restored, the same removal succeeds: the row leaves the list, the server list
        // empties, and Success_operation is shown.
        server.users().add(owner);
        server.rows("blacklist").add(entry);
        rowView((RecyclerView) black.findViewById(R.id.recyclerView), 0, R.id.tv_follow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_yesbtn).performClick();
        TestBackend.await(() -> blackRows(black).isEmpty());
        assertTrue(server.rows("blacklist").isEmpty());
        assertEquals(black.getString(R.string.Success_operation), ShadowToast.getTextOfLatestToast());
    }
}
