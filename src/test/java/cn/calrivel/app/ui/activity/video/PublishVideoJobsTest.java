/*
 * Exercises the short-video, 3D-video and picture publishing screens through Robolectric against
 * the test backend. setUp signs in a user, writes 4096 seeded random bytes to a clip file and
 * registers fake metadata and one frame for its path with ShadowMediaMetadataRetriever, so the
 * screens read a 30-second 320x240 video without decoding anything. The tests move the screens
 * forward with pickVideo, which answers the picker, and classify, which runs the classification
 * screen and passes its result back. They call later before taps that the fast-click guard could
 * swallow, then compare the newest row in server.videos() and the uploaded files with what was
 * entered.
 */
package cn.calrivel.app.ui.activity.video;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.VideoTypeBean;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.ChoiceClassificationActivity;
import cn.calrivel.app.ui.activity.SquareJobsSupport;
import cn.calrivel.app.ui.activity.VideoPactActivity;
import cn.calrivel.app.ui.fragment.PublishFragment;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a short video and a 3D video: pick, classify, title limit, agreement, upload, publish or draft. */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoJobsTest {

    /**
     * Started per test; server.videos() and server.file(...) show what the publish screens
     * uploaded.
     */
    private BackendServer server;
    /**
     * The clip that pickVideo returns to every screen; its path is the key for all registered
     * metadata.
     */
    private File video;
    /**
     * Filled by a Random seeded with 5, so the content is the same on every run and can be
     * compared byte for byte with the uploaded file.
     */
    private final byte[] bytes = new byte[4096];

    @Before
    public void setUp() throws Exception {
        SquareJobsSupport.enableClicks();
        server = TestBackend.start();
        TestBackend.grantPermissions();
        SquareJobsSupport.signUp(server, "13800000001");
        video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        new java.util.Random(5).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(bytes);
        }
        // 30000 ms is stored on publish as vtime 30, in seconds.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // The frame sits at 15,000,000 µs, which is 15 s, half the registered 30 s duration; the
        // cover uploaded from it must not be empty.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 15_000_000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
    }

    @After
    public void tearDown() {
        server.stop();
        // The shadow's registrations are static, so they are cleared here or the next test would
        // inherit them.
        ShadowMediaMetadataRetriever.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screens' fast-click guards (a second within the last tap, on the wall clock) pass. */
    private static void later() {
        // Advancing the looper clock alone does not move the guard's timestamp, so the static
        // lastClickTime is also set to 0 and the next tap is treated as long after the last one.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        try {
            java.lang.reflect.Field last = cn.calrivel.app.ui.activity.BaseActivity.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            // A missing field turns into a test failure instead of a tap that is silently ignored.
            throw new AssertionError(e);
        }
    }

    /** Taps "select video" and answers the picker with the clip. */
    private void pickVideo(Activity publisher) {
        // later runs first so the select tap is not swallowed by a tap made shortly before.
        later();
        publisher.findViewById(R.id.select_video).performClick();
        // The picker must be started for a result with request code 1; its answer carries one
        // absolute path under the selection-path key.
        ShadowActivity.IntentForResult picker = shadowOf(publisher).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.requestCode);
        shadowOf(publisher).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(Collections.singletonList(video.getAbsolutePath()))));
    }

    /** Taps the classification row, ticks the second type shown and confirms. */
    private static String classify(Activity publisher) {
        // Opens the classification screen for a result with request code 999; its result intent is
        // passed back to the publisher by hand.
        publisher.findViewById(R.id.tv_classify).performClick();
        ShadowActivity.IntentForResult request = shadowOf(publisher).getNextStartedActivityForResult();
        assertEquals(999, request.requestCode);
        ChoiceClassificationActivity choice = Robolectric.buildActivity(ChoiceClassificationActivity.class, request.intent).setup().get();
        RecyclerView grid = choice.findViewById(R.id.recyclerView);
        // The types load from the backend, so the grid is awaited until a second item exists
        // before position 1 is ticked.
        TestBackend.await(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        choice.getTitleRight().performClick();
        Intent result = shadowOf(choice).getResultIntent();
        shadowOf(publisher).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Returns the id of the first selected type, which the short-video test expects as the
        // only entry of the stored types list.
        return result.<VideoTypeBean>getParcelableArrayListExtra("data").get(0).getId();
    }

    @Test
    public void shortVideoIsUploadedWithItsCoverAndPublished() {
        // Tab index 2 of the main screen is the publish fragment.
        PublishFragment tab = SquareJobsSupport.openTab(2, PublishFragment.class);
        tab.getView().findViewById(R.id.short_video).performClick();
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        PublishShortVideoActivity publisher = Robolectric.buildActivity(PublishShortVideoActivity.class, next).setup().get();

        pickVideo(publisher);
        String typeId = classify(publisher);
        // The title field keeps only the first 20 characters of longer text and shows a toast
        // saying so; the stored title is exactly those 20 characters.
        publisher.etTitle.setText("一段很长很长的标题文字一共超过了二十个字的限制吧");
        assertEquals(20, publisher.etTitle.length());
        assertEquals("最多只能输入20个字", ShadowToast.getTextOfLatestToast());
        publisher.etSummary.setText("海边的短视频");
        // With a video, type, title and summary set, publishing stays disabled until the agreement
        // is ticked.
        assertFalse(publisher.btPublish.isEnabled());
        later();
        // The protocol link opens the agreement screen; building it only shows that it opens and
        // does not tick the box.
        publisher.protocol.performClick();
        Intent pact = shadowOf(publisher).getNextStartedActivity();
        assertEquals(VideoPactActivity.class.getName(), pact.getComponent().getClassName());
        Robolectric.buildActivity(VideoPactActivity.class, pact).setup();
        publisher.agree.setChecked(true);
        assertTrue(publisher.btPublish.isEnabled());

        later();
        publisher.btPublish.performClick();
        // The screen finishes only after the upload and publish calls succeed, so waiting for it
        // marks the end of the flow.
        TestBackend.await(publisher::isFinishing);
        // The last row in the list is the video just published.
        Map<String, Object> v = server.videos().get(server.videos().size() - 1);
        assertEquals("一段很长很长的标题文字一共超过了二十个字", v.get("title"));
        assertEquals("海边的短视频", v.get("desc"));
        // Status 2 marks a published video; the draft in the 3D test is stored with 0.
        assertEquals(2, v.get("status"));
        assertEquals(30, v.get("vtime"));
        assertEquals(Collections.singletonList(typeId), v.get("types"));
        // The uploaded video must hold the clip's bytes unchanged.
        assertArrayEquals(bytes, server.file((String) v.get("url")));
        assertTrue(server.file((String) v.get("image")).length > 0);
    }

    @Test
    public void threeDVideoIsPublishedOrSavedAsDraft() {
        PublishFragment tab = SquareJobsSupport.openTab(2, PublishFragment.class);
        // The publish entry of the tab opens the 3D video screen.
        tab.getView().findViewById(R.id.publish).performClick();
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        PublishThreeDVideoActivity draft = Robolectric.buildActivity(PublishThreeDVideoActivity.class, next).setup().get();
        pickVideo(draft);
        draft.etTitle.setText("草稿");
        draft.etSummary.setText("还没想好");
        // The title-bar action saves a draft without the agreement being ticked, and the draft row
        // gets status 0.
        draft.getTitleRight().performClick();
        TestBackend.await(draft::isFinishing);
        Map<String, Object> saved = server.videos().get(server.videos().size() - 1);
        assertEquals("草稿", saved.get("title"));
        assertEquals(0, saved.get("status"));

        // A second screen built from the same intent publishes, so the draft and the published row
        // are separate entries.
        PublishThreeDVideoActivity publisher = Robolectric.buildActivity(PublishThreeDVideoActivity.class, next).setup().get();
        pickVideo(publisher);
        publisher.etTitle.setText("3D风景");
        publisher.etSummary.setText("山");
        publisher.agree.setChecked(true);
        later();
        publisher.btPublish.performClick();
        TestBackend.await(publisher::isFinishing);
        Map<String, Object> v = server.videos().get(server.videos().size() - 1);
        assertEquals("3D风景", v.get("title"));
        // The 3D screen stores kind "3d" on the row it publishes.
        assertEquals("3d", v.get("kind"));
        assertEquals(2, v.get("status"));
    }

    @Test
    public void publishNeedsAVideoTitleAndSummary() {
        // Built without an intent, so no video is preset.
        PublishShortVideoActivity publisher = Robolectric.buildActivity(PublishShortVideoActivity.class).setup().get();
        // Before any video is picked, the title-bar action stops at the select-video toast.
        publisher.getTitleRight().performClick();
        assertEquals(publisher.getString(R.string.select_video_firstly), ShadowToast.getTextOfLatestToast());
        pickVideo(publisher);
        // With a video and a summary but no title, the action stops at the headline toast.
        publisher.etSummary.setText("只有简介");
        publisher.getTitleRight().performClick();
        assertEquals(publisher.getString(R.string.type_headline), ShadowToast.getTextOfLatestToast());
        int before = server.videos().size();
        // Registers 61000 ms for the already picked path; the test expects the publish check to
        // see this duration, over the one-minute limit.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
        publisher.etTitle.setText("太长的视频");
        publisher.agree.setChecked(true);
        // The button stays disabled, yet performClick still reaches its listener, which is what
        // shows the one-minute toast.
        assertFalse(publisher.btPublish.isEnabled());
        later();
        publisher.btPublish.performClick();
        assertEquals(publisher.getString(R.string.upload_video_oneminute), ShadowToast.getTextOfLatestToast());
        // The refused publish adds no video row.
        assertEquals(before, server.videos().size());
    }

    @Test
    public void pictureScreenShowsThePickedImagesThatExist() throws Exception {
        // One picked path exists on disk and one does not.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(bytes);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        picked.add(new File(photo.getParent(), "gone.jpg").getAbsolutePath());
        PublishPictureActivity screen = Robolectric.buildActivity(PublishPictureActivity.class,
                new Intent().putStringArrayListExtra("data", picked)).setup().get();
        idle();
        // Two children are expected: an image item for the existing file, then the add tile, so
        // the missing path is left out.
        assertEquals(2, screen.recyclerView.getChildCount());
        assertTrue(screen.recyclerView.getChildAt(0).findViewById(R.id.iv_content) != null);
        assertTrue(screen.recyclerView.getChildAt(1).findViewById(R.id.fl_tobeadd) != null);
    }
}
