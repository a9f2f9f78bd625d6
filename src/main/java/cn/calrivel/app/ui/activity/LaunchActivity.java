/*
 * Shows the splash screen, then moves on to MainActivity after a three-tick countdown or a tap.
 * init reads the device IDs, registers the OpenInstall wake-up listener and, once per stored
 * preference, the install listener, then asks for storage permission. Only with that permission
 * granted does initLaunch fetch the boot page and show a video, an image or the bundled launchpic
 * drawable. Every path posts the same runnable on handler, and launchNextActivity removes it
 * before starting MainActivity so a pending tick cannot start it a second time.
 */
package cn.calrivel.app.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.BrarelioApplication;
import cn.calrivel.app.R;
import cn.calrivel.app.api.BootPageServices;
import cn.calrivel.app.bean.BootPage;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.video.VideoDetailsActivity;
import cn.calrivel.app.utils.DevicesUtil;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;

/**
 *  启动页
 *
 */
public class LaunchActivity extends BaseActivity {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.operation_count_down)
    TextView operationCountDown;
    @BindView(R.id.video)
    VideoView video;
    /**
     * Ticks left on the countdown. With delayMillis of 1000 the label goes skip3, skip2, skip1,
     * and the third tick, about three seconds after posting, reaches 0 and leaves the screen.
     */
    private int count = 3;
    private long delayMillis = 1000L;
    private Handler handler = new Handler();
    /**
     * 倒计时
     */
    private Runnable runnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            count--;
            if (count > 0) {
                // LaunchActivity_ViewBinding.unbind can null this field, so a late tick must check
                // it before touching the view.
                if (operationCountDown != null) {
                    operationCountDown.setText(getString(R.string.skip) + count);
                }
                Log.e("handleMessage:runnable ", "" + count);
                handler.postDelayed(this, delayMillis);
            } else {
                if (operationCountDown != null) {
                    operationCountDown.setText(R.string.web_page_jumping);
                }
                launchNextActivity();
                finish();
            }
            Log.e("runcount","--" + count);

        }
    };
    /**
     * Read in init and sent with the boot page request and with both OpenInstall listeners'
     * addDevice calls.
     */
    String ANDROID_ID;
    /**
     * chid holds the value from the latest wake-up data and is written by WakeUpListener;
     * instalchid holds the value from the install data and is written by InstallListener.
     */
    String chid;
    String instalchid;
    private String ANDROID_ODID;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_launch;
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }

    /**
     * Removing the callback first keeps a queued tick from calling this method again after a tap
     * or the skip label has already started MainActivity.
     */
    private void launchNextActivity() {
        if (handler != null)
            handler.removeCallbacks(runnable);
        startActivity(MainActivity.class);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the runnable cannot start MainActivity after this activity is
        // gone.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
        wakeUpAdapter = null;

    }

    @Override
    protected void init() {
        // Shows the starting value, skip3, before the first tick.
        operationCountDown.setText(getString(R.string.skip) + count);

        // ANDROID_ID must be set before requestSDpermission. When the permission is already held,
        // initLaunch runs at once and sends ANDROID_ID with the boot page request.
        ANDROID_ID = getAndroidID();
        ANDROID_ODID = getAndroidOAID();
        requestSDpermission();
        //注册拉起监听
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);

        SharedPreferences preferences= getSharedPreferences("openinstalldemo", Context.MODE_PRIVATE);
        Log.e("AndroidID","设备ID="+ANDROID_ID);
        Log.e("ANDROID_ODID","设备ODID="+ DevicesUtil.getOaid());


        /**
         * 安装
         */
        boolean load = preferences.getBoolean("needInstall",true);
        // needInstall defaults to true and is switched off straight after the install listener is
        // registered. getInstall is therefore asked for only on the first launch with this
        // preference file, whether or not the callback ever arrives.
        if (load) {
            //获取安装配置
            OpenInstall.getInstall(new InstallListener(this));
            preferences.edit().putBoolean("needInstall",false).apply();
        }

        Log.e("getredpacket1111","launch--init");

        ((BrarelioApplication) getApplicationContext()).setStarted(false);
        setIslaunch(true);
    }
    /**
     *运行时拉起监听
     */
    AppWakeUpAdapter wakeUpAdapter=new WakeUpListener(this);
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this running activity is also checked for wake-up data, with
        // the same listener that init uses.
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }





    /**
     * Plays the boot page video when there is one, otherwise shows the image, and starts the
     * countdown either way. A tap starts MainActivity before the target, so the target opens on
     * top of MainActivity while this activity finishes.
     */
    private void startLaunch(BootPage data) {
        operationCountDown.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(data.getVideo())) {
            //视频
            image.setVisibility(View.GONE);
            Log.e("startLaunch", "测试版视频");
            // Video tap opens MainActivity first; type 1 or 2 then opens the URL in a web view,
            // type 3 opens video details with targetId, and any other type stays on the main screen.
            video.setOnClickListener(v -> {
                launchNextActivity();
                switch (data.getType()) {
                    case 1:
                    case 2:
                        WebViewActivity.start(this, data.getUrl());
                        break;
                    case 3:
                        startActivity(VideoDetailsActivity.class,
                                new Intent().putExtra("videoId", data.getTargetId()));
                        break;
                    default:
                        break;
                }
                finish();
            });
            video.setVisibility(View.VISIBLE);
            initVideoPath(data.getVideo());
            //倒计时
            handler.postDelayed(runnable, delayMillis);
        } else {
            //启动页
            Log.e("startLaunch", "正式版图片");
            image.setVisibility(View.VISIBLE);
            video.setVisibility(View.GONE);
            // The image tap routes by type exactly as the video tap above does.
            image.setOnClickListener(view -> {
                launchNextActivity();
                switch (data.getType()) {
                    case 1:
                    case 2:
                        WebViewActivity.start(this, data.getUrl());
                        break;
                    case 3:
                        startActivity(VideoDetailsActivity.class,
                                new Intent().putExtra("videoId", data.getTargetId()));
                        break;
                    default:
                        break;
                }
                finish();
            });
            GlideUtils.displayImage(data.getImage(), image);
            // After GlideUtils has shown the image, this second Glide request loads it again with
            // launchpic as placeholder and error image. It caches all variants on disk and shows a
            // thumbnail at one tenth of the size first.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.launchpic)
                    .error(R.drawable.launchpic);
            Glide.with(image.getContext().getApplicationContext()).load(data.getImage()).thumbnail(0.1f).apply(requestOptions).into(image);
            //倒计时
            handler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * 请求SD卡读写权限
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1, the one used by requestSDpermission, is handled. Without the grant
        // the boot page is never loaded and the activity closes.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initLaunch();
                } else {
                    ToastUtils.showT(this, getString(R.string.deny_permission));
                    finish();
                }
                break;
        }

    }

    /**
     * Requests boot pages and uses only the first record. An empty list, an unsuccessful response
     * and a failed request each show launchpic, make the skip label visible and post the same
     * countdown, so every outcome ends in the countdown.
     */
    private void initLaunch() {
        doHttp(BootPageServices.class)
                .getlaunchAds(1, 10, ANDROID_ID)
                .compose(IoMainTransformer.create(this))
                .subscribe(pages -> {
                            if (pages.isSuccess()) {
                                BootPage data = new BootPage();
                                if (pages.getData().getRecords().size() == 0) {
                                    image.setVisibility(View.VISIBLE);
                                    image.setImageDrawable(getDrawable(R.drawable.launchpic));
                                    operationCountDown.setVisibility(View.VISIBLE);
                                    handler.postDelayed(runnable, delayMillis);
                                    Log.e("initLaunch", "请求成功没数据启动页");
                                } else {
                                    data = pages.getData().getRecords().get(0);
                                    Log.e("initLaunch", "请求成功有数据启动页chid是"+chid);
                                    startLaunch(data);
                                }
                            } else {
                                image.setVisibility(View.VISIBLE);
                                image.setImageDrawable(getDrawable(R.drawable.launchpic));
                                Log.e("initLaunch", "没请求成功启动页");
                                operationCountDown.setVisibility(View.VISIBLE);
                                handler.postDelayed(runnable, delayMillis);
                            }

                        },
                        throwable -> {
                            image.setVisibility(View.VISIBLE);
                            image.setImageDrawable(getDrawable(R.drawable.launchpic));
                            Log.e("initLaunch", "没请求成功启动页");
                            operationCountDown.setVisibility(View.VISIBLE);
                            handler.postDelayed(runnable, delayMillis);
                        });
    }

    @Override
    protected void onResume() {
        Log.e("getredpacket1111","launch启动页");
        super.onResume();
    }

    private void initVideoPath(String url) {
        video.setVideoPath(url);
        video.start();
    }

    private void requestSDpermission() {
        // With the permission held, initLaunch runs now. Otherwise it waits for
        // onRequestPermissionsResult with request code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            initLaunch();
        }

    }

    /**
     * The skip label ends the countdown early and goes straight to MainActivity.
     */
    @OnClick(R.id.operation_count_down)
    public void onViewClicked() {
        if (handler != null)
            handler.removeCallbacks(runnable);
        launchNextActivity();
        finish();
    }
}
