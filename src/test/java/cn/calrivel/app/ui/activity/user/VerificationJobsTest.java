/*
 * Tests the identity and company verification screens under Robolectric against a local backend,
 * with a fresh user logged in before each test. pick simulates choosing an image: it clicks a row,
 * checks that Matisse was started for a result, writes the given bytes to a cache file and returns
 * that path as the selection. It then waits for the toast that follows the upload. Submissions are
 * checked against the server's auths rows and stored files. The person flow also checks that the
 * personal tab's status text changes after a resume. The failing-upload case points UploadUtils at
 * another endpoint so that the upload fails.
 */
package cn.calrivel.app.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import cn.calrivel.app.R;
import cn.calrivel.app.http.ServerLogin;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.app.ui.activity.MainActivity;
import cn.calrivel.app.ui.fragment.PersonalCenterFragment;
import cn.calrivel.app.utils.UploadUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Verification: person (two ID images, type 2) and company (name, address, licence number and image, type 3). */
@RunWith(RobolectricTestRunner.class)
public class VerificationJobsTest {
    /**
     * Used both to log in and to look up the user's record on the server.
     */
    private static final String PHONE = "13800003333";
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
        TestBackend.grantPermissions();
        ServerLogin.login(server, PHONE);
    }

    @After
    public void tearDown() {
        // ButterKnife re-enables clicks in a post: let it run before the looper is reset
        shadowOf(Looper.getMainLooper()).idle();
        UserHelper.logout();
        server.stop();
    }

    /**
     * Idles before the tap, so a click disabled by the previous tap is re-enabled first;
     * MyVideosJobsTest's click instead runs pending work after the tap.
     */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** 选图页（matisse）返回一张图片，如用户选中后确定 */
    private static void pick(Activity activity, int clickId, String name, byte[] bytes) throws Exception {
        click(activity.findViewById(clickId));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(bytes);
        }
        // The count is taken before the result is delivered, so the await below waits for the
        // toast from this upload, whether it succeeds or fails.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(image.getAbsolutePath()))));
        TestBackend.await(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void personVerificationUploadsBothSidesAndSubmitsFromThePersonalTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        PersonalCenterFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalCenterFragment) tab = (PersonalCenterFragment) f;
        }
        View personal = tab.getView();
        TextView attestation = personal.findViewById(R.id.attestation);
        // A new user's tab shows 未认证 once the status loads asynchronously.
        TestBackend.await(() -> "未认证".contentEquals(attestation.getText()));

        click(personal.findViewById(R.id.rl_authentication));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonAuthenticationActivity.class.getName(), next.getComponent().getClassName());
        PersonAuthenticationActivity auth = Robolectric.buildActivity(PersonAuthenticationActivity.class, next).setup().get();
        // Different bytes for each side let the server check show which file landed in which
        // field.
        byte[] front = {1, 2, 3}, back = {4, 5, 6, 7};
        pick(auth, R.id.tv_idcard1, "front.jpg", front);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        pick(auth, R.id.tv_idcard2, "back.jpg", back);
        // With both sides uploaded, submit sends the request, and the activity finishes.
        click(auth.findViewById(R.id.submit));
        TestBackend.await(auth::isFinishing);
        assertEquals("提交审核成功", ShadowToast.getTextOfLatestToast());

        // The single auths row must carry type 2, the logged-in user's id, and file keys whose
        // contents match front and back.
        Map<String, Object> sent = server.rows("auths").get(0);
        assertEquals(2, sent.get("type"));
        assertEquals(server.user(PHONE).get("id"), sent.get("userId"));
        assertArrayEquals(front, server.file((String) sent.get("idCardFront")));
        assertArrayEquals(back, server.file((String) sent.get("idCardBack")));

        // After a resume the tab reloads and shows 认证中 for the pending request.
        controller.pause().resume();
        TestBackend.await(() -> "认证中".contentEquals(attestation.getText()));
    }

    @Test
    public void personVerificationNeedsBothSidesAndReportsAFailedUpload() throws Exception {
        // Submit checks the images in order: first the missing front, then the missing back.
        PersonAuthenticationActivity auth = Robolectric.buildActivity(PersonAuthenticationActivity.class).setup().get();
        click(auth.findViewById(R.id.submit));
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
        pick(auth, R.id.tv_idcard1, "front.jpg", new byte[]{1});
        click(auth.findViewById(R.id.submit));
        assertEquals("请上传身份证反面", ShadowToast.getTextOfLatestToast());

        // Uploads now go to port 1 on localhost, so the back image fails to upload. That image is
        // not kept: submit still asks for the back side, and nothing is sent.
        UploadUtils.ENDPOINT = "http://127.0.0.1:1/";
        pick(auth, R.id.tv_idcard2, "back.jpg", new byte[]{2});
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        click(auth.findViewById(R.id.submit));
        assertEquals("请上传身份证反面", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("auths").isEmpty());
    }

    @Test
    public void companyVerificationSendsItsFieldsAndLicenceAsType3() throws Exception {
        CompanyAuthenticationActivity company = Robolectric.buildActivity(CompanyAuthenticationActivity.class).setup().get();
        // The company screen's submit is the title-bar right button. With every field empty, the
        // first missing one it reports is the address.
        View submit = company.findViewById(R.id.all_title_right);
        click(submit);
        assertEquals("请输入公司地址", ShadowToast.getTextOfLatestToast());
        company.etCompanyAddress.setText("深圳市南山区科技园");
        company.etCompanyName.setText("立体影像有限公司");
        company.etCompanyNumber.setText("91440300MA5XXXXX1");
        // With all three text fields set, the licence image is the only requirement left.
        click(submit);
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());

        byte[] licence = {9, 8, 7};
        pick(company, R.id.rl_company_pic, "licence.jpg", licence);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        click(submit);
        TestBackend.await(company::isFinishing);
        assertEquals("提交审核成功", ShadowToast.getTextOfLatestToast());
        // The auths row must hold type 3, the three text fields, a license file key whose bytes
        // match the pick, and no ID-card fields.
        Map<String, Object> sent = server.rows("auths").get(0);
        assertEquals(3, sent.get("type"));
        assertEquals("立体影像有限公司", sent.get("companyName"));
        assertEquals("深圳市南山区科技园", sent.get("address"));
        assertEquals("91440300MA5XXXXX1", sent.get("code"));
        assertArrayEquals(licence, server.file((String) sent.get("license")));
        assertFalse(sent.containsKey("idCardFront"));
    }
}
