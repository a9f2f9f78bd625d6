/*
 * Covers the review tab of PersonalHomepageActivity and the publish flow of MyUserHomepageActivity
 * under Robolectric, against a test backend whose user, registered in setUp, is logged in. Videos
 * are published through the app's own API; one is approved on the server and one left pending. The
 * tests then check which tab lists which video, that only the owner can delete one, and that
 * another user sees neither the review tab nor pending videos. The publish tests open a popup,
 * follow the gallery intent and hand a Matisse-style selection back to the home activity, checking
 * which publish screen starts with the chosen path. Frames and adapter rows come from static
 * helpers in PeopleJobsTest.
 */
package cn.calrivel.app.ui.activity.user;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.calrivel.app.R;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.VideoListBean;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.video.PublishPictureActivity;
import cn.calrivel.app.ui.activity.video.PublishThreeDVideoActivity;
import cn.calrivel.app.ui.fragment.ReviewFragment;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My videos under review (the homepage's review tab by status, deleting one) and my homepage's publish picker and gallery. */
@RunWith(RobolectricTestRunner.class)
public class MyVideosJobsTest {

    private BackendServer server;
    /**
     * Id of the user registered in setUp; the second test uses it as the uid of the homepage that
     * another user opens.
     */
    private String myId;

    @Before
    public void setUp() {
        server = TestBackend.start();
        PeopleJobsSetup.grant();
        myId = PeopleJobsSetup.register(server, "13700000001");
        PeopleJobsSetup.login("13700000001");
    }

    @After
    public void tearDown() {
        UserHelper.logout();
        server.stop();
    }

    @Test
    public void reviewTabListsVideosUnderReviewAndDropsADeletedOne() {
        // The approved video should appear only on the videos page, and the pending one only on
        // the review page.
        server.approve(PeopleJobsSetup.publishVideo(server, "passed-film"));
        String pending = PeopleJobsSetup.publishVideo(server, "pending-film");
        // The uid is the logged-in user's own space id, so this is the owner's page, which has the
        // review tab at index 2.
        PersonalHomepageActivity page = Robolectric.buildActivity(PersonalHomepageActivity.class,
                new Intent().putExtra("uid", UserHelper.getUserBean().getSpace().getId())).setup().get();
        // The pager adapter is set only after the profile loads, so nothing below can run before
        // this await.
        TestBackend.await(() -> page.viewPager.getAdapter() != null);
        assertEquals(page.getString(R.string.audit), page.viewPager.getAdapter().getPageTitle(2).toString());
        // A frame lets the pager attach its fragments before instantiateItem is asked for the one
        // at position 0.
        PeopleJobsTest.frame();
        Fragment videos = (Fragment) page.viewPager.getAdapter().instantiateItem(page.viewPager, 0);
        TestBackend.await(() -> videos.getView() != null && PeopleJobsTest.rows(videos).size() == 1);
        assertEquals("passed-film", ((VideoListBean) PeopleJobsTest.rows(videos).get(0)).getTitle());
        // Switches pages without a smooth scroll, then runs a frame so the review fragment can
        // create its view and load.
        page.viewPager.setCurrentItem(2, false);
        PeopleJobsTest.frame();
        ReviewFragment review = (ReviewFragment) page.viewPager.getAdapter().instantiateItem(page.viewPager, 2);
        TestBackend.await(() -> review.getView() != null && PeopleJobsTest.rows(review).size() == 1);
        assertEquals("pending-film", ((VideoListBean) PeopleJobsTest.rows(review).get(0)).getTitle());

        // The delete goes straight through the app's Retrofit service, not the UI. onRefresh then
        // reloads, the row must disappear, and the server must hold no video with that id.
        ApiModel<Boolean> deleted = RetrofitUtils.create(VideoServices.class).deleteByUser(pending).blockingFirst();
        assertTrue(deleted.isSuccess());
        review.onRefresh();
        TestBackend.await(() -> PeopleJobsTest.rows(review).isEmpty());
        assertFalse(server.videos().stream().anyMatch(v -> pending.equals(v.get("id"))));
    }

    @Test
    public void anotherUsersVideoCannotBeDeletedAndTheirPendingOnesStayHidden() {
        // Published by the first user, so after the switch below the second user is trying to
        // delete someone else's video.
        String pending = PeopleJobsSetup.publishVideo(server, "mine-pending");
        PeopleJobsSetup.register(server, "13700000002");
        PeopleJobsSetup.login("13700000002");
        ApiModel<Boolean> deleted = RetrofitUtils.create(VideoServices.class).deleteByUser(pending).blockingFirst();
        // The server refuses, and the video is still stored.
        assertFalse(deleted.isSuccess());
        assertTrue(server.videos().stream().anyMatch(v -> pending.equals(v.get("id"))));
        // 别人看我的主页：没有审核页，视频页不列出审核中的视频
        PersonalHomepageActivity page = Robolectric.buildActivity(PersonalHomepageActivity.class,
                new Intent().putExtra("uid", myId)).setup().get();
        TestBackend.await(() -> page.viewPager.getAdapter() != null);
        // Two pages, against the three on the owner's own page in the first test.
        assertEquals(2, page.viewPager.getAdapter().getCount());
        PeopleJobsTest.frame();
        Fragment videos = (Fragment) page.viewPager.getAdapter().instantiateItem(page.viewPager, 0);
        // An empty list can't be awaited, so the test waits for the list view itself and runs one
        // more frame before checking that no rows came back.
        TestBackend.await(() -> videos.getView() != null && videos.getView().findViewById(R.id.recyclerView) != null);
        PeopleJobsTest.frame();
        assertTrue(PeopleJobsTest.rows(videos).isEmpty());
    }

    /** 点击后跑一下主线程（ButterKnife 的防连点在那里恢复） */
    private static void click(View view) {
        view.performClick();
        PeopleJobsTest.frame();
    }

    /**
     * Writes three bytes to picked.jpg in the cache dir and returns its absolute path; each call
     * overwrites the same file. Any IO failure becomes an AssertionError, so callers need no
     * throws clause.
     */
    private static String picked() {
        try {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds the data Intent that Matisse returns: the selection-path extra holding the single
     * given path.
     */
    private static Intent pickerResult(String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        return new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths);
    }

    @Test
    public void publishButtonPicksPicturesOrVideoThroughTheGallery() {
        // Built with no intent, so this is the logged-in user's own homepage.
        MyUserHomepageActivity home = Robolectric.buildActivity(MyUserHomepageActivity.class).setup().get();
        click(home.btPublish);
        // The publish button shows a popup window whose content view holds the picture, video and
        // cancel rows.
        assertTrue(home.window.isShowing());

        click(home.window.getContentView().findViewById(R.id.tv_publish_picture));
        // The picture row starts Matisse. Building it checks that its title reads 已选 0/9; the
        // title is found by taking the first child at each of three levels under the content view.
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), gallery.getComponent().getClassName());
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, gallery).setup().get();
        TextView title = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup)
                picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals("已选 0/9", title.getText().toString());
        String path = picked();
        // Delivering the selection to home starts PublishPictureActivity, with the path as the
        // first item of the data list extra.
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, pickerResult(path));
        Intent publish = shadowOf(home).getNextStartedActivity();
        assertEquals(PublishPictureActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(path, publish.getStringArrayListExtra("data").get(0));
        PublishPictureActivity pictures = Robolectric.buildActivity(PublishPictureActivity.class, publish).setup().get();
        // The picture screen's adapter must hold an ImageModel whose localUri is that path.
        java.util.List<?> photos = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((android.support.v7.widget.RecyclerView)
                pictures.findViewById(R.id.recyclerView)).getAdapter()).getData();
        assertTrue(photos.stream().anyMatch(m -> path.equals(((cn.calrivel.app.entity.ImageModel) m).localUri)));

        // The popup is still usable after the picture flow. The video row starts Matisse again,
        // and its result leads to PublishThreeDVideoActivity with the path in the url extra.
        click(home.window.getContentView().findViewById(R.id.tv_publish_video));
        Intent videoGallery = shadowOf(home).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), videoGallery.getComponent().getClassName());
        shadowOf(home).receiveResult(videoGallery, Activity.RESULT_OK, pickerResult(path));
        Intent video3d = shadowOf(home).getNextStartedActivity();
        assertEquals(PublishThreeDVideoActivity.class.getName(), video3d.getComponent().getClassName());
        assertEquals(path, video3d.getStringExtra("url"));

        // Cancel dismisses the popup.
        click(home.window.getContentView().findViewById(R.id.tv_cancel));
        assertFalse(home.window.isShowing());
    }

    @Test
    public void galleryStaysClosedWithoutStoragePermissionAndACancelledPickOpensNothing() {
        MyUserHomepageActivity home = Robolectric.buildActivity(MyUserHomepageActivity.class).setup().get();
        click(home.btPublish);
        click(home.window.getContentView().findViewById(R.id.tv_publish_picture));
        Intent gallery = shadowOf(home).getNextStartedActivity();
        // A cancelled pick with no data must start nothing further.
        shadowOf(home).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        // With storage permissions denied, the video row may still start something, but not
        // Matisse. The check accepts no intent, an intent without a component, or one for another
        // class.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(home.window.getContentView().findViewById(R.id.tv_publish_video));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertTrue(next == null || next.getComponent() == null || !MatisseActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
