package cn.calrivel.app.ui.activity.user;

import android.Manifest;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import cn.calrivel.app.api.LoginServices;
import cn.calrivel.app.api.SpaceInfoServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.PostSpaceInfoBody;
import cn.calrivel.app.bean.PubVideoBody;
import cn.calrivel.app.bean.RegBody;
import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.utils.AESUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.http.ServerLogin;
import cn.calrivel.app.http.TestBackend;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setup for the people, publishing, mall and push job tests: users registered and logged in through the app's own calls. */
public final class PeopleJobsSetup {

    private PeopleJobsSetup() {
    }

    public static void grant() {
        UserHelper.logout();
        TestBackend.grantPermissions();
    }

    /** Registers the phone through UserServices (SMS code read from the server) and returns the user's id. */
    public static String register(BackendServer server, String phone) {
        return ServerLogin.register(server, phone);
    }

    /** Logs in as LoginActivity does: loginByP with the AES password, UserHelper.loginIn, then the profile. */
    public static void login(String phone) {
        ServerLogin.loginByPassword(phone);
    }

    /** Publishes a 3D video as the logged-in user; it stays under review until approved. */
    public static String publishVideo(BackendServer server, String title) {
        PubVideoBody body = new PubVideoBody();
        body.setTitle(title);
        body.setUrl("/files/v/" + title + ".mp4");
        body.setImage("/files/v/" + title + ".jpg");
        body.setTypes(Collections.singletonList("3"));
        ApiModel<?> model = RetrofitUtils.create(VideoServices.class).userPubVideo(body).blockingFirst();
        assertTrue(model.getMsg(), model.isSuccess());
        for (Map<String, Object> v : server.videos()) {
            if (title.equals(v.get("title"))) {
                return (String) v.get("id");
            }
        }
        throw new AssertionError("video not stored: " + title);
    }

    /** Posts an article as the logged-in user. */
    public static void postArticle(String content) {
        PostSpaceInfoBody body = new PostSpaceInfoBody();
        body.setContent(content);
        body.setImages("");
        assertTrue(RetrofitUtils.create(SpaceInfoServices.class).post(body).blockingFirst().isSuccess());
    }
}
