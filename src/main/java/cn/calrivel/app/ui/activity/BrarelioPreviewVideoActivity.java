/*
 * Plays one picked video full screen in a looping MediaPlayer on a SurfaceView and returns the
 * picker's selection to the caller. onCreate reads the selection from the intent bundle and the
 * media location from "urlOrPath", then sets the data source. Preparing waits until the surface
 * exists, and playback starts when preparing completes. Video size reports and configuration
 * changes resize the surface to keep the aspect ratio. The back and delete buttons both send the
 * selection back through sendBackResult, with delete first dropping an item, and a tap on the
 * layout slides the top toolbar out or in.
 */
package cn.calrivel.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calrivel.app.R;

import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BrarelioPreviewVideoActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "Eyes3dPreviewVideoActivity";
    private Button mBackBtn;
    private TextView mDelBtn;
    private RelativeLayout mTopToolbar;
    /**
     * True while the toolbar is slid up out of view; flipped on every tap of the layout.
     */
    private boolean mIsToolbarHide = false;
    private RelativeLayout mLayout;
    private SurfaceView mSView;
    private MediaPlayer mMediaPlayer;
    /**
     * Guards prepareAsync so that a surface recreated later does not prepare the player a second
     * time.
     */
    private boolean mPrepareCalled = false;
    List<Item> mSelected;
    @Override
    protected  void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window feature request below must come before setContentView, which runs only after
        // the selection is read.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //  隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        // The selection arrives in the "extra_default_bundle" bundle under "state_selection";
        // sendBackResult returns this same list.
        mSelected = bundle.getParcelableArrayList("state_selection");
        setContentView(R.layout.preview_video_layout);
        mBackBtn = (Button) findViewById(R.id.video_backbtn);
        mBackBtn.setOnClickListener(this);
        mDelBtn = (TextView) findViewById(R.id.button_del_video);
        mDelBtn.setOnClickListener(this);
        mSView = (SurfaceView) findViewById(R.id.preview_surface);
        mTopToolbar = (RelativeLayout) findViewById(R.id.title_toolbar);
        mLayout = (RelativeLayout) findViewById(R.id.layout);
        mLayout.setOnClickListener(this);
        String url = getIntent().getStringExtra("urlOrPath");
        // The data source is set here, while prepareAsync waits for the surface callback.
        mMediaPlayer = new MediaPlayer();
        try {
           Uri uri = Uri.parse(url);
            // If setting the source fails, the player is released and the screen closes.
            mMediaPlayer.setDataSource(getApplicationContext(), uri);
        } catch (IOException e) {
            Log.e(TAG, "PreviewVideo onCreate e " + e);
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = null;
            finish();
            return;
        }
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        // Looping restarts the video at its end until the screen closes.
        mMediaPlayer.setLooping(true);
        mSView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Each new surface is attached as the display, including one recreated later.
                mMediaPlayer.setDisplay(holder);
                // Prepares only once, when the first surface exists, since the display must be set
                // first; start follows in onPrepared.
                if (!mPrepareCalled) {
                    mPrepareCalled = true;
                    mMediaPlayer.prepareAsync();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        // Video dimensions are known only after preparing, so resizing waits for this callback.
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                Log.i(TAG, "onVideoSizeChanged: 触发 width=" + width + "height=" + height);
                changeVideoSize();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.video_backbtn) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            sendBackResult();
            finish();
        } else if (id == R.id.button_del_video) {
            // Removes the first selected item, so the caller receives the selection without it.
            mSelected.remove(0);
            sendBackResult();
            finish();
        } else if (id == R.id.layout) {
            // With a 120 px toolbar, the first tap moves it by -120 to slide it up, and the next
            // tap moves it by +120 to bring it back.
            if (mIsToolbarHide) {
                mTopToolbar
                        .animate()
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .translationYBy(mTopToolbar.getMeasuredHeight())
                        .start();
            } else {
                mTopToolbar
                        .animate()
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .translationYBy(-mTopToolbar.getMeasuredHeight())
                        .start();
            }
            mIsToolbarHide = !mIsToolbarHide;
        }
    }

    /**
     * Returns the selection three ways: the items under "itemlist", their content URIs, and the
     * file paths PathUtils resolves from those URIs. A null selection gives two empty lists.
     */
    protected void sendBackResult() {
        Intent result = new Intent();
        ArrayList<Uri> selectedUris = new ArrayList<Uri>();
        ArrayList<String> selectedPaths = new ArrayList<String>();
        if (mSelected != null) {
            for(Item item : mSelected) {
                selectedUris.add(item.getContentUri());
                selectedPaths.add(PathUtils.getPath(this, item.getContentUri()));
            }
        }
        result.putParcelableArrayListExtra("itemlist", (ArrayList<? extends Parcelable>) mSelected);
        result.putParcelableArrayListExtra("extra_result_selection", selectedUris);
        result.putStringArrayListExtra("extra_result_selection_path", selectedPaths);
        setResult(RESULT_OK, result);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player only if it still exists; it is null when setting the data
        // source failed.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Sizes the surface from screen size and video size, fitting the screen and keeping the video's ratio.
     */
    public void changeVideoSize() {
        int videoWidth = mMediaPlayer.getVideoWidth();
        int videoHeight = mMediaPlayer.getVideoHeight();

        //根据视频的属性调整播放比例，避免出现比例不协调，画面拉伸等现象
        int  surfaceWidth = getResources().getDisplayMetrics().widthPixels;
        int    surfaceHeight = getResources().getDisplayMetrics().heightPixels;
        Log.i(TAG, "changeVideoSize: deviceHeight=" + surfaceHeight + "deviceWidth=" + surfaceWidth);
        // Compares the two width-to-height ratios by cross multiplication in long, which avoids
        // division and int overflow. A 1080x1920 screen and a 1920x1080 video give 3,686,400 >
        // 1,166,400, so the height becomes 1080 * 1080 / 1920 = 607.
        if ((long) videoWidth * surfaceHeight > (long) videoHeight * surfaceWidth) {
            // Video wider than the screen: full width, height from the video ratio.
            surfaceHeight = (int) ((float) surfaceWidth * videoHeight / videoWidth);
        } else {
            // Video narrower than the screen: full height, width from the video ratio.
            surfaceWidth = (int) ((float) surfaceHeight * videoWidth / videoHeight);
        }

        // The cast assumes the surface sits in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSView.getLayoutParams();
        layoutParams.width =surfaceWidth ;
        layoutParams.height =surfaceHeight ;
        mSView.setLayoutParams(layoutParams);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width and height change with rotation, so the surface is sized again.
        changeVideoSize();
    }
}
