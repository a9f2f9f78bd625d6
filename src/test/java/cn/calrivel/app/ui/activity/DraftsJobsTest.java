/*
 * Exercises the drafts list with a logged-in user. saveDraft stores a draft through the addDraft
 * service, with the body the publish screens build, and returns the id of the server's last video,
 * which the tests treat as the new draft. A draft with a video URL is listed and published: its
 * status moves from 0 to 2 and the list falls back to the empty view. A draft without a URL is
 * refused with a toast, stays at status 0, and its edit button opens PublishThreeDVideoActivity.
 * An account with no drafts shows the empty view.
 */
package cn.calrivel.app.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.calrivel.app.R;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.bean.DraftBean;
import cn.calrivel.app.bean.PubVideoBody;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.video.PublishThreeDVideoActivity;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.widget.EmptyView;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drafts: a draft saved as the publish screens save it (addDraft) is listed, published, or opened for editing. */
@RunWith(RobolectricTestRunner.class)
public class DraftsJobsTest {

    /**
     * Fresh server per test, so the drafts seen are only those saved by that test.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = MineJobs.startServer();
        MineJobs.login(server, "13800000004");
    }

    @After
    public void tearDown() {
        UserHelper.logout();
        server.stop();
    }

    /** Saves a draft with the body PublishShortVideoActivity.publish builds; url null for a draft whose video was not uploaded. */
    private String saveDraft(String url) {
        PubVideoBody body = new PubVideoBody();
        body.setUrl(url);
        body.setDownloadUrl(url);
        body.setTitle("我的草稿");
        body.setDesc("草稿简介");
        // Reuses the first server video's cover image, so the draft has an image whichever URL is
        // passed.
        body.setImage((String) server.videos().get(0).get("image"));
        RetrofitUtils.create(VideoServices.class).addDraft(body).blockingFirst();
        // The new draft is taken as the last entry of server.videos(), so this read must follow
        // addDraft with no other video added in between.
        return (String) server.videos().get(server.videos().size() - 1).get("id");
    }

    /**
     * get() throws NoSuchElementException when no video carries the id, which fails the test at
     * the lookup.
     */
    private static Map<String, Object> video(BackendServer server, String id) {
        return server.videos().stream().filter(v -> id.equals(v.get("id"))).findFirst().get();
    }

    /**
     * Waiting for a publish button keeps the empty-view placeholder row from being taken for a
     * draft row.
     */
    private static View row(RecyclerView list) {
        TestBackend.await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.bt_publish) != null);
        return list.getChildAt(0);
    }

    @Test
    public void aSavedDraftIsListedAndPublished() {
        String id = saveDraft((String) server.videos().get(0).get("url"));
        // Status 0 is what a saved but unpublished draft holds on the server.
        assertEquals(0, video(server, id).get("status"));
        DraftsActivity drafts = MineJobs.open(DraftsActivity.class, MineJobs.openFromPersonalTab(R.id.rl_drafts));
        RecyclerView list = drafts.findViewById(R.id.recyclerView);
        View row = row(list);
        // Only the single draft saved above is in the adapter.
        assertEquals(1, drafts.adapter.getData().size());

        row.findViewById(R.id.bt_publish).performClick();
        // The success toast shows that the publish request has returned; only then is the server
        // status read.
        TestBackend.await(() -> drafts.getString(R.string.released_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, video(server, id).get("status"));
        // Once published, the draft leaves the list and the empty view takes its place as the only
        // child.
        TestBackend.await(() -> list.getChildCount() == 1 && ((ViewGroup) list.getChildAt(0)).getChildAt(0) instanceof EmptyView);
    }

    @Test
    public void aDraftWithoutItsVideoIsNotPublishedAndOpensForEditing() {
        String id = saveDraft(null);
        DraftsActivity drafts = MineJobs.open(DraftsActivity.class, MineJobs.openFromPersonalTab(R.id.rl_drafts));
        RecyclerView list = drafts.findViewById(R.id.recyclerView);
        row(list).findViewById(R.id.bt_publish).performClick();
        // Publishing is refused by the app with this toast, so the server status stays 0.
        TestBackend.await(() -> "请先上传视频".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, video(server, id).get("status"));

        row(list).findViewById(R.id.tv_edit).performClick();
        // The edit intent carries the draft as a serializable DraftBean under the key DraftBean;
        // its id must match the saved draft.
        Intent edit = shadowOf(drafts).getNextStartedActivity();
        assertEquals(PublishThreeDVideoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, ((DraftBean) edit.getSerializableExtra("DraftBean")).getId());
    }

    @Test
    public void withoutDraftsTheListIsEmpty() {
        DraftsActivity drafts = MineJobs.open(DraftsActivity.class, MineJobs.openFromPersonalTab(R.id.rl_drafts));
        RecyclerView list = drafts.findViewById(R.id.recyclerView);
        TestBackend.await(() -> list.getChildCount() == 1 && ((ViewGroup) list.getChildAt(0)).getChildAt(0) instanceof EmptyView);
    }
}
