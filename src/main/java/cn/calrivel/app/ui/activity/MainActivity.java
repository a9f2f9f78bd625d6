/*
 * Hosts the app's tabbed main screen and starts its background tasks. init registers the device
 * with the push service and asks the server for the newest app version. On first launch it also
 * requests storage and camera permissions. It then builds the tab pages and routes to a screen
 * chosen by the launching intent's "type" extra. Tab clicks go through one shared listener, which
 * sends a logged-out user to login for tab 2; onActivityResult restores the tab strip when that
 * login returns with no user. An accepted update is downloaded, checked against this app's
 * signatures and handed to the package installer.
 */
package cn.calrivel.app.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.calrivel.app.BrarelioApplication;
import cn.calrivel.app.R;
import cn.calrivel.app.adapter.MainFragmentAdapter;
import cn.calrivel.app.api.AppServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.bean.TokenOverdueEvent;
import cn.calrivel.app.event.VideoRecordEvent;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.ui.activity.system.MessageNotificationActivity;
import cn.calrivel.app.ui.activity.video.VideoDetailsActivity;
import cn.calrivel.app.utils.Constants;
import cn.calrivel.app.utils.LogUtils;
import cn.calrivel.app.utils.PreferenceUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.utils.richtext.RichText;
import cn.calrivel.app.widget.NoScrollViewPager;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.ansen.http.net.HTTPCaller;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class MainActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * Both first-launch flags are reloaded from preferences in init; these defaults hold only
     * until then.
     */
    boolean isFirstEnter = true;
    boolean isFirstShow = true;
    Boolean isWriteExternalPermission = false, isLocalPermission = false;
    boolean isCamera, isRecode;
    boolean isShiPei = false;
    private String ANDROID_ID;
    private String chid;
    private String instalchid;
    /**
     * Shared by the privacy dialog and the red packet dialog, so the dismiss calls in their
     * listeners act on whichever of the two was built last.
     */
    private Dialog activeDialog;
    private RxPermissions rxPermissions;
    private MainFragmentAdapter adapter;
    /**
     * Holds the position of the tab most recently unselected, and is overwritten with the pager's
     * current item when login returns in onActivityResult.
     */
    private int post;
    String phoneNum;
    private ProgressDialog progressDialog;
    private String readDeviceID;
    /**
     * Launch route read from the "type" extra: 1 opens notifications, 2 shows tab 1, 3 opens the
     * purse or login, and 4 opens the pushed video. 0 or any other value stays on this screen.
     */
    private int type = 0;
    private String pushVideoId = null;
    private String videoId = null;
    private String url = null;
    private String pushServiceID = null;
    String haveReadedjson;


    /**
     * Runs on the main thread for each VideoRecordEvent and sends its video id and play time to
     * the server; the reply is ignored and errors are only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addPlaybackRecords(VideoRecordEvent videoRecordEvent) {
        doHttp(VideoServices.class).addUserRecord(videoRecordEvent.videoId, videoRecordEvent.recordTime)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                }, Throwable::printStackTrace);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tokenOverdue(TokenOverdueEvent event) {
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Because it starts at
     * 0, the first press only shows the toast.
     */
    private long firstTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms close every activity and end the process. A press at
        // 10000 ms shows the toast and stores 10000; a press at 11500 ms is 1500 ms later and
        // exits, while one at 12500 ms would show the toast again. Other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - this.firstTime > 2000) {
                ToastUtils.showString(this, R.string.again_exit_program);
                this.firstTime = secondTime;
                return true;
            }
            BrarelioApplication.exitAllActivity();
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void refreshToken() {
        initFragment();
    }

    @Override
    protected void initializationData(Intent savedInstanceState) {
        // The switch in init reads these extras, so they must be stored before init runs; "type"
        // defaults to 0, which selects no route.
        type = savedInstanceState.getIntExtra("type", 0);
        pushVideoId = savedInstanceState.getStringExtra("value");
        videoId = savedInstanceState.getStringExtra("videoId");
        url = savedInstanceState.getStringExtra("url");
        super.initializationData(savedInstanceState);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // The push service must be initialised before its device id is read, and pushServiceID
        // must be set before bindAliPushDviceId sends it to the server.
        PushServiceFactory.init(getApplicationContext());
        pushServiceID = PushServiceFactory.getCloudPushService().getDeviceId();
        bindAliPushDviceId();
        isFirstShow = PreferenceUtils.getBoolean("isFirstShow", true);
        getupdate();
        rxPermissions = new RxPermissions(MainActivity.this);
        isFirstEnter = PreferenceUtils.getBoolean("isFirstEnter", true);
        // Permissions are requested only while the stored "isFirstEnter" flag is true;
        // requestPermission2 clears that flag once both permissions are granted.
        if (isFirstEnter) {
            requestPermission2();
        }
        // Tabs and pages are built here, before the switch below, because case 2 looks up tab 1
        // and would find nothing if the tabs did not exist yet.
        refreshToken();
        RichText.initCacheDir(this);
        switch (type) {
            case 1:
                startActivity(new Intent(this, MessageNotificationActivity.class));
                break;
            case 2:
                Log.e("MyMessageReceiver", "mainactivity的跳转");
                // Both the tab and the pager are set, because the tabs are not linked to the pager
                // and onTabSelected does nothing, so selecting a tab does not move the pager.
                TabLayout.Tab squareTab = tabLayout.getTabAt(1);
                if (squareTab != null) {
                    squareTab.select();
                }
                viewPager.setCurrentItem(1);
                break;
            case 3:
                // The purse screen needs a logged-in user, so a logged-out user is sent to login
                // instead.
                if (UserHelper.isLogin()) {
                    startActivity(new Intent(this, MypurseActivity.class)
                            .putExtra("isFromWithdraw", false));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case 4:
                // A missing "value" extra leaves pushVideoId null, and this route then does
                // nothing.
                if (pushVideoId != null) {
                    startActivity(new Intent(this, VideoDetailsActivity.class)
                            .putExtra("videoId", pushVideoId));
                }
                break;
            default:
                break;
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        // The intent is cleared inside getNotify before setIntent stores it, so a later
        // getIntent() sees an empty "toValue" and does not switch tabs again.
        getNotify(intent);
        setIntent(intent);

    }

    private void getNotify(Intent intent) {

        String toValue = intent.getStringExtra("toValue");

        Log.e("MyMessageReceiver", "Intent的跳转");
        // Only "SquareFragment" is acted on, showing tab 1 in both the tab strip and the pager; a
        // null, empty or other value changes nothing.
        if (!TextUtils.isEmpty(toValue)) {
            switch (toValue) {
                case "SquareFragment":
                    TabLayout.Tab squareTab = tabLayout.getTabAt(1);
                    if (squareTab != null) {
                        squareTab.select();
                    }
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
        intent.putExtra("toValue", "");
        super.onNewIntent(intent);
    }

    /**
     * Fetches the newest version data and, when it is newer than the installed version, shows
     * either the forced or the optional update dialog.
     */
    private void getupdate() {
        MainActivity activity = this;
        doHttp(AppServices.class).appinfo()
                .compose(IoMainTransformer.create(MainActivity.this))
                .subscribe(mapApiModel -> {
                    int code = mapApiModel.getCode();
                    if (code == Constants.HTTP_CODE_SUCCESS) {
                        Map<String, Object> data = mapApiModel.getData();
                        String url = (String) data.get("url");
                        String updateContent = (String) data.get("updateContent");
                        String version = (String) data.get("appVersion");
                        // The value is cast to Double, so the response must give forceUpdate as a
                        // floating-point number.
                        Double forceUpdate = (Double) data.get("forceUpdate");
                        //如果强制升级为1，表示强制升级；否则则非强制升级
                        if (activity.isNeedUpdate(version)) {
                            Log.e("getupdate", "需要更新，更新要求" + forceUpdate);
                            // A forceUpdate equal to 1.0 picks the dialog that offers only the
                            // update button; any other value picks the dialog that can be
                            // dismissed.
                            if (activity.equaldb(forceUpdate, 1.0)) {
                                activity.Must_UpdateDiaLog(updateContent, url);
                            } else {
                                activity.Nomal_UpdateDiaLog(updateContent, url);
                            }
                        }
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Privacy consent dialog that cannot be cancelled. Agreeing stores "isFirstShow" as false;
     * refusing stores true, then closes every activity and ends the process.
     */
    private void showprivacy() {
        View dialogView = View.inflate(this, R.layout.dialog_overage, null);
        activeDialog = new Dialog(this, R.style.dialog);
        activeDialog.setContentView(dialogView);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        Button positive_btn = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        Button negtive_btn = (Button) activeDialog.findViewById(R.id.notice_notbtn);
        TextView title_tv = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView info_tv = (TextView) activeDialog.findViewById(R.id.notice_tv2);
        negtive_btn.setVisibility(View.VISIBLE);
        title_tv.setText(R.string.privacy_title);
        info_tv.setGravity(Gravity.LEFT);
        // The clickable ranges are character offsets into the privacy_content string: 92 to 102
        // opens the terms screen and 103 to 109 opens the privacy screen. They must change
        // together with that text in every translation.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.privacy_content));
        spannableStringBuilder.setSpan(new ClickableSpan() {
                                           @Override
                                           public void onClick(@NonNull View textView) {
                                               Intent intent = new Intent(MainActivity.this, TermsActivity.class);
                                               startActivity(intent);
                                           }
                                       }, 92
                , 102, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
                                           @Override
                                           public void onClick(@NonNull View textView) {
                                               Intent intent = new Intent(MainActivity.this, PrivacyActivity.class);
                                               startActivity(intent);
                                           }
                                       }, 103
                , 109, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        info_tv.setText(spannableStringBuilder);
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        info_tv.setMovementMethod(LinkMovementMethod.getInstance());

        positive_btn.setText(R.string.agree);
        positive_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtils.edit().putBoolean("isFirstShow", false).apply();
                activeDialog.dismiss();
            }
        });
        negtive_btn.setText(R.string.disagree);
        negtive_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtils.edit().putBoolean("isFirstShow", true).apply();
                BrarelioApplication.exitAllActivity();
                System.exit(0);
            }
        });
        activeDialog.show();
    }

    private void bindAliPushDviceId() {
        Log.e("bindAliPushDviceId111", "阿里云ID是" + pushServiceID);
        // Sends the push device id together with the platform name "Android"; only a true reply is
        // logged, and failures are printed.
        doHttp(UserServices.class).bindAliPushDviceId(pushServiceID, "Android")
                .compose(IoMainTransformer.create())
                .subscribe(booleanApiModel -> {
                    if (booleanApiModel.getData()) {
                        Log.e("bindAliPushDviceId111", "阿里云绑定成功");
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Checks the red packet status only while the application reports it is started and a user is
     * logged in.
     */
    private void showredpacket() {
        BrarelioApplication myApplication = (BrarelioApplication) getApplicationContext();
        boolean isForground = myApplication.isStarted();
        if (isForground && UserHelper.isLogin()) {
            getredpacket();
            Log.e("getredpacket1111", "切换到前台" + isForground);
        }

    }

    private void getredpacket() {
        MainActivity activity = this;
        doHttp(UserServices.class)
                .getRedReadStatus()
                .compose(IoMainTransformer.create())
                .subscribe(booleanApiModel -> {
                    // A false reply means the user has not seen the red packet yet, so its dialog
                    // is opened.
                    boolean hasSeenRedPackage = booleanApiModel.getData();
                    Log.e("getredpacket1111", "activity--" + hasSeenRedPackage);
                    if (!hasSeenRedPackage) {
                        activity.notifiDialog();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Red packet dialog that neither back nor outside taps can close. Tapping the animated image
     * opens the purse and closes the dialog; the close icon only closes it.
     */
    private void notifiDialog() {
        View dialogView = View.inflate(this, R.layout.dialog_redpacket, null);
        activeDialog = new Dialog(this, R.style.dialog);
        activeDialog.setContentView(dialogView);
        activeDialog.setCanceledOnTouchOutside(false);//设置触摸对话框外部不消失
        activeDialog.setCancelable(false);//不能取消定义返回键来关闭Dialog
        Log.e("getredpacket1111", "dialog是--" + getApplicationContext()+"--this--"+this);
        AnimationUtils animationUtils = new AnimationUtils();
        Animation translateAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_redpacket_enter);
        // setFillAfter keeps the image at the end position of the entry animation instead of
        // letting it jump back.
        translateAnim.setFillAfter(true);
        ImageView img = (ImageView) activeDialog.findViewById(R.id.img_redpacket);
        img.startAnimation(translateAnim);
        ImageView close = (ImageView) activeDialog.findViewById(R.id.cancle_redpacket);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MypurseActivity.class));
                activeDialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
            }
        });
        activeDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    private void requestPermission2() {
        // requestEach emits one Permission result for each listed permission, and each result is
        // recorded in its own field.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        )
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        switch (permission.name) {
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                isWriteExternalPermission = permission.granted;
                                break;
                            case Manifest.permission.ACCESS_COARSE_LOCATION:

                                isLocalPermission = permission.granted;
                                break;
                            // "isFirstEnter" is cleared only when camera is granted and storage
                            // was already recorded as granted, which relies on the storage result
                            // arriving first, as it is listed first. If either is denied, the flag
                            // stays true and init asks again on the next launch.
                            case Manifest.permission.CAMERA:
                                isCamera = permission.granted;
                                if (permission.granted) {
                                    isRecode = true;
                                    if (isWriteExternalPermission) {
                                        PreferenceUtils.edit().putBoolean("isFirstEnter", false).apply();
                                    }
                                } else {
                                    isRecode = false;
                                }
                                break;
                            default:
                                break;
                        }

                    }
                });
    }

    /**
     * Attached in initFragment to the parent of each custom tab view, whose tag holds that tab's
     * index.
     */
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {     //TabLayout的点击事件
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            // Tab 2 needs a login: a logged-out user is sent to login with request code 123, which
            // onActivityResult watches, and the tab is not selected.
            if (!UserHelper.isLogin() && position == 2) {
                Toast.makeText(getApplicationContext(), R.string.please_login, Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(getApplicationContext(),
                        LoginActivity.class), 123);
            } else {
                TabLayout.Tab tab1 = tabLayout.getTabAt(position);
                if (tab1 != null) {
                    tab1.select();
                }
                // The pager does not follow tab selection by itself, so both are set.
                viewPager.setCurrentItem(position);
            }

        }
    };

    private void initFragment() {
        // The adapter's count fixes the number of pages, and all of them stay alive because the
        // offscreen limit equals that count.
        adapter = new MainFragmentAdapter(getSupportFragmentManager(), this);
        // Swiping is turned off, so pages change only through tab clicks or code.
        viewPager.setScrollable(false);  //使用自定义的ViewPager，禁止滑动。
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            if (tab != null) {
                // Each custom view is built unselected; its parent view receives the index tag and
                // the shared click listener, so clicks go through mTabOnClickListener.
                tab.setCustomView(adapter.getTabView(i, false));
                if (tab.getCustomView() != null) {      //把自定义Tab的父布局设置Tag和点击事件
                    View tabView = (View) tab.getCustomView().getParent();
                    tabView.setTag(i);
                    tabView.setOnClickListener(mTabOnClickListener);
                }
            }
            tabLayout.addTab(tab, i);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Records the position being left; onTabSelected and onTabReselected do nothing.
                post = tab.getPosition();
                Log.e("onPageSelected: ", "tabLayout" + post);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A return from the login started for tab 2 with no user logged in goes back to the tab
        // the pager is showing.
        if (requestCode == 123 && !UserHelper.isLogin()) {
            // The pager did not move when tab 2 was refused, so its current item is the tab to
            // restore; getTabView is called for it with true, and that tab is selected again.
            post = viewPager.getCurrentItem();
            adapter.getTabView(post, true);
            TabLayout.Tab tab1 = tabLayout.getTabAt(post);
            if (tab1 != null) {
                tab1.select();
            }
            Log.i("onPageSelected: ", "result" + post);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the installed version name, or "" if the package lookup fails, which makes
     * isNeedUpdate return false.
     */
    public String getappVersion() {
        String versionName = "";
        try {
            versionName = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 本地版本与服务器版本比较
     */
    public boolean isNeedUpdate(String versionServer) {
        try {
            String versionLocal = getappVersion();
            // Compares the dot-separated parts as integers from left to right and stops at the
            // first difference. Server "1.2.10" against local "1.2.9" gives 10 > 9 and returns
            // true; server "1.3" against local "1.2.5" returns true at 3 > 2. If every server part
            // matches, as with "1.2" against "1.2.1", the result is false.
            if (!TextUtils.isEmpty(versionServer) && !TextUtils.isEmpty(versionLocal)) {
                String[] vsonserver = versionServer.split("\\.");
                String[] vsonlocal = versionLocal.split("\\.");
                for (int i = 0; i < vsonserver.length; i++) {
                    int vLocal = Integer.parseInt(vsonlocal[i]);
                    int vServer = Integer.parseInt(vsonserver[i]);
                    if (vLocal > vServer) {
                        return false;
                    } else if (vLocal < vServer) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // A non-numeric part, or a local version with fewer parts than the server's, throws
            // inside the loop; the exception lands here and the result is false.
            e.printStackTrace();
            LogUtils.e("比较版本号时出错");
        }
        return false;
    }

    public void Nomal_UpdateDiaLog(String renote, final String upurl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Turns each two-character backslash-n sequence in the server text into a real line break,
        // so "a\nb" as sent shows on two lines.
        String log = renote.replace("\\n", "\n");
        // Back cannot close this dialog; the "known" button closes it without downloading.
        builder.setTitle(R.string.tips)
                .setMessage(log)
                .setCancelable(false)
                .setPositiveButton(R.string.tips_update, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startUpload(upurl);
                    }
                })
                .setNegativeButton(R.string.known, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Forced form of the update dialog: it cannot be cancelled and offers only the update button.
     */
    public void Must_UpdateDiaLog(String renote, final String upurl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String log = renote.replace("\\n", "\n");
        builder.setTitle(R.string.tips)
                .setMessage(log)
                .setCancelable(false)
                .setPositiveButton(R.string.tips_update, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("onClick", "立即更新");
                        startUpload(upurl);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Downloads the package to the path from getSaveFilePath and shows progress in a dialog that
     * cannot be cancelled. When the download finishes, the file is installed only if it carries
     * this app's package name and signatures; otherwise it is deleted.
     */
    private void startUpload(String fileUrl) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(getString(R.string.downloading_version));
        progressDialog.setCancelable(false);

        String fileUplaodURL = fileUrl;
        //文件保存地址
        final String fileSaveUrl = getSaveFilePath(fileUplaodURL);

        HTTPCaller.getInstance().downloadFile(fileUplaodURL,
                fileSaveUrl, null, new ProgressUIListener() {
                    @Override
                    public void onUIProgressStart(long totalBytes) {
                        // Byte counts are cast to int, so the bar's maximum and progress are
                        // correct only for files below Integer.MAX_VALUE bytes.
                        progressDialog.setMax((int) totalBytes);
                        progressDialog.show();
                    }

                    @Override
                    public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                        progressDialog.setProgress((int) numBytes);
                    }

                    @Override
                    public void onUIProgressFinish() {
                        Toast.makeText(MainActivity.this, R.string.download_complete,
                                Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        if (isSignedAsThisApp(fileSaveUrl)) {
                            openAPK(fileSaveUrl);
                        } else {
                            LogUtils.e("安装包签名与当前应用不一致");
                            new File(fileSaveUrl).delete();
                        }
                    }
                });

    }

    /**
     * Returns false when the archive cannot be parsed, has no signatures, or names another
     * package. Otherwise it needs the same signatures in the same order as the installed app,
     * because Arrays.equals compares element by element.
     */
    private boolean isSignedAsThisApp(String filePath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 储存下载文件的路径
     */
    public static String getSaveFilePath(String url) {
        // Keeps the text after the last "/" as the file name, so "a/b/app.apk" is saved to
        // Download/app.apk under external storage. A URL without "/" gives lastIndexOf -1, and the
        // whole string is kept.
        String str2 = "";
        int pos = url.lastIndexOf("/");
        str2 = url.substring(pos + 1, url.length());
        return Environment.getExternalStorageDirectory() + "/Download/" + str2;
    }

    /**
     * 安装apk
     */
    private void openAPK(String filePath) {
        File file = new File(filePath);
        // 跳转到新版本
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkurl = null;
        // Both branches build a content URI through the FileProvider, whose authority must match
        // the one it is declared with. Only on Android N and later is read permission granted to
        // the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkurl = FileProvider.getUriForFile(this, "cn.calrivel.app.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkurl = FileProvider.getUriForFile(this, "cn.calrivel.app.fileprovider", file);
        }
        intent.setDataAndType(apkurl, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


}
