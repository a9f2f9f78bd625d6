package cn.calrivel.app.ui.activity;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import org.robolectric.Robolectric;

import cn.calrivel.app.api.LoginServices;
import cn.calrivel.app.api.SpaceInfoServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.PostSpaceInfoBody;
import cn.calrivel.app.bean.RegBody;
import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.ui.fragment.SquareFragment;
import cn.calrivel.app.utils.AESUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.http.ServerLogin;
import cn.calrivel.app.utils.Constants;
import cn.calrivel.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Accounts for the square/publishing job tests: register through the server, log in as LoginActivity does. */
public final class SquareJobsSupport {

    private SquareJobsSupport() {
    }

    /**
     * ButterKnife's click debouncer re-enables itself through a post to the main looper; a post left
     * by an earlier test dies with that test's looper, so each test starts with it enabled.
     */
    public static void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Registers the phone (password "pass1234") and logs it in; returns the user's id. */
    public static String signUp(BackendServer server, String phone) throws Exception {
        String id = ServerLogin.register(server, phone);
        ServerLogin.loginByPassword(phone);
        return id;
    }

    /** LoginActivity's account login: loginByP, UserHelper.loginIn, then the user info. */
    public static void logIn(String phone) throws Exception {
        ServerLogin.loginByPassword(phone);
    }

    /** Posts an article as the logged-in user. */
    public static void post(String content) {
        post(content, "[]");
    }

    /** Posts an article with images (a JSON list of {"url": ...}) as the logged-in user. */
    public static void post(String content, String images) {
        PostSpaceInfoBody body = new PostSpaceInfoBody();
        body.setContent(content);
        body.setImages(images);
        assertEquals(Constants.HTTP_CODE_SUCCESS, RetrofitUtils.create(SpaceInfoServices.class).post(body).blockingFirst().getCode());
    }

    /** Starts MainActivity and taps its square tab. */
    public static SquareFragment openSquare() {
        return openTab(1, SquareFragment.class);
    }

    /** Starts MainActivity and taps the tab at index; returns that tab's fragment. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T openTab(int index, Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) main.tabLayout.getTabAt(index).getCustomView().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T child(SquareFragment square, Class<T> type) {
        for (Fragment f : square.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
