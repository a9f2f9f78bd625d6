/*
 * Serves as the abstract parent for the app's screens. onCreate puts the subclass layout from
 * provideRootLayout inside a shared shell that holds a status-bar spacer, a toolbar, a title and a
 * right-hand menu, binds the views, and then calls the subclass's init. Subclasses shape the shell
 * through hasStatusBar, hasToolBar and isUseEventBus, and they receive intent data through
 * initializationData before any layout exists. A receiver registered in onCreate and removed in
 * onDestroy finishes every live instance when the exit broadcast arrives. Video playback runs
 * through a camera permission check, then a calibration check, then a network-type check, and each
 * step can stop at a dialog.
 */
package cn.calrivel.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.calrivel.app.BrarelioApplication;
import cn.calrivel.app.R;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.utils.Constants;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.utils.ui.UIUtils;

import com.brarelio.eyes3dlibrary.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.OpenGLUtils;
import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;
import com.mob.MobSDK;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * Extends an Rx lifecycle-aware AppCompat activity, so subclasses can tie their Rx streams to this
 * activity's lifecycle.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    public static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Returns the right-hand title view, which stays null until ButterKnife.bind runs inside
     * createPage.
     */
    public AppCompatTextView getTitleRight() {
        return titleRight;
    }

    /**
     * These views are looked up by ButterKnife only after the shell and the subclass layout are
     * both attached, so they are null during initializationData.
     */
    @BindView(R.id.all_main_toolbar)
    Toolbar toolbar;

    @BindView(R.id.status_bar)
    View statusBar;

    @BindView(R.id.all_title_id)
    AppCompatTextView title;

    @BindView(R.id.all_title_right)
    AppCompatTextView titleRight;

    /**
     * activeDialog and gprDialog are built again on each call. goSetcameraDialog is built once and
     * then reused by cameradiaShow.
     */
    Dialog activeDialog;

    Dialog goSetcameraDialog;

    Dialog gprDialog;
    /**
     * The same instance is kept so that onDestroy can unregister exactly the receiver that
     * onCreate registered.
     */
    private MyReceiver receiver;
    /**
     * While this is true, showredpacket skips the red-packet request. This class never sets it, so
     * it changes only through setIslaunch.
     */
    private boolean islaunch;

    public boolean isIslaunch() {
        return islaunch;
    }

    public void setIslaunch(boolean islaunch) {
        this.islaunch = islaunch;
    }

    /**
     * Starts as the empty unbinder, so the unbind call in onDestroy does nothing if onCreate
     * returned early and createPage never bound views.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private Unbinder unbinder = Unbinder.EMPTY;
    /**
     * Inflated from load_stub on the first loadingStart call, and after that only shown or hidden.
     */
    private View loadingView;
    private Activity mactivity;

    /**
     * When it is larger than the system status bar height, it makes the spacer taller and pushes
     * the subclass content down by the difference (see setView).
     */
    private int displayHeight;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mactivity = this;
        setTheme(R.style.AppTheme);
        // The receiver is registered before the early-finish branch below. This way the unregister
        // call in onDestroy always has a registered receiver, even when the activity closes at
        // once.
        registerBroadcast();//注册App内部广播接收者
        // A launcher start that lands on a task that is already running would stack a second copy
        // on top. Finishing it brings back the existing task as it was.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // The super call installs the shell layout. The subclass layout is then added into
        // layout_content by setView, not passed to setContentView.
        super.setContentView(R.layout.activity_base);
        // Runs before createPage, so subclasses can read extras before provideRootLayout and init
        // are called. Views are not bound at this point.
        initializationData(getIntent());
        createPage();
    }
    /**
     * The order matters here. The subclass layout must be attached before ButterKnife.bind so its
     * views get bound, and EventBus and the toolbar must be set up before init runs the subclass
     * code.
     */
    private void createPage(){
        setView(provideRootLayout());
        if (isUseEventBus()) {
            EventBus.getDefault().register(this);
        }
        unbinder = ButterKnife.bind(this);
        UIUtils.settingCommonStatusBar(this);

        // The spacer height is max(displayHeight, status bar height). For example, with
        // displayHeight 0 and a 72px status bar, the spacer is 72px.
        if (hasStatusBar()) {
            statusBar.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(displayHeight, UIUtils
                    .getStatusBarHeight(this))));
        }
        // Hiding the toolbar also stops the default back icon, because setNavigation returns early
        // when hasToolBar is false.
        if (!hasToolBar()) {
            toolbar.setVisibility(View.GONE);
        } else {
            setNavigation(R.drawable.back);
        }

        UIUtils.hideSoftInput(this, getWindow().getDecorView().getWindowToken());
        init();
    }
    /**
     * Only broadcasts whose action is "exit_app" get through this filter. onReceive then compares
     * the action again with Constants.EXIT_APP.
     */
    private void  registerBroadcast(){
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.EXIT_APP);
        registerReceiver(receiver, intentFilter);
    }
    /**
     * A non-static inner class, so it can finish its own outer activity. Each live BaseActivity
     * has its own receiver, so one broadcast closes all of them.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constants.EXIT_APP)) {
                Log.e("onReceive","退出登录");
                finish();
            }
        }
    }
    /**
     * The first call inflates the ViewStub, which removes the stub from the hierarchy. Later calls
     * find null and show the view that was already inflated. bringToFront keeps it above the
     * content in the shell.
     */
    protected void loadingStart() {
        ViewStub stub = ((ViewStub) findViewById(R.id.load_stub));

        if (stub != null) {
            loadingView = stub.inflate();
            loadingView.bringToFront();
        } else {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.bringToFront();
        }


    }

    /**
     * Returns false before the first loadingStart call, because loadingView is still null.
     */
    protected boolean isLoading() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the view without removing it, so the next loadingStart can show it again.
     */
    protected void loadingComplete() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
    /**
     * 网络状态：111112 无网络，111115 WiFi，111116 移动网络
     */
    public int getNetState()
    {
        ConnectivityManager connectivity    = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info    = connectivity.getActiveNetworkInfo();
        int netstate = 111112;
        if (info != null)
        {
            if(info.getType() == ConnectivityManager.TYPE_WIFI)
            {
                netstate = 111115;
            }
            else if(info.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                netstate = 111116;
            }
        }
        return netstate;
    }
    /**
     * Opens the system details page for this app's own package with request code 1, so any result
     * comes back through onActivityResult with that code.
     */
    public void toSet(){
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(localIntent,PERMISSION_REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (isUseEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        UIUtils.hideSoftInput(this, getWindow().getDecorView().getWindowToken());
        super.onDestroy();
        unregisterReceiver(receiver);//解注册广播接收者
    }

    /**
     * The default back action finishes the activity and then hides any open soft keyboard.
     */
    protected void setNavigation(@DrawableRes int res) {
        setNavigation(res, view -> {
            finish();
            UIUtils.hideSoftInput(BaseActivity.this, getWindow().getDecorView().getWindowToken());
        });
    }

    /**
     * 设置toolbar 的左边返回图标  和  返回图标的点击事件
     *
     * @param res      导航图片
     * @param listener 监听事件
     */
    protected void setNavigation(@DrawableRes int res, View.OnClickListener listener) {
        // With no toolbar, the icon and listener are ignored without an error.
        if (!hasToolBar()) {
            return;
        }
        toolbar.setNavigationIcon(res);
        toolbar.setNavigationOnClickListener(listener);
    }

    /**
     * Override to return false to keep the spacer at its layout height instead of the computed
     * one.
     */
    protected boolean hasStatusBar() {
        return true;
    }

    /**
     * Override to return false to hide the toolbar entirely.
     */
    protected boolean hasToolBar() {
        return true;
    }

    /**
     * Return true to have this activity registered with EventBus in createPage and unregistered in
     * onDestroy.
     */
    protected boolean isUseEventBus() {
        return false;
    }

    /**
     * Called last in createPage, after binding, toolbar setup and keyboard hiding.
     */
    protected abstract void init();

    /**
     * Receives the launching intent before the subclass layout is inflated. Bound views and
     * setTitle must not be used here.
     */
    protected void initializationData(Intent intent) {
    }

    @LayoutRes
    protected abstract int provideRootLayout();

    /**
     * 设置跳转
     * @param cls
     * @param intent
     */
    public void startActivity(Class<? extends Activity> cls, @NonNull Intent intent) {
        intent.setClass(this, cls);
        startActivity(intent);
    }
    @CallSuper
    @Override
    protected void onResume() {
        Log.e("getredpacket1111","baseac启动页");
        MobclickAgent.onResume(this);
        showredpacket();//启动时获取红包的dialog
        super.onResume();
    }
    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * A thin wrapper that gives subclasses a Retrofit-created service of the given interface.
     */
    public <T> T doHttp(Class<T> cls) {
        return RetrofitUtils.create(cls);
    }
    /**
     * The click listener goes on the view with id menu, not on titleRight itself.
     */
    protected void setMenu(@DrawableRes int res, View.OnClickListener listener) {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundResource(res);
        titleRight.setBackgroundDrawable(getResources().getDrawable(res));
        findViewById(R.id.menu).setOnClickListener(listener);
    }
    /**
     * 设置图片
     *
     * @param res
     */
    protected void setMenu(@DrawableRes int res) {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundResource(res);
        titleRight.setBackgroundDrawable(getResources().getDrawable(res));
    }

    /**
     * 设置文本描述信息
     *
     * @param res
     */
    protected void setTextMenuNoclick(@StringRes int res) {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(res);
    }
    /**
     * 设置右边的文本菜单，不设置点击事件
     *
     * @param id
     */
    protected void setTextMenu(@StringRes int id) {
        // Passing null clears any listener set earlier on titleRight.
        setTextMenu(id, null);
    }

    // 设置toolbar的右边的控件
    protected void setTextMenu(@StringRes int id, View.OnClickListener listener) {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(id);
        titleRight.setOnClickListener(listener);
    }
    protected void setTextMenu(CharSequence text, View.OnClickListener listener) {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(text);
        titleRight.setOnClickListener(listener);
    }
    /**
     * Same as setTextMenu, but it also sets a fixed text colour that stays after later setTextMenu
     * calls.
     */
    protected void setTextMenuColor(CharSequence text, View.OnClickListener listener) {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(text);
        titleRight.setTextColor(Color.parseColor("#fff1585b"));
        titleRight.setOnClickListener(listener);
    }
    /**
     * 跳转Activity
     *
     * @param cls
     */
    public void startActivity(Class<? extends Activity> cls) {
        startActivity(cls, new Intent());
    }

    /**
     * 跳转界面并获取返回
     *
     * @param cls
     * @param requestCode
     */
    public void startActivityForResult(Class<? extends Activity> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转Activity并获取返回
     *
     * @param cls
     */
    public void startActivity(Class<? extends Activity> cls, int type) {
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, type);
    }
    /**
     * 已登录则跳转，否则跳转登录Activity
     *
     * @param cls
     */
    public void startActivityNeedLogin(Class<? extends Activity> cls) {
        if (UserHelper.isLogin()) {
            startActivity(cls);
        } else {
            startActivity(LoginActivity.class);
        }
    }
    @Override
    public void setTitle(CharSequence title) {
        this.title.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        this.title.setText(titleId);
    }

    /**
     * 点击虚拟键盘以外位置 隐藏虚拟键盘
     *
     * @param ev
     * @return
     */
    @Override
    @CallSuper
    public boolean onTouchEvent(MotionEvent ev) {
        if (UIUtils.isShouldHideInput(getCurrentFocus(), ev)) {
            UIUtils.hideSoftInput(this, getWindow().getDecorView().getWindowToken());
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 添加View,适配沉浸式状态栏
     */
    public void setView(int id) {
        View view = LayoutInflater.from(this).inflate(id, null);
        FrameLayout layout_content = (FrameLayout) findViewById(R.id.layout_content);
        layout_content.addView(view);
        if (displayHeight != 0 && displayHeight > UIUtils.getStatusBarHeight(this)) {

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin += (displayHeight - UIUtils.getStatusBarHeight(this));
                view.setLayoutParams(layoutParams);
            }
        }
    }
    /**
     * Cached in memory, but getUUID reads it again from preferences on every call.
     */
    private  String uuid;//还没开始分配
    /**
     * Returns the value stored under "uuid". Only when that is empty does it generate a random
     * UUID and commit it synchronously, so the value stays the same across launches until the app
     * data is cleared.
     */
    public String getUUID() {
        //如果未分配，则分配一个
        SharedPreferences mShare = getSharedPreferences("uuid", Context.MODE_PRIVATE);
        if (mShare != null) {
            uuid = mShare.getString("uuid", "");
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();

            //持久化到SharedPreferences
            mShare.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }
    private String Android_OAID;//还没开始分配
    /**
     * 开放匿名设备标识符，OAID
     */
    public String getAndroidOAID(){
        if(BrarelioApplication.isSupportOaid()){
            Android_OAID =  BrarelioApplication.getOaid();
        } else {
            Android_OAID = "获取失败，ErrorCode: " + BrarelioApplication.getErrorCode();
        }
        return Android_OAID;
    }
    private String androidID =null;//还没开始分配
    /**
     * A saved value always wins. Otherwise the system value is read and stored. If the system
     * gives null, null is stored, and the next call reads the system again.
     */
    public String getAndroidID(){
        //如果未分配，则分配一个
        SharedPreferences mShare = getSharedPreferences("AndroidID", Context.MODE_PRIVATE);
        androidID = mShare.getString("AndroidID", null);
        Log.e("getAndroidID","使用保存的ID"+androidID);
        if (TextUtils.isEmpty(androidID) || androidID==null){
            androidID = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.e("getAndroidID","使用新获取的ID"+androidID);
        //持久化到SharedPreferences
            mShare.edit().putString("AndroidID", androidID).commit();
        }
        return androidID;
    }
    /**
     * 申请相机权限后跳转播放（拒绝时弹窗提示去设置授权）
     * @param path
     * @param videoname
     * @param playType
     */
    public void playPerssion(String path,String videoname,String playType){
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request("android.permission.CAMERA")
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(aBoolean){
                            // The calibration result comes from the library, so once calibrated,
                            // later calls go straight to the network check.
                            if(OpenGLUtils.hasCalibration(BaseActivity.this)){
                                playNetCheck(path,videoname,playType);
                            }else{
                                //未校正弹窗提示先去校正
                                activeDia(path,videoname,playType);
                            }
                        }else{
                            cameradiaShow();
                        }
                    }
                });
    }
    /**
     * 检查是否已校正后跳转播放
     * @param path
     * @param videoname
     * @param playType
     */
    public void playCheck(String path,String videoname,String playType){
        boolean isJiaoZhun = OpenGLUtils.hasCalibration(this);
        Log.i("PlayCheck", "---------playPerssion isJiaoZhun=" + isJiaoZhun);
        if(isJiaoZhun){
            playNetCheck(path,videoname,playType);
        }else{
            //未校正弹窗提示先去校正
            activeDia(path,videoname,playType);
        }
    }
    /**
     * 校正提示
     */
    private void activeDia(String path,String videoname,String playType) {
        View dialog_notice = View.inflate(this, R.layout.dialog_notice, null);
        activeDialog = new Dialog(this, R.style.dialog);
        activeDialog.setContentView(dialog_notice);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        Button btn_closeNotice = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        Button btn_goSetNotice = (Button) activeDialog.findViewById(R.id.notice_canclebtn);
        TextView title_tv = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView content_tv = (TextView) activeDialog.findViewById(R.id.notice_tv2);

        title_tv.setVisibility(View.GONE);
        content_tv.setText(R.string.proofreading_before);
        btn_closeNotice.setText(R.string.setting_later);
        btn_goSetNotice.setText(R.string.tonow);

        btn_closeNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                activeDialog.dismiss();
                playNetCheck(path,videoname,playType);
            }
        });

        btn_goSetNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动校正
                activeDialog.dismiss();
                Intent intent = new Intent(MobSDK.getContext(), CalibrationV3Activity.class);
                startActivity(intent);
            }
        });
        activeDialog.show();
    }
    /**
     * Wi-Fi plays at once. Mobile data asks for confirmation first. Any other state only shows a
     * toast.
     */
    private void playNetCheck(String path,String videoname,String playType){
        int state = getNetState();
        if(state == 111115){
            playbtnMethod(path,videoname,playType);
        }else if(state == 111116){
            gprDia(path,videoname,playType);
        }
        else{
            ToastUtils.showT(this,getString(R.string.checkbet_word));
        }
    }
    /**
     * These extra keys are what the player activity reads for the play mode, the source path or
     * URL, and the display name.
     */
    private void playbtnMethod(String path,String videoname,String playType){
        Intent intent3d = new Intent(this, PlayVideoBrarelioActivity.class);
        intent3d.putExtra("playType",playType);
        intent3d.putExtra("urlOrPath", path);
        intent3d.putExtra("playName", videoname);
        startActivity(intent3d);
    }
    /**
     * Confirm plays and then dismisses. Cancel only dismisses. Neither button can be bypassed,
     * because back and outside touches are disabled.
     */
    private void gprDia(String path,String videoname,String playType) {
        View dialog_notice = View.inflate(this, R.layout.dialog_notice, null);
        gprDialog = new Dialog(this, R.style.dialog);
        gprDialog.setContentView(dialog_notice);
        gprDialog.setCanceledOnTouchOutside(false);
        gprDialog.setCancelable(false);
        Button btn_closeNotice = (Button) gprDialog.findViewById(R.id.notice_yesbtn);
        Button btn_goSetNotice = (Button) gprDialog.findViewById(R.id.notice_canclebtn);
        TextView title_tv = (TextView) gprDialog.findViewById(R.id.notice_tv1);
        TextView content_tv = (TextView) gprDialog.findViewById(R.id.notice_tv2);

        btn_closeNotice.setText(getString(R.string.confirm));
        btn_goSetNotice.setText(getString(R.string.cancel));
        title_tv.setText(getString(R.string.notifications));
        content_tv.setText(getString(R.string.Word_gprdownload));

        btn_closeNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                playbtnMethod(path,videoname,playType);
                gprDialog.dismiss();
            }
        });

        btn_goSetNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gprDialog.dismiss();
            }
        });
        gprDialog.show();
    }
    /**
     * The dialog is built once and shown again later instead of being recreated, and it is never
     * shown twice at the same time.
     */
    public void cameradiaShow(){
        if(goSetcameraDialog !=null){
            if(!goSetcameraDialog.isShowing()){
                goSetcameraDialog.show();
            }
        }else{
            goSetCameraDia();
        }
    }
    /**
     * Also called by cameradiaShow. The settings button opens this app's system details page
     * through toSet, where the camera permission can be granted.
     */
    public void goSetCameraDia() {
        View dialog_notice = View.inflate(this, R.layout.dialog_notice, null);
        goSetcameraDialog = new Dialog(this, R.style.dialog);
        goSetcameraDialog.setContentView(dialog_notice);
        goSetcameraDialog.setCanceledOnTouchOutside(false);
        goSetcameraDialog.setCancelable(false);
        Button btn_closeNotice1 = (Button) goSetcameraDialog.findViewById(R.id.notice_yesbtn);
        Button btn_goSetNotice1 = (Button) goSetcameraDialog.findViewById(R.id.notice_canclebtn);
        TextView title_tv = (TextView) goSetcameraDialog.findViewById(R.id.notice_tv1);
        TextView content_tv = (TextView) goSetcameraDialog.findViewById(R.id.notice_tv2);

        btn_closeNotice1.setText(getString(R.string.setting));
        btn_goSetNotice1.setText(getString(R.string.cancel));
        title_tv.setText(getString(R.string.notifications));
        content_tv.setText(getString(R.string.Word_noticecamera));

        btn_closeNotice1.setOnClickListener(new View.OnClickListener() {//跳到设置
            @Override
            public void onClick(View arg0) {
                toSet();
                goSetcameraDialog.dismiss();
            }
        });

        btn_goSetNotice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSetcameraDialog.dismiss();
            }
        });
        goSetcameraDialog.show();
    }
    /**
     * Removes every key in the "sharelogin" preferences at once, with a synchronous commit.
     */
    public void clearRecord(){
        SharedPreferences mShare = getSharedPreferences("sharelogin", Context.MODE_PRIVATE);
        mShare.edit().clear().commit();
    }
    /**
     * Static, so one timestamp is shared by every activity of the process.
     */
    private static long lastClickTime;
    private static int spaceTime = 1000; // ms

    /**
     * Returns true when this call comes within 1000 ms of the previous one. The timestamp updates
     * on every call, even a rejected one. For example, calls at t, t+500 and t+1600 give false,
     * true, false. Steady tapping every 800 ms keeps returning true.
     */
    public static boolean actv_isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowFastClick;
        if (currentTime - lastClickTime <= spaceTime) {
            isAllowFastClick = true;
        } else {
            isAllowFastClick = false;
        }
        lastClickTime = currentTime;
        return isAllowFastClick;
    }
    /**
     * Returns 0 when the package lookup fails.
     */
    public int getVersionCode(){
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * Only the language code is checked, with endsWith. Any zh locale counts, whatever its region.
     */
    public static boolean isZh(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }
    /**
     * 根据图片的Uri判断图片宽度是否小于高度
     *
     * @param uri
     * @return
     */
    public static boolean isWidthlessHeight(Uri uri,Context context) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            return options.outWidth < options.outHeight;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Uses an exclusive tolerance of 1e-6. For example, 0.1+0.2 against 0.3 differ by about
     * 5.5e-17 and count as equal.
     */
    public boolean equaldb(double v1, double v2){
        double difference = v1 - v2;
        if (-0.000001<difference && difference<0.000001) {
            return true;
        }else {
            return false;
        }
    }
    //大bigDecimal
    public boolean isLessThan(double v1,double v2){
        BigDecimal bg1 = new BigDecimal(v1);
        BigDecimal bg2 = new BigDecimal(v2);
        return bg1.compareTo(bg2)==-1?true:false;
    }

    /**
     * 显示红包dialog
     */
    private void showredpacket(){
        boolean isRunBackground = ((BrarelioApplication) getApplicationContext()).isStarted();//是否在后台
        Log.e("getredpacket1111", "应用的显示"+isRunBackground);
        if (isRunBackground) {//在后台切换到前台
            if(UserHelper.isLogin()){
                if (!isIslaunch()){
                    ((BrarelioApplication) getApplicationContext()).setStarted(false);
                    getredpacket();
                    Log.e("getredpacket1111", "切换到前台"+isRunBackground+"--isIslaunch--"+isIslaunch()+"--数据是islaunch--"+islaunch);
                }
            }
        }
    }
    private Dialog redDialog;
    /**
     * 接口获取是否有红包
     */
    private void getredpacket() {
        doHttp(UserServices.class).getRedReadStatus()
                .compose(IoMainTransformer.create())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(model -> {
                    boolean isred = model.getData().booleanValue();
                    Log.e("getredpacket1111", "activity--" + isred);
                    if (isred) {
                        this.notifiDialog();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * activity 上弹出红包提示
     */
    private void notifiDialog() {
        View dialog_redpacket = View.inflate(this, R.layout.dialog_redpacket, null);
        redDialog = new Dialog(this, R.style.dialog);
        redDialog.setContentView(dialog_redpacket);
        redDialog.setCanceledOnTouchOutside(false);
        redDialog.setCancelable(false);

        Log.e("getredpacket1111", "dialog是--" + getApplicationContext() + "--this--" + this);

        AnimationUtils ani = new AnimationUtils();
        Animation loadAnimation = ani.loadAnimation(this, R.anim.dialog_redpacket_enter);
        loadAnimation.setFillAfter(true);

        ImageView img_redpacket = (ImageView) redDialog.findViewById(R.id.img_redpacket);
        img_redpacket.startAnimation(loadAnimation);

        ImageView cancle_redpacket = (ImageView) redDialog.findViewById(R.id.cancle_redpacket);//关闭

        img_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(MobSDK.getContext(), MypurseActivity.class).putExtra("isFromWithdraw", false));
                redDialog.dismiss();
            }
        });
        cancle_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                redDialog.dismiss();
            }
        });
        redDialog.show();
    }
}
