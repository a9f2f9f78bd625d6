/*
 * Runs the article publish screen against the loopback backend with a signed-up user. pickImage
 * walks the add tile, the album popup and the picker, then answers the picker with one image file
 * written to the cache directory. AddMediaAdapter uploads that file, and the tests follow the
 * upload to state 1, meaning stored on the server, or to state 3, meaning failed against an
 * unreachable endpoint. Publishing sends the text and the uploaded URLs, finishes the screen and
 * refreshes the square feed. Blank text with no media is refused with a toast. A long press opens
 * a text-only screen, and publishing while logged out opens LoginActivity.
 */
package cn.calrivel.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zhihu.matisse.internal.entity.Item;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.AddMediaAdapter;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.ui.fragment.ArticleListFragment;
import cn.calrivel.app.ui.fragment.SquareFragment;
import cn.calrivel.app.utils.UploadUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing an article from the square tab: text and images picked, uploaded, sent; empty text refused. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

    /**
     * Fresh for each test, so its infos list starts empty and entry 0 after a publish is that
     * test's article.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        SquareJobsSupport.enableClicks();
        server = TestBackend.start();
        TestBackend.grantPermissions();
        SquareJobsSupport.signUp(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idling the main looper after the click runs what the click posted, such as popups and
     * started activities, before the caller inspects them. It also lets the debounced click
     * listeners accept the next click.
     */
    private static View click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Content of the picked file; the server's stored copy is later compared byte for byte against
     * this same array.
     */
    private final byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};

    /** "+" -> the album choice -> the picker, answered with one image file. */
    private void pickImage(PublishActivity publish) throws Exception {
        // Child 0 of the media list is the add tile.
        click(publish.recyclerView.getChildAt(0).findViewById(R.id.fl_tobeadd));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The album entry has no id to look up, so it is found in the latest popup's view tree by
        // its label text.
        click(findText(popup.getContentView(), publish.getString(R.string.album)));
        // The picker is started for a result, so it is taken from the result queue and answered
        // later through receiveResult with its own intent.
        ShadowActivity.IntentForResult picker = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(BrarelioMatisseActivity.class.getName(), picker.intent.getComponent().getClassName());

        File image = new File(publish.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(bytes);
        }
        ArrayList<Item> items = new ArrayList<>();
        // The item's size is bytes.length, matching the file written above.
        items.add(new Item(7, "image/png", bytes.length, 0));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(image.getAbsolutePath());
        // The result carries the items and their absolute file paths under the extras the picker
        // returns; the path is what lets the adapter read the file for upload.
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("itemlist", items)
                .putStringArrayListExtra("extra_result_selection_path", paths));
    }

    @Test
    public void imagesArePickedUploadedAndTheArticleShowsInTheFeed() throws Exception {
        SquareFragment square = SquareJobsSupport.openSquare();
        Activity main = square.getActivity();
        click(square.getView().findViewById(R.id.iv_publish));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), next.getComponent().getClassName());
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, next).setup().get();

        pickImage(publish);
        // The adapter is read straight from the list, so its items and readiness can be checked
        // without the UI.
        AddMediaAdapter media = (AddMediaAdapter) publish.recyclerView.getAdapter();
        // picked but its upload not yet reported (callbacks come through the unidled main looper)
        assertFalse(media.isReady());
        // State 1 marks a finished upload; the wait idles the main looper so the upload callback
        // reaches the adapter.
        TestBackend.await(() -> media.getData().get(0).state == 1);
        assertTrue(media.isReady());
        String url = media.getData().get(0).remoteUrl;
        // server.file returns the bytes stored under the URL, showing the file went up unchanged.
        assertArrayEquals(bytes, server.file(url));

        publish.etContent.setText("今天的照片");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        click(publish.getTitleRight());
        // The screen finishes only after the publish request succeeds, so the stored info can be
        // read once isFinishing is true.
        TestBackend.await(publish::isFinishing);
        Map<String, Object> info = server.infos().get(0);
        assertEquals("今天的照片", info.get("content"));
        // images is a single string, so the check is only that it contains the uploaded URL; the
        // string itself is the failure message.
        assertTrue((String) info.get("images"), ((String) info.get("images")).contains(url));

        // finish() posts the refresh event: the feed reloads with the new article first
        View feedView = SquareJobsSupport.child(square, ArticleListFragment.class).getView();
        TestBackend.await(() -> findTextOrNull(feedView, "今天的照片") != null);
    }

    @Test
    public void aFailedUploadIsMarkedOnItsImage() throws Exception {
        // Uploads are pointed at port 1 on loopback so the request fails; TestBackend.start sets
        // the endpoint back for the next test.
        UploadUtils.ENDPOINT = "http://127.0.0.1:1/";
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        pickImage(publish);
        AddMediaAdapter media = (AddMediaAdapter) publish.recyclerView.getAdapter();
        TestBackend.await(() -> media.getData().get(0).state == 3);
        // A further idle lets the adapter rebind the row, so the error overlay's visibility
        // reflects state 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, publish.recyclerView.getChildAt(0).findViewById(R.id.fl_error).getVisibility());
        // A failed item still counts as ready, so it does not block publishing.
        assertTrue(media.isReady());
    }

    @Test
    public void emptyTextWithoutMediaIsRefused() {
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        // Spaces alone count as empty content, and with no media picked there is nothing else to
        // publish.
        publish.etContent.setText("   ");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        click(publish.getTitleRight());
        assertEquals(publish.getString(R.string.empty_content), ShadowToast.getTextOfLatestToast());
        // The refusal happens before any request, so the server stores no info and the screen
        // stays open.
        assertTrue(server.infos().isEmpty());
        assertTrue(!publish.isFinishing());
    }

    @Test
    public void longPressOpensTextOnlyAndLoggedOutPublishOpensLogin() {
        SquareFragment square = SquareJobsSupport.openSquare();
        Activity main = square.getActivity();
        // A long press starts the text-only publish screen, whose media list is hidden.
        square.getView().findViewById(R.id.iv_publish).performLongClick();
        Intent textOnly = shadowOf(main).getNextStartedActivity();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, textOnly).setup().get();
        assertEquals(View.GONE, publish.recyclerView.getVisibility());

        // Logging out after the square is open means the publish tap finds no user and starts
        // LoginActivity instead.
        UserHelper.logout();
        click(square.getView().findViewById(R.id.iv_publish));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static View findText(View root, String text) {
        View found = findTextOrNull(root, text);
        if (found == null) {
            throw new AssertionError("no view with text " + text);
        }
        return found;
    }

    /**
     * Depth-first search over the view tree, visiting children in index order; it returns the
     * first TextView whose whole text equals the given string, or null when none matches.
     */
    private static View findTextOrNull(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findTextOrNull(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
