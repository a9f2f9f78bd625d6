/*
 * Runs the special-effects screens under Robolectric against a local test backend, logged in with
 * an account that setUp registers and signs in through SMS codes. setUp also installs Media under
 * the MediaStore authority, so the photo picker reads rows that photo adds and the muxer's output
 * registration lands in its inserted list. The main test moves from MainActivity to the muxer
 * screen and builds the effect list and the picture picker from the intents the muxer starts. It
 * hands their results back by hand through answer, supplies a fake duration for the chosen colour
 * video, and steps the main looper in 500 ms slices until the completion toast appears. The other
 * tests cover an unreadable duration, missing inputs, a portrait background, removal in the video
 * preview and the calibration prompt before an effect preview.
 */
package cn.calrivel.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.calrivel.app.R;
import cn.calrivel.app.api.LoginServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.video.PublishThreeDVideoActivity;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;
import com.brarelio.eyes3dlibrary.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;
import com.zhihu.matisse.internal.entity.Item;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Special effects: effect videos from the server, a background picture, the compositor run, play and share. */
@RunWith(RobolectricTestRunner.class)
public class SpecialEffectsJobsTest {
    private static final String PHONE = "13800138002";
    private BackendServer server;
    private Application app;
    /**
     * The provider instance registered in setUp; tests add photos to it and read back the rows the
     * app inserted.
     */
    private Media media;

    /** The device's MediaStore: the photos it lists, and the rows the app inserts. */
    public static class Media extends ContentProvider {
        /**
         * Each row holds the absolute path, the height as text and the display name, in the order
         * of query's default projection.
         */
        final List<String[]> photos = new ArrayList<>();
        /**
         * The ContentValues of every insert, in call order; the first entry is the compositor's
         * output.
         */
        final List<ContentValues> inserted = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        /**
         * Selection, arguments and sort order are ignored, so every query returns all listed
         * photos. Rows are matched to columns by position, and MatrixCursor rejects a row whose
         * length differs from the column count.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection != null ? projection
                    : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.DISPLAY_NAME});
            for (String[] p : photos) c.addRow(p);
            return c;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // The new row's id is the list size after adding, so the first insert returns the URI
            // with /1 appended and the second with /2.
            return Uri.withAppendedPath(uri, String.valueOf(inserted.size()));
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // The backend must be running before the registration and login requests below.
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // These grants let the app's storage, phone-state and camera checks pass without a
        // permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore queries and inserts
        // to Media.
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        post("video/clt/user/cn/smsCode?mobile=" + PHONE);
        // Registration uses the code the backend holds for the phone after the request above.
        post("video/clt/user/cn/reg?phone=" + PHONE + "&smsCode=" + server.smsCode(PHONE) + "&password=pw123456");
        // A second code is requested so the login below reads the phone's current code again from
        // the server.
        post("video/clt/user/cn/smsCode?mobile=" + PHONE);
        // blockingFirst makes the login and the user-info call synchronous, so every test starts
        // logged in with a stored user.
        UserHelper.loginIn(RetrofitUtils.create(LoginServices.class)
                .login("v3d-video", PHONE, server.smsCode(PHONE), "mobile", "server").blockingFirst());
        UserHelper.setUserBean(RetrofitUtils.create(UserServices.class).userInfo().blockingFirst().getData());
    }

    @After
    public void tearDown() {
        // The backend is stopped after each test, so the next test starts a new one.
        server.stop();
    }

    private void post(String path) throws Exception {
        // Sends an empty-bodied POST and closes the response at once; the status code is not
        // checked.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(null, new byte[0])).build()).execute().close();
    }

    private static void click(View v) {
        v.performClick();
        // Idling the main looper runs the work the click posted, such as started activities,
        // toasts and dialogs, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File photo(String name, int w, int h) throws Exception {
        // The file sits in the app's external files directory, and its row lists only the height,
        // so photo("bg.png", 64, 36) adds the path, "36" and "bg.png".
        File f = new File(app.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        media.photos.add(new String[]{f.getAbsolutePath(), String.valueOf(h), name});
        return f;
    }

    /** A finger tap on the first row of a list. */
    private static void tapFirstRow(RecyclerView rv) {
        // Measuring and laying out at 1080 by 1920 gives the list attached rows with real bounds,
        // so getChildAt(0) returns the first row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View row = rv.getChildAt(0);
        // The tap point is the centre of the first row.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // A down event at 0 ms and an up event at 50 ms on the same point form a tap through the
        // list's own touch handling.
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The result a started screen sent back, handed to the screen that started it. */
    private static void answer(Activity from, Activity to, Intent started) {
        // The started screen must already be finishing, which means it has set the result read
        // below.
        assertTrue(to.isFinishing());
        // receiveResult passes the started intent, so the result reaches the screen's
        // onActivityResult with the request code it used.
        shadowOf(from).receiveResult(started, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    @Test
    public void pickEffectAndBackgroundRunTheCompositorThenPlayAndShare() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.special));
        Intent next = shadowOf(main).getNextStartedActivity();
        // The special entry on MainActivity leads to the muxer, which is then built from that same
        // intent.
        assertEquals(BrarelioMuxerVideoActivity.class.getName(), next.getComponent().getClassName());
        BrarelioMuxerVideoActivity muxer = Robolectric.buildActivity(BrarelioMuxerVideoActivity.class, next).setup().get();

        // the effect list from the server; a row is chosen
        click(muxer.mSelectVideo);
        // The muxer starts the effect list, and that intent is kept so answer can match the result
        // to it.
        Intent toList = shadowOf(muxer).getNextStartedActivity();
        BrarelioSpecialEffectsListActivity list = Robolectric.buildActivity(BrarelioSpecialEffectsListActivity.class, toList).setup().get();
        // The adapter is set only after the server's list arrives, so the test waits for it.
        TestBackend.await(() -> list.adapter != null);
        ListView rows = list.listView;
        // The backend serves three effects, and row 1 is the one chosen below.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("烟花", rows.getAdapter().getItem(1));
        // The click goes to item_layout in a row view built straight from the adapter, not one
        // attached to the list.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_layout).performClick();
        // The chosen effect's colour video is a local file under files/effects.
        String color = shadowOf(list).getResultIntent().getStringExtra("color_video_path");
        assertTrue(color, color.endsWith("/files/effects/fireworks.mp4"));
        answer(muxer, list, toList);

        // a landscape background from the device's photos
        File bg = photo("bg.png", 64, 36);
        click(muxer.mSelectImage);
        Intent toPics = shadowOf(muxer).getNextStartedActivity();
        BrarelioSelectOnePictureActivity pics = Robolectric.buildActivity(BrarelioSelectOnePictureActivity.class, toPics).setup().get();
        // The test waits until the picker has loaded the single photo listed in Media.
        TestBackend.await(() -> pics.recyclerView.getAdapter().getItemCount() == 1);
        tapFirstRow(pics.recyclerView);
        // The background is returned as the photo's file URI string, not as a plain path.
        assertEquals(Uri.fromFile(bg).toString(), shadowOf(pics).getResultIntent().getStringExtra("background_path"));
        answer(muxer, pics, toPics);

        // the compositor runs to its end over the colour video's duration (2 s at its frame rate)
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(color, new HashMap<String, String>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The output is registered with the media store, holding what the compositor wrote.
        click(muxer.findViewById(R.id.muxer_video));
        // The progress layout appears as soon as compositing starts.
        assertEquals(View.VISIBLE, muxer.mPBLayout.getVisibility());
        // the screen polls the compositor every 500 ms
        TestBackend.await(() -> {
            // Each slice moves the main looper's clock on by 500 ms, letting the screen's next
            // poll run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ShadowToast.showedToast(muxer.getString(R.string.video_completed));
        });
        // Once the completion toast is shown, the progress layout is hidden again.
        assertEquals(View.GONE, muxer.mPBLayout.getVisibility());
        // the output is registered with the media store, holding what the compositor wrote
        String out = media.inserted.get(0).getAsString(MediaStore.MediaColumns.DATA);
        // The written output equals the bytes the backend serves for the colour video's path.
        assertArrayEquals(server.file(color), java.nio.file.Files.readAllBytes(new File(out).toPath()));
        assertEquals("video/mp4", media.inserted.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE));

        click(muxer.mPlayBtn);
        Intent play = shadowOf(muxer).getNextStartedActivity();
        assertEquals(PlayVideoBrarelioActivity.class.getName(), play.getComponent().getClassName());
        // Playback receives the compositor's output path under urlOrPath.
        assertEquals(out, play.getStringExtra("urlOrPath"));
        click(muxer.mshareBtn);
        // The share button opens a dialog, and its share_brarelio option starts publishing.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.share_brarelio));
        Intent share = shadowOf(muxer).getNextStartedActivity();
        assertEquals(PublishThreeDVideoActivity.class.getName(), share.getComponent().getClassName());
        // pubspecialvideo marks the publish screen's input as an effect video, and url carries the
        // output path.
        assertTrue(share.getBooleanExtra("pubspecialvideo", false));
        assertEquals(out, share.getStringExtra("url"));
    }

    @Test
    public void compositorEndsWhenTheColourVideosDurationCannotBeRead() throws Exception {
        // Built without an intent, the muxer is fed its inputs below as results instead of from
        // real pickers.
        BrarelioMuxerVideoActivity muxer = Robolectric.buildActivity(BrarelioMuxerVideoActivity.class).setup().get();
        File color = photo("effect.mp4", 4, 4); // a local file that is no asset and has no metadata
        click(muxer.mSelectVideo);
        // The same file stands as both the colour and the black video; no duration metadata is
        // registered for it.
        shadowOf(muxer).receiveResult(shadowOf(muxer).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("color_video_path", color.getAbsolutePath()).putExtra("black_video_path", color.getAbsolutePath()));
        click(muxer.mSelectImage);
        // The background result carries a plain path rather than a file URI.
        shadowOf(muxer).receiveResult(shadowOf(muxer).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("background_path", color.getAbsolutePath()));
        click(muxer.findViewById(R.id.muxer_video));
        // Even with no readable duration, compositing reaches the completion toast.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ShadowToast.showedToast(muxer.getString(R.string.video_completed));
        });
        assertEquals(View.GONE, muxer.mPBLayout.getVisibility());
    }

    @Test
    public void compositorWaitsForAllInputsAndPlayDoesNothingBefore() {
        BrarelioMuxerVideoActivity muxer = Robolectric.buildActivity(BrarelioMuxerVideoActivity.class).setup().get();
        // With no effect and no background chosen, the muxer only shows a toast and leaves the
        // progress layout hidden.
        click(muxer.findViewById(R.id.muxer_video));
        assertEquals(muxer.getString(R.string.select_image_and_video), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, muxer.mPBLayout.getVisibility());
        // Before an output exists, play and share start no screen and open no dialog.
        click(muxer.mPlayBtn);
        click(muxer.mshareBtn);
        // getNextStartedActivity returning null shows that neither click started anything.
        assertNull(shadowOf(muxer).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void portraitBackgroundIsRefused() throws Exception {
        // The photo is 36 wide and 64 high, so it is portrait.
        photo("tall.png", 36, 64);
        BrarelioSelectOnePictureActivity pics = Robolectric.buildActivity(BrarelioSelectOnePictureActivity.class).setup().get();
        TestBackend.await(() -> pics.recyclerView.getAdapter().getItemCount() == 1);
        tapFirstRow(pics.recyclerView);
        // The tap is refused with a toast, and the picker stays open without a result.
        assertEquals(pics.getString(R.string.select_landscape_img), ShadowToast.getTextOfLatestToast());
        assertTrue(!pics.isFinishing());
    }

    @Test
    public void previewRemoveSendsBackAnEmptySelection() {
        ArrayList<Item> chosen = new ArrayList<>();
        // One selected video item is passed to the preview under state_selection, inside the
        // extra_default_bundle bundle.
        chosen.add(new Item(7, "video/mp4", 100, 2000));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("state_selection", chosen);
        Intent intent = new Intent(app, BrarelioPreviewVideoActivity.class)
                .putExtra("urlOrPath", "file:///sdcard/clip.mp4").putExtra("extra_default_bundle", bundle);
        // Registering media info with a 2000 ms duration and no preparation delay lets
        // ShadowMediaPlayer prepare the clip's URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("file:///sdcard/clip.mp4")),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        BrarelioPreviewVideoActivity preview = Robolectric.buildActivity(BrarelioPreviewVideoActivity.class, intent).setup().get();
        // Removing the only selected video finishes the preview with both result lists empty.
        click(preview.findViewById(R.id.button_del_video));
        assertTrue(preview.isFinishing());
        Intent result = shadowOf(preview).getResultIntent();
        assertEquals(0, result.getParcelableArrayListExtra("itemlist").size());
        assertEquals(0, result.getStringArrayListExtra("extra_result_selection_path").size());
    }

    @Test
    public void effectPreviewAsksForCalibrationFirstThenPlaysTheEffectVideo() {
        // A connected Wi-Fi network is set as the active network, so choosing "later" plays the
        // effect at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        BrarelioSpecialEffectsListActivity list = Robolectric.buildActivity(BrarelioSpecialEffectsListActivity.class).setup().get();
        TestBackend.await(() -> list.adapter != null);
        // The row view is built from the adapter and reused for both taps.
        View row = list.adapter.getView(0, null, list.listView);

        click(row.findViewById(R.id.preview_video)); // not calibrated: "calibrate now" opens calibration
        Dialog ask = ShadowDialog.getLatestDialog();
        // notice_tv2 shows the calibrate-first text in the prompt's dialog.
        assertEquals(app.getString(R.string.proofreading_before), ((TextView) ask.findViewById(R.id.notice_tv2)).getText().toString());
        click(ask.findViewById(R.id.notice_canclebtn));
        assertEquals(CalibrationV3Activity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        click(row.findViewById(R.id.preview_video)); // "later": plays at once on wifi
        // notice_yesbtn is the "later" choice, and it starts playback of row 0's effect.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.notice_yesbtn));
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayVideoBrarelioActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("urlOrPath").endsWith("/files/effects/snow.mp4"));
        // playName carries the effect's name as the list shows it.
        assertEquals("飘雪", play.getStringExtra("playName"));
    }
}
