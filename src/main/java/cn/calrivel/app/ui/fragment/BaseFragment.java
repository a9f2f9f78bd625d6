/*
 * Provides the base for the app's fragments. onCreateView inflates the layout from
 * provideRootLayout, fills the screen-size fields, binds ButterKnife views and then calls the
 * subclass's init, in that order. When isUseEventBus returns true, the fragment registers with the
 * default EventBus in onCreate and unregisters in onDestroy. It also offers doHttp for Retrofit
 * services, startActivity helpers, network-state checks, a static click debounce and logging
 * visibility hooks.
 */
package cn.calrivel.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.calrivel.app.R;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.utils.DensityUtil;
import cn.calrivel.app.utils.LogUtils;
import cn.calrivel.app.utils.PreferenceUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UserHelper;

import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends RxFragment {
    private Unbinder unbinder;
    /**
     * Static, so the debounce window is shared by every fragment instance.
     */
    private static long lastClickTime;
    private static int spaceTime = 1000; //间隔时间毫秒
    public int screenHeight;
    public int screenWidth;
    public int width;
    public int height;
    public int oneDp;
    public int widthPixel;
    public int heightPixel;


    /**
     * initArguments and EventBus registration both run before super.onCreate, so a subclass's code
     * after its own super.onCreate call sees both done.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            initArguments(getArguments());
        }
        if (isUseEventBus()) {
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View root = inflater.inflate(provideRootLayout(), container, false);
        //先初始化屏幕参数，再调用子类的初始化方法
        initScreen();
        inScreen();
        // Binding must come before init, since subclasses use the bound views there.
        unbinder = ButterKnife.bind(this, root);
        init();

        return root;
    }

    protected void initArguments(Bundle arguments) {
    }

    @LayoutRes
    protected abstract int provideRootLayout();

    protected abstract void init();

    protected boolean isUseEventBus() {
        return false;
    }

    protected <T> T doHttp(Class<T> service) {
        return RetrofitUtils.create(service);
    }

    @Override
    public void onDestroyView() {
        // unbinder stays null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (isUseEventBus()) {
            // The check avoids unregistering a subscriber that was never registered.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        LogUtils.e(getClass().getSimpleName() + " onResume");
        super.onResume();
    }

    protected void onHide() {
        LogUtils.e(getClass().getSimpleName() + " onHide");
    }

    protected void onShow() {
        LogUtils.e(getClass().getSimpleName() + " onShow");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            onVisible();
        } else {
            onUnVisible();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected void onUnVisible() {
        LogUtils.e(getClass().getSimpleName() + " onUnVisible");
    }

    protected void onVisible() {
        LogUtils.e(getClass().getSimpleName() + " visible");
    }

    public void startActivity(Class<? extends Activity> ac) {

        startActivity(ac, new Intent());
    }

    /**
     * Starts ac for a result delivered to this fragment with requestCode.
     */
    public void startActivity(Class<? extends Activity> ac, int requestCode) {
        startActivityForResult(new Intent(requireContext(), ac), requestCode);
    }

    /**
     * When the user is not logged in, LoginActivity opens in place of ac.
     */
    public void startActivityNeedLogin(Class<? extends Activity> ac) {
        if (UserHelper.isLogin()) {
            startActivity(ac);
        } else {
            startActivity(LoginActivity.class);
        }
    }

    /**
     * Overwrites the intent's target component with ac and keeps its extras.
     */
    public void startActivity(Class<? extends Activity> ac, @NonNull Intent intent) {

        intent.setClass(requireContext(), ac);
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Reads cached screen size and one-dp pixel size from preferences. If any of the three is 0,
     * for example on first launch, all three are measured again and written back.
     */
    public void initScreen() {
        screenWidth = PreferenceUtils.getInt("screenWidth", 0);
        screenHeight = PreferenceUtils.getInt("screenHeight", 0);
        oneDp = PreferenceUtils.getInt("oneDp", 0);
        if (screenWidth == 0 || screenHeight == 0 || oneDp == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            oneDp = DensityUtil.dip2px(getActivity(), 1);
            PreferenceUtils.edit().putInt("screenWidth", screenWidth).apply();
            PreferenceUtils.edit().putInt("screenHeight", screenHeight).apply();
            PreferenceUtils.edit().putInt("oneDp", oneDp).apply();
        }
    }

    /**
     * Returns true only for WIFI (111115) or mobile (111116). Any other state, including the
     * no-connection default 111112, shows a toast and returns false.
     */
    public boolean playNetCheck() {
        int netState = getNetState();
        // 111115: WIFI, 111116: 手机网络
        if ((netState != 111115) && netState != 111116) {
            ToastUtils.showT(getContext(), getContext().getString(R.string.checkbet_word));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Connection types other than WIFI and mobile also yield 111112.
     */
    public int getNetState() {
        //获取系统的网络服务
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取当前网络连接的信息
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        int myNetState = 111112;
        //判断是否连接上网络
        if (activeNetworkInfo != null) {
            int type = activeNetworkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                //WIFI状态
                myNetState = 111115;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                //手机网络状态
                myNetState = 111116;
            }
        }
        return myNetState;
    }

    /**
     * Returns true when called within 1000 ms of the previous call. Every call updates
     * lastClickTime, so calls at 0, 800 and 2000 ms after a long pause return false, true and
     * false.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) <= spaceTime) {
            flag = true;
        } else {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * getRealMetrics reports the full display, while the resource metrics can be smaller when
     * system bars are excluded. Both pairs are kept in separate fields.
     */
    public void inScreen() {
        //得到当前屏幕真实的宽高
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        Log.e("init手机分辨率", "宽度--" + width + "--高度--" + height);
        //得到当前屏幕的宽高比，和根据此宽高比找到已适配的宽高比
        DisplayMetrics metric = getResources().getDisplayMetrics();
        widthPixel = metric.widthPixels;  // 屏幕宽度（像素）
        heightPixel = metric.heightPixels;  // 屏幕高度（像素）
        Log.e("init屏幕当前屏幕比", "宽度--" + widthPixel + "--高度--" + heightPixel);

        //得到当前的dpi
        float density = metric.density;      // 屏幕密度（0.75 / 1.0 / 1.5）

    }

    /**
     * Checks whether the current locale's language code ends with "zh".
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

}
