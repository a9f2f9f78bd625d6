/*
 * Drives the square tab against the local backend. One author posts twelve articles, and a second
 * user signs up and stays logged in as the viewer. The tests check the feed's paging, refresh and
 * subscribe list, then the praise, delete and logged-out comment paths on a row. Rows are read
 * from bound view holders after the main looper idles, and network results are waited for with
 * TestBackend.await.
 */
package cn.calrivel.app.ui.fragment;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.calrivel.app.R;
import cn.calrivel.app.api.SpaceInfoServices;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.SquareJobsSupport;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Square tab: the article feed (paged, refresh, load more) and the subscribe list. */
@RunWith(RobolectricTestRunner.class)
public class SquareJobsTest {

    /**
     * A fresh backend for each test, started in setUp and stopped in tearDown.
     */
    private BackendServer server;
    /**
     * Id of the account that writes the twelve seeded articles; the viewer subscribes to it in the
     * first test.
     */
    private String authorId;

    @Before
    public void setUp() throws Exception {
        // Runs before any tap, so a debouncer flag left off by an earlier test cannot swallow the
        // first click.
        SquareJobsSupport.enableClicks();
        server = TestBackend.start();
        TestBackend.grantPermissions();
        // The author registers and logs in first, so the posts below are stored under this
        // account, from 动态1 (oldest) to 动态12 (newest).
        authorId = SquareJobsSupport.signUp(server, "13800000002");
        for (int i = 1; i <= 12; i++) {
            SquareJobsSupport.post("动态" + i);
        }
        // Signing up the second phone also logs it in, so every test sees the feed as this user,
        // not as the author.
        SquareJobsSupport.signUp(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Scrolls the row into view and idles the main looper so its view holder is bound; for a row
     * that was never bound, findViewHolderForAdapterPosition can return null.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void feedPagesRefreshesAndListsSubscriptions() throws Exception {
        // The viewer calls friends on the author before the tab opens; the subscribe list checked
        // at the end shows exactly this one account.
        RetrofitUtils.create(SpaceInfoServices.class).friends(authorId, 2).blockingFirst();
        SquareFragment square = SquareJobsSupport.openSquare();
        ArticleListFragment feed = SquareJobsSupport.child(square, ArticleListFragment.class);
        // The first page holds 10 of the 12 articles, newest first, so row 0 is 动态12.
        TestBackend.await(() -> feed.articleAdapter.getData().size() == 10);
        assertEquals("动态12", rowText(feed.recyclerView, 0, R.id.tv_content));
        // scrolling to the end loads the second page
        feed.recyclerView.scrollToPosition(feed.articleAdapter.getItemCount() - 1);
        // Load more appends the remaining 2, ending with the oldest, 动态1, at index 11.
        TestBackend.await(() -> feed.articleAdapter.getData().size() == 12);
        assertEquals("动态1", feed.articleAdapter.getData().get(11).getContent());

        // Posted by the viewer; only the refresh brings it to the top of the feed.
        SquareJobsSupport.post("新的动态");
        feed.onRefresh();
        TestBackend.await(() -> "新的动态".equals(feed.articleAdapter.getData().get(0).getContent()));

        // Index 1 of the inner tabs is the subscribe list, and selecting it must move the pager
        // too.
        square.tabLayout.getTabAt(1).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, square.viewPager.getCurrentItem());
        SubscribeListFragment subscribed = SquareJobsSupport.child(square, SubscribeListFragment.class);
        TestBackend.await(() -> subscribed.scribeAdapter.getData().size() == 1);
        assertEquals("用户0002", rowText(subscribed.recyclerView, 0, R.id.tv_name));
    }

    @Test
    public void ownRowPraisesAndDeletesAndLoggedOutCommentsOpenLogin() {
        // The newest article, so it sits at row 0 and belongs to the logged-in viewer.
        SquareJobsSupport.post("我的动态");
        SquareFragment square = SquareJobsSupport.openSquare();
        ArticleListFragment feed = SquareJobsSupport.child(square, ArticleListFragment.class);
        TestBackend.await(() -> feed.articleAdapter.getData().size() == 10);
        // Called only to bind row 1, which is one of the author's articles.
        rowText(feed.recyclerView, 1, R.id.tv_content);
        // The delete action shows only on the viewer's own rows.
        assertEquals(View.GONE, feed.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_delete).getVisibility());
        View mine = feed.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_delete).getVisibility());

        // Tapping the praise count sends the praise; the row shows 1 once the reply has arrived.
        mine.findViewById(R.id.tv_praiseNum).performClick();
        TestBackend.await(() -> feed.articleAdapter.getData().get(0).getPraiseNum() == 1);
        assertEquals("1", rowText(feed.recyclerView, 0, R.id.tv_praiseNum));

        // Opens the confirm dialog kept below, which is pressed only after the feed has changed.
        feed.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // a newer post shifts the rows while the dialog is open: the confirmed delete still takes this post
        SquareJobsSupport.post("另一条");
        feed.onRefresh();
        TestBackend.await(() -> "另一条".equals(feed.articleAdapter.getData().get(0).getContent()));
        // Confirming now removes 我的动态, which has moved down to row 1.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> !"我的动态".equals(feed.articleAdapter.getData().get(1).getContent()));
        assertEquals("另一条", feed.articleAdapter.getData().get(0).getContent());
        // The 12 seeded articles plus 另一条 remain on the server.
        assertEquals(13, server.infos().size());
        assertTrue(server.infos().stream().noneMatch(i -> "我的动态".equals(i.get("content"))));

        // With no user signed in, tapping the comment count shows the please-login toast and
        // starts LoginActivity instead of opening comments.
        UserHelper.logout();
        feed.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_commentNum).performClick();
        assertEquals(feed.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(feed.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
