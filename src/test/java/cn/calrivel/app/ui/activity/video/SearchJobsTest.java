/*
 * Checks the search screen and its result screen against the test backend, logged out unless a
 * test calls logIn. openSearch waits for the hot keywords to load, search types a keyword and
 * fires the keyboard search action, and started checks that the next started screen is the result
 * screen and returns its intent. layout gives a RecyclerView a fixed 1080x1920 size so it creates
 * view holders and can scroll. Results, history and hot keywords are read from each list's
 * BaseQuickAdapter data, and setUp and tearDown both log out so every test starts and ends logged
 * out.
 */
package cn.calrivel.app.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.calrivel.app.R;
import cn.calrivel.app.api.LoginServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.RegBody;
import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.bean.VideoListBean;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.http.ServerLogin;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: history and hot searches, a typed or chosen keyword, paged results, changing the keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * The account logIn signs in with; only the first test uses it.
     */
    private static final String PHONE = "13800000004";
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        UserHelper.logout();
    }

    @After
    public void tearDown() {
        server.stop();
        UserHelper.logout();
    }

    private void logIn() {
        ServerLogin.login(server, PHONE);
    }

    private static List<?> data(RecyclerView rv) {
        // Assumes the list's adapter is a BaseQuickAdapter; any other adapter fails with a
        // ClassCastException.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    @SuppressWarnings("unchecked")
    private static List<VideoListBean> results(SearchResultActivity r) {
        return (List<VideoListBean>) data(r.recyclerView);
    }

    private static void layout(View v) {
        // Without a measured size the RecyclerView lays out no children and
        // findViewHolderForAdapterPosition returns null.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void search(EditText et, String key) {
        et.setText(key);
        // Submits through the keyboard's search action, the path a user's enter key takes.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static Intent started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    private SearchActivity openSearch() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The hot keywords come from the backend, so a non-empty list shows the screen has loaded.
        TestBackend.await(() -> data(s.rvHot).size() > 0);
        return s;
    }

    @Test
    public void typedKeywordPagesItsResultsThenChangesAndIsRemembered() {
        logIn();
        // Eleven copies of the first video, ids 100 to 110, with titles that match the keyword;
        // with the original, twelve videos match.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> v = new LinkedHashMap<>(server.videos().get(0));
            v.put("id", String.valueOf(100 + i));
            v.put("title", "星光" + i);
            server.videos().add(v);
        }
        SearchActivity s = openSearch();
        assertEquals(Arrays.asList("星际", "3D动画", "海底", "拍摄"), data(s.rvHot));
        assertTrue(data(s.rvHistory).isEmpty());
        // Surrounding spaces are trimmed before the keyword is passed on, so the result screen
        // receives the bare keyword.
        search(s.etSearch, " 星 ");
        Intent result = started(s);
        assertEquals("星", result.getStringExtra("searchKey"));

        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, result).setup().get();
        assertEquals("星", r.etSearch.getText().toString());
        // 星际漫游 and the eleven copies: ten, then two more at the end of the list
        TestBackend.await(() -> results(r).size() == 10);
        // Layout, a scroll to the last item and a second layout bring the end of the list into
        // view, which loads the next page: 10 plus 2 gives 12.
        layout(r.recyclerView);
        r.recyclerView.scrollToPosition(r.recyclerView.getAdapter().getItemCount() - 1);
        layout(r.recyclerView);
        TestBackend.await(() -> results(r).size() == 12);

        // Searching on the result screen replaces its results with the new keyword's single match.
        search(r.etSearch, "海底");
        TestBackend.await(() -> results(r).size() == 1);
        assertEquals("海底世界", results(r).get(0).getTitle());

        // the history lists the newest keyword first; choosing one searches it
        SearchActivity again = openSearch();
        TestBackend.await(() -> data(again.rvHistory).size() == 2);
        // Both keywords were saved because the user was logged in, and the one searched last comes
        // first.
        assertEquals(Arrays.asList("海底", "星"), data(again.rvHistory));
        layout(again.rvHistory);
        // Position 1 is the older keyword; choosing it starts the result screen with that keyword.
        again.rvHistory.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("星", started(again).getStringExtra("searchKey"));
        layout(again.rvHot);
        again.rvHot.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("星际", started(again).getStringExtra("searchKey"));
    }

    @Test
    public void anEmptyKeywordIsRefusedOnTheResultScreen() {
        // Opened directly with a keyword extra, without a login.
        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("searchKey", "海底")).setup().get();
        TestBackend.await(() -> results(r).size() == 1);
        // A keyword of only spaces is refused with a toast, and after the looper runs the previous
        // single result is still shown.
        search(r.etSearch, "  ");
        assertEquals(r.getString(R.string.enter_keywords), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results(r).size());
    }

    @Test
    public void withoutALoginThereIsNoHistoryAndSearchesAreNotKept() {
        SearchActivity s = openSearch();
        assertTrue(data(s.rvHistory).isEmpty());
        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("searchKey", "海底")).setup().get();
        TestBackend.await(() -> results(r).size() == 1);
        // Searching while logged out stores no row in the searches table.
        assertTrue(server.rows("searches").isEmpty());
    }
}
