/*
 * Drives the article detail screen through Robolectric against the test backend, checking both
 * what the screen shows and the rows the backend stores. setUp signs up one account that posts a
 * two-image article, then signs up a second account whose id the asserts expect on every praise
 * and collect. tapFirstRow opens the square feed and taps its first row to get the detail intent,
 * and open builds the detail activity from that intent and waits for the article text. Each test
 * then taps views and waits on the backend lists or the screen before asserting.
 */
package cn.calrivel.app.ui.activity.video;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.previewlibrary.GPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.InfosBean;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.PublishActivity;
import cn.calrivel.app.ui.activity.SquareJobsSupport;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.ui.fragment.ArticleListFragment;
import cn.calrivel.app.ui.fragment.SquareFragment;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Article details: comments (list, post, praise), praise, collect, image preview, repost and the repost list. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailJobsTest {

    /**
     * Started fresh for each test and stopped in tearDown; its rows(...) and infos() lists are
     * read directly to see what the screen sent.
     */
    private BackendServer server;
    /**
     * Id of the second signed-up account, the reader; the praisers and collectors lists are
     * expected to hold exactly this id.
     */
    private String readerId;

    @Before
    public void setUp() throws Exception {
        SquareJobsSupport.enableClicks();
        server = TestBackend.start();
        TestBackend.grantPermissions();
        // The first account is the author: the post made next belongs to it, and the share test
        // expects its display name in the repost text.
        SquareJobsSupport.signUp(server, "13800000002");
        String image = server.baseUrl() + "files/image/avatar_official.png";
        // The image field is a JSON array of two objects with the same url, so the detail shows
        // two thumbnails and the preview intent carries two paths; the text is what open waits
        // for.
        SquareJobsSupport.post("两张照片", "[{\"url\":\"" + image + "\"},{\"url\":\"" + image + "\"}]");
        // Signing up again makes the reader the acting user for the rest of the test.
        readerId = SquareJobsSupport.signUp(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work posted by clicks and adapter updates
        // is done before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of the feed's first row (the row itself when id is 0) and returns the started intent. */
    private static Intent tapFirstRow(int id) {
        SquareFragment square = SquareJobsSupport.openSquare();
        RecyclerView list = SquareJobsSupport.child(square, ArticleListFragment.class).getView().findViewById(R.id.recyclerView);
        // The feed loads asynchronously, so both the first view holder and its content view must
        // exist before the row can be tapped.
        TestBackend.await(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        idle();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // what was started since the last one.
        Intent next = shadowOf(square.getActivity()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static ArticleDetailActivity open(Intent intent) {
        // setup() runs the activity through create, start and resume; the article text arrives
        // from the backend later, hence the wait.
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        TestBackend.await(() -> "两张照片".equals(detail.tvArticleDetail.getText().toString()));
        return detail;
    }

    @SuppressWarnings("unchecked")
    private static List<String> strings(Map<String, Object> row, String key) {
        // The backend keeps list fields such as praisers as List<String>; any other type fails
        // with a ClassCastException where the result is used.
        return (List<String>) row.get(key);
    }

    @Test
    public void commentPraiseCollectAndPreview() {
        // the comment count opens the details on the comments tab
        ArticleDetailActivity detail = open(tapFirstRow(R.id.tv_commentNum));
        // The adapter attached on opening shows which tab was chosen: the comment adapter here,
        // the forwarding adapter when the whole row is tapped.
        assertSame(detail.commentAdapter, detail.recyclerView.getAdapter());

        // Tapping the second thumbnail must give position 1 and both image paths in the preview
        // intent.
        detail.rvImages.getChildAt(1).findViewById(R.id.iv).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(GPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getParcelableArrayListExtra("imagePaths").size());
        assertEquals(1, preview.getIntExtra("position", -1));

        // Tapping the comment entry comes first, and the reply is then sent through the editor's
        // send action, not a button.
        detail.tvComment.performClick();
        detail.etReply.setText("写得好");
        detail.etReply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestBackend.await(() -> detail.commentAdapter.getData().size() == 1);
        assertEquals("写得好", server.rows("icomments").get(0).get("content"));
        // The tab title is the string followed by the count, so one comment gives the comment
        // string with 1 appended.
        assertEquals(detail.getString(R.string.comment) + 1, detail.tabLayout.getTabAt(1).getText().toString());
        // Lays out the new comment row so a view holder exists at position 0 before its praise
        // view is tapped.
        idle();
        detail.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_praise).performClick();
        TestBackend.await(() -> detail.commentAdapter.getItem(0).getPraiseNum() == 1);
        assertEquals(readerId, strings(server.rows("icomments").get(0), "praisers").get(0));

        // Praising the article shows up as the count on the third tab, the liked tab.
        detail.tvLikes.performClick();
        TestBackend.await(() -> (detail.getString(R.string.liked) + 1).equals(detail.tabLayout.getTabAt(2).getText().toString()));
        assertEquals(readerId, strings(server.infos().get(0), "praisers").get(0));

        detail.findViewById(R.id.menu).performClick();
        // The menu opens as a popup window, so the collect entry is found by its text inside the
        // popup's content view.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        findText(menu.getContentView(), "收藏").performClick();
        TestBackend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(readerId, strings(server.infos().get(0), "collectors").get(0));
    }

    @Test
    public void shareRepostsThroughThePublishScreenAndShowsInTheRepostList() {
        Intent intent = tapFirstRow(0);
        ArticleDetailActivity detail = open(intent);
        // Opening from the row itself, not the comment count, shows the repost list first.
        assertSame(detail.forwardingAdapter, detail.recyclerView.getAdapter());
        detail.tvShare.performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        // Sharing starts the publish screen and closes the detail screen at once.
        assertTrue(detail.isFinishing());
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, share).setup().get();
        // The publish text is prefilled as "//@", the author's display name, a colon, then the
        // original text.
        assertEquals("//@用户0002:两张照片", ((TextView) publish.findViewById(R.id.et_content)).getText().toString());
        // Moves the main looper clock on two seconds before the publish tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        publish.getTitleRight().performClick();
        TestBackend.await(publish::isFinishing);
        // Index 0 is the original post and index 1 the repost just made.
        Map<String, Object> repost = server.infos().get(1);
        assertEquals(1, repost.get("transmit"));
        // The repost's tid must equal the id of the article the detail intent carried.
        assertEquals(((InfosBean) intent.getSerializableExtra(InfosBean.class.getSimpleName())).getId(), repost.get("tid"));
        // reposted on 5 March at 09:41:27 (this JVM's time zone)
        repost.put("createTime", new java.util.GregorianCalendar(2026, java.util.Calendar.MARCH, 5, 9, 41, 27).getTimeInMillis());

        // Reopening with the same intent loads the repost list afresh, now with one entry.
        ArticleDetailActivity again = open(intent);
        TestBackend.await(() -> again.forwardingAdapter.getData().size() == 1);
        assertEquals(again.getString(R.string.repost) + 1, again.tabLayout.getTabAt(0).getText().toString());
        // the repost's time shows hours and minutes
        TestBackend.await(() -> again.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // The stored millis are shown as month-day, two spaces, then hour:minute in the JVM's
        // zone; the seconds are dropped.
        assertEquals("03-05  09:41", ((TextView) again.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void emptyCommentIsRefusedAndLoggedOutPraiseOpensLogin() {
        ArticleDetailActivity detail = open(tapFirstRow(0));
        // Text of only spaces counts as empty, so the send is refused with a toast and no comment
        // row is stored.
        detail.etReply.setText("  ");
        detail.etReply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(detail.getString(R.string.please_enter_comment), ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("icomments").isEmpty());

        // Once logged out, praising opens the login screen and shows the please-login toast
        // instead of calling the backend.
        UserHelper.logout();
        detail.tvLikes.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(detail.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given text exactly, or null when none does.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
