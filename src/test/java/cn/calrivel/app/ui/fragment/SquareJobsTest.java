package cn.calrivel.app.ui.fragment;

import android.Manifest;
import android.app.Application;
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

import cn.calrivel.app.R;

import cn.calrivel.app.api.SpaceInfoServices;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.SquareJobsSupport;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Square tab: the article feed (paged, refresh, load more) and the subscribe list. */
@RunWith(RobolectricTestRunner.class)
public class SquareJobsTest {

    private BackendServer server;
    private String authorId;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        authorId = SquareJobsSupport.signUp(server, "13800000002");
        for (int i = 1; i <= 12; i++) {
            SquareJobsSupport.post("动态" + i);
        }
        SquareJobsSupport.signUp(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void feedPagesRefreshesAndListsSubscriptions() throws Exception {
        RetrofitUtils.create(SpaceInfoServices.class).friends(authorId, 2).blockingFirst();
        SquareFragment square = SquareJobsSupport.openSquare();
        ArticleListFragment feed = SquareJobsSupport.child(square, ArticleListFragment.class);
        TestBackend.await(() -> feed.articleAdapter.getData().size() == 10);
        assertEquals("动态12", rowText(feed.recyclerView, 0, R.id.tv_content));
        // scrolling to the end loads the second page
        feed.recyclerView.scrollToPosition(feed.articleAdapter.getItemCount() - 1);
        TestBackend.await(() -> feed.articleAdapter.getData().size() == 12);
        assertEquals("动态1", feed.articleAdapter.getData().get(11).getContent());

        SquareJobsSupport.post("新的动态");
        feed.onRefresh();
        TestBackend.await(() -> "新的动态".equals(feed.articleAdapter.getData().get(0).getContent()));

        square.tabLayout.getTabAt(1).select();
        SubscribeListFragment subscribed = SquareJobsSupport.child(square, SubscribeListFragment.class);
        TestBackend.await(() -> subscribed.scribeAdapter.getData().size() == 1);
        assertEquals("用户0002", rowText(subscribed.recyclerView, 0, R.id.tv_name));
    }
}
