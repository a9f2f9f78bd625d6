/*
 * Checks how a tapped push notice is routed, the web and rich-text pages, and the version check on
 * MainActivity. tap builds PopupPushActivity with the extras the push SDK sets and returns the
 * intent it starts. MainActivity is then built from that intent, and the test reads the screens it
 * starts or the tab it selects. In these tests a path or video in ext becomes a type extra: 1 for
 * messages, 4 for a video, 3 for the wallet and 0 for an unknown path, while a notice without ext
 * starts LaunchActivity. The update tests set appVersion and forceUpdate on the server before
 * MainActivity starts, then look for the AlertDialog it shows.
 */
package cn.calrivel.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.calrivel.app.R;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.ui.activity.system.MessageNotificationActivity;
import cn.calrivel.app.ui.activity.user.PeopleJobsSetup;
import cn.calrivel.app.ui.activity.video.VideoDetailsActivity;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tapped push notice routed by its extras, the web and rich-text pages, and the update check's download. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        // Grants the permissions these screens ask for; a notice that is tapped first gets no
        // chance to show permission prompts.
        PeopleJobsSetup.grant();
    }

    @After
    public void tearDown() {
        UserHelper.logout();
        server.stop();
    }

    /** Opens the notice as the push SDK does (extras "title", "summary", "ext" as JSON) and returns the intent it starts. */
    private static Intent tap(String ext) {
        Intent notice = new Intent().putExtra("title", "通知").putExtra("summary", "内容");
        // When ext is null the extra is left out entirely, which is the case that must start
        // LaunchActivity.
        if (ext != null) {
            notice.putExtra("ext", ext);
        }
        PopupPushActivity popup = Robolectric.buildActivity(PopupPushActivity.class, notice).setup().get();
        // Only the first intent the popup starts is returned.
        return shadowOf(popup).getNextStartedActivity();
    }

    /** Every screen the activity started, by class name. */
    private static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        // Drains the recorded started-activity queue. An intent without a component, such as an
        // implicit one, is recorded by its action instead.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        return names;
    }

    private static MainActivity main(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits until the tab layout exists with all five tabs, so the routing and tab selection
        // that follow setup can be read.
        TestBackend.await(() -> main.tabLayout != null && main.tabLayout.getTabCount() == 5);
        return main;
    }

    @Test
    public void tappedNoticeOpensTheScreenItNames() {
        Intent message = tap("{\"path\":\"Message\"}");
        assertEquals(MainActivity.class.getName(), message.getComponent().getClassName());
        assertEquals(1, message.getIntExtra("type", 0));
        // A Message path makes MainActivity start MessageNotificationActivity.
        assertTrue(started(main(message)).contains(MessageNotificationActivity.class.getName()));

        Intent video = tap("{\"video\":\"2\"}");
        assertEquals(4, video.getIntExtra("type", 0));
        MainActivity main = main(video);
        Intent details = null;
        // MainActivity may start several screens, so every recorded intent is scanned and the last
        // VideoDetailsActivity one is kept; its videoId must equal the notice's video value.
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            if (i.getComponent() != null && VideoDetailsActivity.class.getName().equals(i.getComponent().getClassName())) {
                details = i;
            }
        }
        assertEquals("2", details.getStringExtra("videoId"));

        Intent moment = tap("{\"path\":\"Moment\"}");
        // A Moment path selects tab 1 instead of starting a screen.
        assertEquals(1, main(moment).tabLayout.getSelectedTabPosition());
    }

    @Test
    public void walletNoticeNeedsALoginAndANoticeWithoutExtrasStartsTheApp() {
        Intent wallet = tap("{\"path\":\"MyWallet\"}");
        assertEquals(3, wallet.getIntExtra("type", 0));
        // Logged out, the wallet notice starts LoginActivity and not MypurseActivity. After
        // register and login, the same intent reaches MypurseActivity.
        List<String> loggedOut = started(main(wallet));
        assertTrue(loggedOut.contains(LoginActivity.class.getName()));
        assertFalse(loggedOut.contains(MypurseActivity.class.getName()));
        PeopleJobsSetup.register(server, "13500000001");
        PeopleJobsSetup.login("13500000001");
        assertTrue(started(main(wallet)).contains(MypurseActivity.class.getName()));

        assertEquals(LaunchActivity.class.getName(), tap(null).getComponent().getClassName());
        Intent unknown = tap("{\"path\":\"Elsewhere\"}");
        // An unknown path yields type 0 and no value extra; the default of -1 shows that 0 was
        // actually set.
        assertEquals(0, unknown.getIntExtra("type", -1));
        assertNull(unknown.getStringExtra("value"));
    }

    @Test
    public void webAndRichTextPagesShowWhatTheyAreGiven() {
        // A bare Activity serves as the host that the static start helpers launch from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.baseUrl() + "files/pages/activity.html";
        WebViewActivity.start(host, url);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(url, shadowOf((WebView) web.mWebView.getView()).getLastLoadedUrl());

        RichTextActivity.start(host, "<p>发布<b>3D视频</b>赢好礼</p>");
        RichTextActivity rich = Robolectric.buildActivity(RichTextActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The HTML is rendered as styled text, so the inner words appear joined and without tags.
        TestBackend.await(() -> rich.tvExplore.getText().toString().contains("发布3D视频赢好礼"));
        assertFalse(rich.tvExplore.getText().toString().contains("<b>"));
    }

    /**
     * Returns the first showing AlertDialog, or null. The shown-dialogs list keeps dialogs after
     * they close, hence the isShowing check.
     */
    private static AlertDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void newerServerVersionOffersAndDownloadsTheUpdate() {
        // Set before MainActivity starts, so its version check reads this value and offers the
        // update.
        server.appInfo().put("appVersion", "1.0.10");
        MainActivity main = main(new Intent());
        TestBackend.await(() -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        assertEquals("1. 修复已知问题\n2. 优化播放体验", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Positive starts the download; the completion toast marks its end.
        TestBackend.await(() -> main.getString(R.string.download_complete).equals(ShadowToast.getTextOfLatestToast()));
        // The last ProgressDialog shown is the download's. Its max and progress both equal the
        // length of the file the server serves at appInfo's url.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).reduce((a, b) -> b).get();
        int size = server.file((String) server.appInfo().get("url")).length;
        assertEquals(size, progress.getMax());
        assertEquals(size, progress.getProgress());
        // 服务器上的安装包不是本应用签名的：下载后删除，不安装
        assertFalse(new File(Environment.getExternalStorageDirectory() + "/Download/brarelio-release.apk").exists());
    }

    @Test
    public void sameOrOlderServerVersionOffersNoUpdateAndAForcedOneCannotBeDeclined() {
        main(new Intent());
        // A condition that is already true just idles the main looper once, letting the version
        // check answer before the dialog is looked for.
        TestBackend.await(() -> true);
        assertNull(updateDialog());
        server.appInfo().put("appVersion", "0.9.9");
        main(new Intent());
        assertNull(updateDialog());

        server.appInfo().put("appVersion", "2.0.0");
        // With forceUpdate at 1, the offered update can only be accepted: the negative button is
        // hidden while the positive one shows.
        server.appInfo().put("forceUpdate", 1);
        main(new Intent());
        TestBackend.await(() -> updateDialog() != null);
        assertFalse(updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        assertTrue(updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).isShown());
    }
}
