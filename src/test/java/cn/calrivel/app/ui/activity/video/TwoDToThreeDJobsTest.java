/*
 * Tests the 2D-to-3D conversion screen and the two web pages it links to, against the test
 * backend. setUp registers and logs in through the real endpoints: raw OkHttp POSTs request an SMS
 * code and register, then a second code is requested and exchanged through LoginServices for a
 * token, which UserHelper stores with the user info fetched after it. video writes a small file
 * and registers its duration, rotation, size and a frame with ShadowMediaMetadataRetriever, pick
 * returns such a file as the picker's answer, and open reaches the screen from the main screen and
 * waits for the free-count text. The web page tests call the page bridge's methods directly
 * through js, as the page script does.
 */
package cn.calrivel.app.ui.activity.video;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.calrivel.app.R;
import cn.calrivel.app.api.LoginServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.BrarelioMyVideoActivity;
import cn.calrivel.app.ui.activity.Getmore2dto3dActivity;
import cn.calrivel.app.ui.activity.MainActivity;
import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;
import cn.calrivel.app.utils.Constants;
import com.brarelio.eyes3dlibrary.OpenGLUtils;
import com.meiqia.meiqiasdk.activity.MQMessageFormActivity;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;
import com.zhihu.matisse.ui.MatisseActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 2D to 3D: pick a local video, check it, agree, upload video and thumbnail, publish; the free count. */
@RunWith(RobolectricTestRunner.class)
public class TwoDToThreeDJobsTest {
    /**
     * Also the key for server.user(...), whose freeTimes value the tests read and change.
     */
    private static final String PHONE = "13800138001";
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Permissions are granted on the application shadow before any screen asks for them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // register through the server, then log in as LoginActivity does (SMS code)
        post("video/clt/user/cn/smsCode?mobile=" + PHONE);
        // Registration needs the code the server issued for the first request, which
        // server.smsCode reads back.
        post("video/clt/user/cn/reg?phone=" + PHONE + "&smsCode=" + server.smsCode(PHONE) + "&password=pw123456");
        // A fresh code is requested for the login call.
        post("video/clt/user/cn/smsCode?mobile=" + PHONE);
        TokenBean token = RetrofitUtils.create(LoginServices.class)
                .login("v3d-video", PHONE, server.smsCode(PHONE), "mobile", "server").blockingFirst();
        UserHelper.loginIn(token);
        // The stored user's id is what the tests later expect as ownerId and in the web pages'
        // userId parameter.
        UserHelper.setUserBean(RetrofitUtils.create(UserServices.class).userInfo().blockingFirst().getData());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void post(String path) throws Exception {
        // Parameters go in the query string, so the body is empty and has no media type; the
        // response is closed so its connection is released.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(null, new byte[0])).build()).execute().close();
    }

    private File video(String name, String durationMs, String rotation) throws Exception {
        File f = new File(app.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file holds text, not video; only the metadata registered for its path decides
            // what the screen sees.
            out.write(("2D clip " + name).getBytes("UTF-8"));
        }
        String p = f.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        // Rotation is given as a string, such as 0, 90 or 270; the cases in the check test pick
        // the values.
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation);
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "36");
        // the thumbnail: the frame at half the duration (microseconds)
        ShadowMediaMetadataRetriever.addFrame(p, Long.parseLong(durationMs) * 500, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        return f;
    }

    /** A tap, then the main looper runs (ButterKnife's listener takes one tap per looper turn). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "select video" and answers the picker that it opens with the given file. */
    private static void pick(Activity screen, File file) {
        click(screen.findViewById(R.id.select_video));
        // The test expects the picker to be the Matisse screen; its answer goes back with the same
        // intent and RESULT_OK.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
    }

    private Brarelio2dto3dActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_2dto3d).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Brarelio2dto3dActivity.class.getName(), next.getComponent().getClassName());
        Brarelio2dto3dActivity screen = Robolectric.buildActivity(Brarelio2dto3dActivity.class, next).setup().get();
        // The backend starts each account with three free conversions, which the screen shows once
        // the count arrives.
        TestBackend.await(() -> screen.freetimes.getText().toString().equals("本月免费剩余3次"));
        return screen;
    }

    @Test
    public void pickAgreeUploadAndPublishAsTwoDToThreeDJob() throws Exception {
        Brarelio2dto3dActivity screen = open();
        File clip = video("clip.mp4", "1500", "0");
        pick(screen, clip);
        // With a valid video but no agreement, upload stays disabled.
        assertFalse(screen.btUpload.isEnabled());
        click(screen.findViewById(R.id.agree));
        assertTrue(screen.btUpload.isEnabled());

        click(screen.btUpload);
        // showedToast looks through every toast shown, so a later toast does not hide this one.
        TestBackend.await(() -> ShadowToast.showedToast(screen.getString(R.string.eyes3d_2d_to_3d_uploaded_successfully)));
        List<Map<String, Object>> videos = server.rows("videos");
        Map<String, Object> job = videos.get(videos.size() - 1);
        assertEquals("2to3", job.get("kind"));
        assertEquals(UserHelper.getUserBean().getId(), job.get("ownerId"));
        // 1500 ms is stored as 2 seconds, so a part second is not dropped.
        assertEquals(2, ((Number) job.get("vtime")).intValue());
        // The uploaded video must hold the local file's bytes unchanged.
        assertArrayEquals(java.nio.file.Files.readAllBytes(clip.toPath()), server.file((String) job.get("url")));
        assertTrue(server.file((String) job.get("image")).length > 0);
        // the form is cleared and the count fetched again
        TestBackend.await(() -> screen.freetimes.getText().toString().equals("本月免费剩余2次"));
        assertFalse(screen.btUpload.isEnabled());
    }

    @Test
    public void videosThatFailTheCheckOrNoFreeTimesKeepUploadDisabled() throws Exception {
        Brarelio2dto3dActivity screen = open();
        // Agreeing first leaves the file check as the only reason upload can stay off.
        click(screen.findViewById(R.id.agree));
        // Each case is name, duration in ms, rotation and the resource name of the expected toast:
        // a non-mp4 name, a rotation of 90 and 60001 ms.
        String[][] cases = {{"clip.avi", "1000", "0", "eyes3d_2d_to_3d_format_prompt"},
                {"tall.mp4", "1000", "90", "eyes3d_2d_to_3d_landscape_prompt"},
                {"long.mp4", "60001", "0", "eyes3d_2d_to_3d_60s_prompt"}};
        for (String[] c : cases) {
            pick(screen, video(c[0], c[1], c[2]));
            // The resource name from the case is turned into its id at run time.
            int msg = screen.getResources().getIdentifier(c[3], "string", screen.getPackageName());
            assertEquals(screen.getString(msg), ShadowToast.getTextOfLatestToast());
            // The file name is the failure message, so a failing case names itself.
            assertFalse(c[0], screen.btUpload.isEnabled());
        }
        // The test expects exactly 60000 ms with a rotation of 270 to pass the check.
        pick(screen, video("minute.mp4", "60000", "270"));
        assertTrue(screen.btUpload.isEnabled());
        // a file that the retriever can't read is refused as of the wrong format
        File broken = video("broken.mp4", "1000", "0");
        // The shadow throws for this data source, so reading the file fails.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken.getAbsolutePath()), new IllegalArgumentException("unreadable"));
        pick(screen, broken);
        assertEquals(screen.getString(R.string.eyes3d_2d_to_3d_format_prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.btUpload.isEnabled());

        // no free conversions left on the server: shown as 0 and upload stays off
        server.user(PHONE).put("freeTimes", 0);
        Brarelio2dto3dActivity none = Robolectric.buildActivity(Brarelio2dto3dActivity.class).setup().get();
        TestBackend.await(() -> none.freetimes.getText().toString().equals("本月免费剩余0次"));
        click(none.findViewById(R.id.agree));
        pick(none, video("ok.mp4", "1000", "0"));
        // With no free conversions left, upload stays disabled even after agreeing and picking a
        // valid video.
        assertFalse(none.btUpload.isEnabled());
    }

    @Test
    public void getMoreBuysThroughThePayCallsWhichAnswerUnpaidAndOpensTheChat() throws Exception {
        Brarelio2dto3dActivity screen = open();
        click(screen.findViewById(R.id.getmore_num));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Getmore2dto3dActivity.class.getName(), next.getComponent().getClassName());
        Getmore2dto3dActivity more = Robolectric.buildActivity(Getmore2dto3dActivity.class, next).setup().get();
        WebView web = more.findViewById(R.id.webview);
        // The page is loaded with the logged-in user's id as its userId parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/share-records.html?userId=" + UserHelper.getUserBean().getId()));

        // the page asks to buy a package: an order is made, the server answers unpaid, nothing is added
        js(web, "buyTimesByWechatSyn", "{\"id\":\"pack-10\"}");
        TestBackend.await(() -> !server.rows("orders").isEmpty());
        assertEquals("unpaid", server.rows("orders").get(0).get("status"));
        assertEquals("pack-10", server.rows("orders").get(0).get("videoPackageId"));
        // The order is stored as unpaid, and the free count stays at the starting three.
        assertEquals(3, ((Number) server.user(PHONE).get("freeTimes")).intValue());

        js(web, "jumpPageSyn", "{\"page\":1}");
        // Page 1 of the jump call opens the message form screen.
        assertEquals(MQMessageFormActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myVideoPageBridgePlaysPublishesAndDownloads() throws Exception {
        Brarelio2dto3dActivity screen = open();
        // The title-bar action opens the my-video page.
        click(screen.findViewById(R.id.all_title_right));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrarelioMyVideoActivity.class.getName(), next.getComponent().getClassName());
        BrarelioMyVideoActivity my = Robolectric.buildActivity(BrarelioMyVideoActivity.class, next).setup().get();
        WebView web = my.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("?userId=" + UserHelper.getUserBean().getId()));
        String url = server.baseUrl() + "files/video/sample1.mp4";

        OpenGLUtils.setLineRatio(app, 0.4f); // calibrated and on wifi, so playback starts at once
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Calibration and wifi are set first, so the watch call starts the player with the url
        // passed unchanged.
        js(web, "watchVideoSyn", "{\"videoUrl\":\"" + url + "\"}");
        Intent play = shadowOf(my).getNextStartedActivity();
        assertEquals(PlayVideoBrarelioActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(url, play.getStringExtra("urlOrPath"));

        js(web, "publishVideoSyn", "{\"videoId\":\"9\",\"videoUrl\":\"" + url + "\",\"videoCover\":\"c.jpg\"}");
        Intent pub = shadowOf(my).getNextStartedActivity();
        assertEquals(PublishThreeDVideoActivity.class.getName(), pub.getComponent().getClassName());
        assertEquals("9", pub.getStringExtra("videoId"));
        // The publish call opens the 3D publish screen with the video id and the 2D-to-3D flag
        // set.
        assertTrue(pub.getBooleanExtra("publish2dto3d", false));

        // The video name starts with "../", yet the file is expected directly under the video
        // folder as my3d.mp4, holding the server's bytes.
        js(web, "downloadVideoSyn", "{\"videoUrl\":\"" + url + "\",\"videoName\":\"../my3d.mp4\"}");
        TestBackend.await(() -> ShadowToast.showedToast("下载完成"));
        assertArrayEquals(server.file(url), java.nio.file.Files.readAllBytes(new File(Constants.VIDEOPATH, "my3d.mp4").toPath()));
    }

    /** What the page does: window._dsbridge.call(method, {"data": args}). */
    private static String js(WebView web, String method, String data) throws Exception {
        // Robolectric's WebView shadow keeps the objects given to addJavascriptInterface; the one
        // named _dsbridge is fetched here.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        // The bridge's call(String, String) is found by reflection and given the method name and
        // the arguments wrapped in {"data": ...}; its String result is returned.
        return (String) bridge.getClass().getMethod("call", String.class, String.class)
                .invoke(bridge, method, "{\"data\":" + data + "}");
    }
}
