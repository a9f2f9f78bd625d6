/*
 * Robolectric tests that drive MainActivity's local tab against a fake media provider and the test
 * backend. They check the video list, the calibration and camera-permission prompts before 3D
 * playback, the empty view with pull-to-refresh, and the photo list and its preview. Each test
 * seeds rows with addMedia before openLocalTab builds the activity, so the fragments' first scan
 * finds them. layout gives the window a 1080x1920 size so list rows exist to click or tap, and
 * started drains the activity's queue of started intents to find a launched screen. Tests that
 * need the camera permission grant it themselves.
 */
package cn.calrivel.app.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import cn.calrivel.app.R;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.LocalMultimediaActivity;
import cn.calrivel.app.ui.activity.MainActivity;
import cn.calrivel.backend.BackendServer;

import com.brarelio.eyes3dlibrary.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.Display3DImageActivity;
import com.brarelio.eyes3dlibrary.OpenGLUtils;
import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;
import com.previewlibrary.view.BasePhotoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local tab: the device's videos and photos from MediaStore, their preview and 3D playback. */
@RunWith(RobolectricTestRunner.class)
public class LocalJobsTest {

    /** Robolectric has no media provider: this one keeps the rows inserted under each media Uri. */
    public static class FakeMediaProvider extends ContentProvider {
        /**
         * Rows are keyed by the Uri path, so the video table and the image table get separate
         * lists; the order of each list is the order queries return.
         */
        private final Map<String, List<ContentValues>> rows = new LinkedHashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids are 1-based positions in their own table: the first insert into a table gets _ID
            // 1 and a Uri ending in /1, the second gets 2. The caller's ContentValues object is
            // changed in place, and duplicate values are kept as separate rows.
            List<ContentValues> list = rows.get(uri.getPath());
            if (list == null) {
                rows.put(uri.getPath(), list = new ArrayList<>());
            }
            values.put(MediaStore.MediaColumns._ID, list.size() + 1);
            list.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(list.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // An unknown path yields an empty cursor, not null. Selection, args and sortOrder are
            // ignored, so every row of the table comes back in insert order.
            List<ContentValues> list = rows.containsKey(uri.getPath()) ? rows.get(uri.getPath()) : new ArrayList<>();
            // With no projection the columns are the union of all rows' keys in first-seen order;
            // a row lacking a column gets null in that cell.
            if (projection == null) {
                LinkedHashSet<String> all = new LinkedHashSet<>();
                for (ContentValues v : list) {
                    all.addAll(v.keySet());
                }
                projection = all.toArray(new String[0]);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues v : list) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = v.get(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider has no MIME types and cannot delete or update: both report 0 rows and
            // change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private BackendServer server;
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test, stopped in tearDown, so one test's server state cannot leak
        // into the next.
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // MediaStore content Uris use the "media" authority, so the app's media queries reach
        // FakeMediaProvider.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes a real 3-byte file so the DATA path exists and SIZE (3) matches it, then inserts its
     * row. The name must contain a dot: TITLE is the part before the first one, so "trip.mp4"
     * gives "trip".
     */
    private String addMedia(Uri table, String name, long duration) throws Exception {
        File file = new File(app.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.MediaColumns.TITLE, name.substring(0, name.indexOf('.')));
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.SIZE, 3L);
        v.put(MediaStore.MediaColumns.HEIGHT, 1080);
        // Reference comparison works because callers pass the MediaStore constant itself. Only
        // video rows get duration (ms), album, artist and MIME type; 65000 ms is what the list
        // shows as "01:05".
        if (table == MediaStore.Video.Media.EXTERNAL_CONTENT_URI) {
            v.put(MediaStore.Video.Media.DURATION, duration);
            v.put(MediaStore.Video.Media.ALBUM, "album");
            v.put(MediaStore.Video.Media.ARTIST, "artist");
            v.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        }
        app.getContentResolver().insert(table, v);
        return file.getAbsolutePath();
    }

    /** Starts MainActivity, opens its local tab ("本地") and returns the LocalFragment's page of the class. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T openLocalTab(Class<T> page) {
        // Each call builds a new activity and stores it in main, which started reads later.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = ReflectionHelpers.getField(main, "tabLayout");
        ((View) tabs.getTabAt(3).getCustomView().getParent()).performClick();
        LocalFragment local = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LocalFragment) {
                local = (LocalFragment) f;
            }
        }
        // If no LocalFragment was found, local is still null here and the test fails with a
        // NullPointerException.
        assertTrue(local.isVisible());
        // The local pager must open on its video page; photo tests switch pages themselves.
        assertEquals(main.getString(R.string.video), local.tabLayout.getTabAt(local.viewPager.getCurrentItem()).getText().toString());
        for (Fragment f : local.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** The latest started activity of that class, among those started since the last call (null if none). */
    private Intent started(Class<?> screen) {
        Intent found = null, next;
        // Drains the whole queue, so a later call sees only activities started after this one. The
        // earliest match is kept, and intents without a component are skipped.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (found == null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    /**
     * Sends a real down/up pair at the item's centre, 50 ms apart, so the RecyclerView's touch
     * handling sees a tap. The position must already be laid out, or item is null.
     */
    private static void tap(RecyclerView list, int position) {
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Without a measured and laid-out window the RecyclerView creates no item views and
     * findViewByPosition returns null.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aLocalVideoOpensInThe3dPlayerAfterTheCameraPermission() throws Exception {
        String path = addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "trip.mp4", 65000);
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "cat.mp4", 12000);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        VideoLocalFragment videos = openLocalTab(VideoLocalFragment.class);
        // The MediaStore scan completes asynchronously, so the test waits for both rows before
        // checking the list.
        TestBackend.await(() -> videos.films.size() == 2);
        layout(main);
        RecyclerView list = videos.getView().findViewById(R.id.videorecomend_lv);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is trip.mp4, the first insert: 65000 ms gives 65 s, shown as 01:05.
        assertEquals("01:05", ((TextView) list.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.videolocalitem_timeAndsizetv)).getText().toString());

        // no calibration stored yet: the dialog offers to calibrate first or play now ("later")
        list.getLayoutManager().findViewByPosition(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.proofreading_before),
                ((TextView) dialog.findViewById(R.id.notice_tv2)).getText().toString());
        // The yes button plays at once without calibrating; the intent carries the path and the
        // title derived from the file name.
        dialog.findViewById(R.id.notice_yesbtn).performClick();
        Intent play = started(PlayVideoBrarelioActivity.class);
        assertEquals("local", play.getStringExtra("playType"));
        assertEquals(path, play.getStringExtra("urlOrPath"));
        assertEquals("trip", play.getStringExtra("playName"));
    }

    @Test
    public void aCalibratedPhonePlaysAtOnceAndCalibrateNowOpensCalibration() throws Exception {
        String path = addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "trip.mp4", 65000);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        VideoLocalFragment videos = openLocalTab(VideoLocalFragment.class);
        TestBackend.await(() -> videos.films.size() == 1);
        layout(main);
        RecyclerView list = videos.getView().findViewById(R.id.videorecomend_lv);

        list.getLayoutManager().findViewByPosition(0).performClick();
        // The cancel button is the "calibrate now" choice, which starts CalibrationV3Activity
        // instead of the player.
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_canclebtn).performClick();
        assertNotNull(started(CalibrationV3Activity.class));

        // Storing a line ratio counts as a saved calibration. The next click must raise no new
        // dialog (the latest dialog is unchanged) and go straight to the player.
        OpenGLUtils.setLineRatio(app, 0.25f);
        Dialog before = ShadowDialog.getLatestDialog();
        list.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
        Intent play = started(PlayVideoBrarelioActivity.class);
        assertEquals(path, play.getStringExtra("urlOrPath"));
    }

    @Test
    public void aRefusedCameraShowsTheSettingsPromptAndNoPlayer() throws Exception {
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "trip.mp4", 65000);
        VideoLocalFragment videos = openLocalTab(VideoLocalFragment.class);
        TestBackend.await(() -> videos.films.size() == 1);
        layout(main);
        ((RecyclerView) videos.getView().findViewById(R.id.videorecomend_lv)).getLayoutManager()
                .findViewByPosition(0).performClick();
        // No camera grant was given here, so the click makes RxPermissions add its headless
        // fragment under this tag to ask for the permission.
        android.app.Fragment asker = main.getFragmentManager().findFragmentByTag("RxPermissions");
        // Feeds the denial straight into that fragment, as the system would after the user
        // refuses.
        asker.onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.Word_noticecamera),
                ((TextView) dialog.findViewById(R.id.notice_tv2)).getText().toString());
        assertEquals(null, started(PlayVideoBrarelioActivity.class));
    }

    @Test
    public void noVideosShowsTheEmptyViewUntilARefreshFindsOne() throws Exception {
        VideoLocalFragment videos = openLocalTab(VideoLocalFragment.class);
        View empty = videos.getView().findViewById(R.id.basefrag_emptyview);
        // With no rows the fragment shows the empty view once its scan finishes.
        TestBackend.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, videos.films.size());

        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "trip.mp4", 65000);
        // The listener is read by reflection from SwipeRefreshLayout and called directly, the same
        // call a pull gesture makes.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(videos.swipeRefreshLayout, "mListener").onRefresh();
        TestBackend.await(() -> empty.getVisibility() == View.GONE);
        assertEquals(1, videos.films.size());
        // After the rescan the refresh spinner must be stopped.
        assertFalse(videos.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void photosAreListedAndATapShowsThePhotoIn3d() throws Exception {
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "sea.jpg", 0);
        String second = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "hill.jpg", 0);
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "trip.mp4", 65000);
        LocalListFragment photos = openLocalTab(LocalListFragment.class);
        // Two image rows and one video row give a photo list of 2, so the photo page lists images
        // only.
        TestBackend.await(() -> photos.recyclerView.getAdapter().getItemCount() == 2);
        // Page 2 of the local pager is the photo list; selecting it before layout gives its rows
        // views to tap.
        local(photos).viewPager.setCurrentItem(2);
        layout(main);

        // pull to refresh, then tap at once (before the rescan is in): the listed photo still opens
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(photos.swipeRefreshLayout, "mListener").onRefresh();
        // Position 1 is hill.jpg, the second insert, whose file Uri is what Display3DImageActivity
        // receives.
        tap(photos.recyclerView, 1);
        Intent show = started(Display3DImageActivity.class);
        assertEquals(Uri.fromFile(new File(second)).toString(), show.getStringExtra("imageuri"));
        // a second tap within a second is dropped
        tap(photos.recyclerView, 0);
        assertEquals(null, started(Display3DImageActivity.class));
    }

    /**
     * The photo and video pages are children of LocalFragment, so the parent is that fragment.
     */
    private static LocalFragment local(Fragment page) {
        return (LocalFragment) page.getParentFragment();
    }

    @Test
    public void thePhotoPreviewPagesThroughTheListedPhotos() throws Exception {
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "sea.jpg", 0);
        String second = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "hill.jpg", 0);
        LocalListFragment photos = openLocalTab(LocalListFragment.class);
        TestBackend.await(() -> photos.recyclerView.getAdapter().getItemCount() == 2);

        // LocalMultimediaActivity reads the photo list that the tab stored under its type (0)
        Intent intent = new Intent(main, LocalMultimediaActivity.class).putExtra("duration", 0).putExtra("position", 1);
        LocalMultimediaActivity preview = Robolectric.buildActivity(LocalMultimediaActivity.class, intent).setup().get();
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.ltAddDot)).getText().toString());
        assertEquals(1, preview.getViewPager().getCurrentItem());
        BasePhotoFragment page = null;
        for (Fragment f : preview.getSupportFragmentManager().getFragments()) {
            // The pager keeps neighbouring pages alive, so only the resumed page with the
            // user-visible hint is the one on screen.
            if (f instanceof PhotoFragment && f.isResumed() && f.getUserVisibleHint()) {
                page = (BasePhotoFragment) f;
            }
        }
        assertNotNull(page);
        assertEquals(second, ReflectionHelpers.<com.previewlibrary.enitity.IThumbViewInfo>getField(page, "beanViewInfo").getUrl());
    }
}
