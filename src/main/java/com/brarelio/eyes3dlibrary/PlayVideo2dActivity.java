/*
 * Plays one video full screen by drawing MediaPlayer frames through an OpenGL ES 2.0 external
 * texture onto a GLSurfaceView, with touch gestures for volume, brightness and seeking. onCreate
 * builds the views, points a MediaPlayer at the intent's path and hands it to the inner renderer.
 * The renderer makes a SurfaceTexture the player's output, calls prepareAsync on the first surface
 * change, and reports readiness through VideoPlayCallListener. The activity then sets the
 * duration, seeks to the start position and runs a 500 ms progress loop on its Handler. Lifecycle
 * and back actions pause or resume the player and return the position as the "recordtime" result.
 */
package com.brarelio.eyes3dlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.FloatBuffer;
import java.util.Timer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as click listener for the play and back buttons and as the renderer's prepared callback;
 * the GL view's touch listener and the Handler are held in fields.
 */
public class PlayVideo2dActivity extends Activity implements View.OnClickListener, VideoPlayCallListener {


    /**
     * moveType takes one of these four values; each touch-down resets it to TYPE_NONE, and the
     * first move with both offsets nonzero may fix it for the rest of the gesture.
     */
    static final int LIGHT_TYPE = 1; //调整亮度
    static final int VOICE_TYPE = 0;//调整声音
    static final int FAST_TYPE = 2;//快进快退
    static final int TYPE_NONE = -1;//未确定移动类型
    static final int Five_Minutes = 300000;
    static final int FIRST_DISPLAY_TITLEBOTTON_TIME = 8000;//第一次显示操作区域 top ,bottom
    /**
     * mCurrentStatus starts at 0, which matches none of these; STATUS_PAUSE and STATUS_NONE share
     * the value 1, so any test against STATUS_NONE also holds after a pause.
     */
    static final int STATUS_NONE = 1;
    static final int STATUS_PLAYING = 2;
    static final int STATUS_PAUSE = 1;

    /**
     * Raw screen brightness on the 0–255 scale, either read from settings in onCreate or last
     * applied by a brightness drag.
     */
    int lightint;

    private GLSurfaceView mGlSurfaceView;
    private TextView mTitle;//视频标题
    private TextView mTotaltime;//总时间
    private TextView mCurrentTime;//当前时间
    private SeekBar mSeekBar;//拖动条
    private ImageView mPlayPauseBtn;//播放暂停按钮
    private Button mBackBtn;//退出
    private Button mChangeImageButton;
    private Timer mTimer;

    RelativeLayout mTitleLayout;//标题栏
    RelativeLayout mBottomLayout;//底部栏
    //调整声音和亮度
    RelativeLayout mVoiceLightLayout;
    private ImageView mVoiceLightImg;
    private TextView mVoiceLightName;
    private TextView mVoiceLightValue;
    //快进or快退
    RelativeLayout mProgresFastLayout;
    private TextView mFastText;
    private ImageView mFastImg;
    ProgressBar mProgressBar;//加载
    private int maxVolume;
    private int mCurrentVolume;
    /**
     * Set in preparedInit from the player; stays 0 until then, so formatTime shows 00:00:00 for
     * the total before preparation.
     */
    int mDuration;  // 总播放时间
    private float startX, startY;
    private int moveType;//声音亮度，快进快退类型
    private int mScreenHeight;
    private int mScreenWidth;
    private boolean isSeekbarChaning;
    long mFrameTime = 0;
    private MediaPlayer mMediaPlayer;


    /**
     * Brightness level from 0 to 10 at the start of a drag; mNewlight holds the level reached
     * during the drag and is copied back on ACTION_UP.
     */
    int mCurrentLight;
    int mNewlight;
    private AudioManager mAudioManager;
    /**
     * Playback position in ms taken at touch-down; horizontal drags add whole seconds to this base
     * rather than to the live position.
     */
    private int mCurrentPostion;
    private Boolean flag = false;
    Play2DRender mGlMediaplayerRender;

    /**
     * Once set to 1 by onPause it is never reset, so every later onResume takes the resume branch.
     */
    private int isOnpause = 0;// 是否经历过onPause
    /**
     * True between onPause and onResume; the renderer's prepared callback reads it to decide
     * whether to start playback right away.
     */
    private boolean mPaused = false;

    private boolean isFirstDisplay = true;//第一次显示操作区域
    /**
     * Position in ms that preparedInit seeks to: the saved-state value if nonzero, otherwise the
     * intent's "recordtime" extra (default 0).
     */
    private int mRecordTime = 0;
    /**
     * Remembers whether playback should run; onPause sets STATUS_PLAYING if the player was playing
     * so onResume can restart it.
     */
    private int mCurrentStatus = 0;
    private MediaPlayer mPlayer;

    private int mSaveRecordTime = 0;//保存当前播放记录时间
    private Boolean rendererSet;

    /**
     * The handler message code for hiding the bars.
     */
    private static final int TITLEBOTTOM_GONE = 0;
    /**
     * The order matters: window flags and the no-title feature come first, then the layout, then
     * the player, and only then the renderer, which needs the player.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView, which happens inside
        // initLayout below.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//常亮
        // A nonzero saved position from an earlier instance overrides the intent's start time in
        // initMediaPlayer.
        if (savedInstanceState != null) {
            mSaveRecordTime = savedInstanceState.getInt("record_time");

        }
        Log.i("BRARELIO", "onCreate mSaveRecordTime=" + mSaveRecordTime);
        // initLayout must run before initMediaPlayer, because initMediaPlayer writes the video
        // name into mTitle.
        initLayout();
        initMediaPlayer();
        mGlSurfaceView = (GLSurfaceView)findViewById(R.id.surface_view);
        // The GL ES version has to be set before setRenderer, because setRenderer starts the
        // render thread.
        mGlSurfaceView.setEGLContextClientVersion(2);
        // The renderer constructor registers itself as the player's video-size listener, so the
        // player must already exist here.
        mGlMediaplayerRender = new Play2DRender(this, mMediaPlayer);
        mGlSurfaceView.setRenderer(mGlMediaplayerRender);
        mGlMediaplayerRender.setMoviePlayerCallLister(this);
        mGlSurfaceView.setOnTouchListener(mGlSurfaceViewListener);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取系统最大音量
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;

        // Maps 0–255 brightness to a level from 0 to 10: values up to 4 give 0; otherwise (value −
        // 4) / 25 rounded half up. For example, 129 gives 125/25 = 5.0, so level 5, and 255 gives
        // 251/25 = 10.04, so level 10.
        lightint = getScreenBrightness();// 获取当前亮度的值
        if (lightint <= 4) {
            mCurrentLight = 0;
        } else {
            lightint = lightint - 4;
            float a = lightint / 25.0f;
            mCurrentLight = Integer.valueOf(new BigDecimal(String.valueOf(a))
                    .setScale(0, BigDecimal.ROUND_HALF_UP).toString());
        }
        // Starting mNewlight at the current level means a tap with no brightness drag copies back
        // the same level on ACTION_UP.
        mNewlight = mCurrentLight;
    }

    /**
     * 初始化UI界面
     */
    private void initLayout() {
        // Looks up every view and wires the click and seek-bar listeners; the fields set here are
        // used by all later UI code.
        setContentView(R.layout.play_video_layout);
        mTitleLayout = (RelativeLayout)findViewById(R.id.movie_titlerela);
        mBottomLayout = (RelativeLayout)findViewById(R.id.movie_bottomrela);
        mProgressBar = (ProgressBar)findViewById(R.id.movie_pb);
        mChangeImageButton = (Button)findViewById(R.id.change_image);
        mChangeImageButton.setOnClickListener(this);
        mChangeImageButton.setVisibility(View.GONE);
        mPlayPauseBtn = (ImageView)findViewById(R.id.movie_playbtn);
        mPlayPauseBtn.setOnClickListener(this);

        mBackBtn = (Button)findViewById(R.id.movie_backbtn);
        mBackBtn.setOnClickListener(this);
        mCurrentTime = (TextView)findViewById(R.id.movie_currenttimetv);
        mTotaltime = (TextView)findViewById(R.id.movie_totaltimetv);
        mTitle = (TextView)findViewById(R.id.movie_nametv);
        mVoiceLightLayout = (RelativeLayout)findViewById(R.id.voicedia_rela);
        mVoiceLightImg = (ImageView)findViewById(R.id.voicedia_imgiv);
        mVoiceLightName = (TextView)findViewById(R.id.voicedia_nametv);
        mVoiceLightValue = (TextView)findViewById(R.id.voicedia_valuetv);
        mProgresFastLayout = (RelativeLayout)findViewById(R.id.progress_fast);
        mFastText = (TextView)findViewById(R.id.fast_time_text);
        mFastImg = (ImageView) findViewById(R.id.fast_imgiv);
        mSeekBar = (SeekBar)findViewById(R.id.movie_seekbar);
        // Progress is in milliseconds because preparedInit sets the bar's max to the duration, so
        // it can be passed to seekTo unchanged.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also runs when updateThread or a swipe sets the progress in code, so the
                // current-time label follows both playback and dragging.
                mCurrentTime.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning = false;
                // Seeking happens once, when the user lets go, rather than on every progress
                // change during the drag.
                mMediaPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * 初始化播放器
     */
    private void initMediaPlayer() {

        // Reads "urlOrPath", "playName" and "recordtime" from the launching intent and sets the
        // player's data source; preparation is left to the renderer.
        Intent intent = getIntent();
        String mPlayerPath = intent.getStringExtra("urlOrPath");
        Log.i("BRARELIO","------------urlOrPath = " + mPlayerPath);
        String playName = intent.getStringExtra("playName");
        mTitle.setText(playName);
        if (mSaveRecordTime == 0) {
            mRecordTime = intent.getIntExtra("recordtime", 0);
        } else {
            mRecordTime = mSaveRecordTime;
        }
        //播放uri
        mMediaPlayer = new MediaPlayer();
        try {
            // Paths that contain a network, content or resource scheme, or "/storage/", go through
            // a Uri; any other string is opened as an asset name.
            if(mPlayerPath.contains("https://") || mPlayerPath.contains("http://")
                    || mPlayerPath.contains("content://") || mPlayerPath.contains("/storage/") || mPlayerPath.contains("android.resource:") ){
                Uri uri = Uri.parse(mPlayerPath);
                mMediaPlayer.setDataSource(getApplicationContext(), uri);
            }else {
                //读取assets文件 fd
                AssetFileDescriptor fd =getApplicationContext().getAssets().openFd(mPlayerPath);
                // The start offset and length are passed because an asset descriptor can point
                // into a larger packed file; the descriptor is closed once the player has been
                // given it.
                mMediaPlayer.setDataSource(fd.getFileDescriptor(),fd.getStartOffset(),fd.getLength());
                fd.close();
            }
        } catch (IOException e) {
            Log.e("BRARELIO","initMediaPlayer e " + e);
            e.printStackTrace();
            // If the source cannot be opened, the activity is finished, but the rest of this
            // method still runs and sets the stream type and listener.
            finish();
        }


        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // When playback reaches the end, the result reports position 0, so the caller starts from
        // the beginning next time.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                Intent mIntentReturn = new Intent();
                mIntentReturn.putExtra("recordtime", 0);
                setResult(RESULT_OK, mIntentReturn);
                finish();
            }
        });
    }
    /**
     * 设置当前屏幕亮度值 0--255，并使之生效
     *
     * @param activity
     * @param light
     * @param brightness
     */

    private void setLight(Activity activity, int light,int brightness) {
        // Shows the brightness panel and changes only this window's brightness, not the system
        // setting: a 0–255 value is scaled to a 0–1 fraction, so 250 becomes about 0.98.
        mVoiceLightLayout.setVisibility(View.VISIBLE);
        mVoiceLightImg.setImageResource(R.mipmap.lighticon);
        mVoiceLightName.setText("亮度");
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        float tmpFloat = Float.valueOf(brightness) * (1 / 255.0F);
        lp.screenBrightness = tmpFloat;
        activity.getWindow().setAttributes(lp);
        mVoiceLightValue.setText("" + light);
    }

    /**
     * 获得当前屏幕亮度值 0--255
     */
    private int getScreenBrightness() {

        // Falls back to full brightness (255) if the setting cannot be read.
        int screenBrightness = 255;
        try {
            screenBrightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);// 获取亮度的数值
        } catch (Exception e) {
        }
        return screenBrightness;
    }

    /**
     * 调整系统声音
     * @param index
     * @param flag
     */
    private void updateVoice(int index, boolean flag ) {
        // Shows the volume panel and sets the music stream volume without system UI (flags 0).
        mVoiceLightLayout.setVisibility(View.VISIBLE);
        mVoiceLightImg.setImageResource(R.mipmap.voiceicon);
        mVoiceLightName.setText("音量");

        // A true flag mutes the stream and leaves the value text unchanged; every call in this
        // class passes false.
        if( flag ) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } else {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0); // 更改系统音量
            mVoiceLightValue.setText("" + index);
        }

    }

    /**
     * Handles gestures on the video: a tap toggles the bars, and a one-finger drag becomes a
     * volume, brightness or seek gesture depending on its first direction.
     */
    View.OnTouchListener mGlSurfaceViewListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The bars toggle only while the player is playing or the status equals 1
                    // (none or paused); other taps only record the start point.
                    if (mMediaPlayer.isPlaying() || mCurrentStatus == STATUS_NONE) {
                        // A tap hides bars that are shown and shows bars that are hidden.
                        if (mTitleLayout.getVisibility() == View.VISIBLE) {
                            titleBottomView(false);
                        } else {
                            titleBottomView(true);
                        }
                    }
                    startY = event.getY();// 获取触摸事件初始位置的Y坐标
                    // Volume and position are captured here so each move computes its offset from
                    // the touch-down state, not from the last move.
                    mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
                    startX = event.getX();
                    mCurrentPostion = mMediaPlayer.getCurrentPosition();// 当前播放位置
                    moveType = TYPE_NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float distanceY, distanceX;// Y轴距离，X轴距离
                    // A second finger hides the volume/brightness panel and ends handling for that
                    // event.
                    if (event.getPointerCount() == 1) {
                        distanceY = event.getY() - startY;
                        distanceX = event.getX() - startX;
                    } else {
                        mVoiceLightLayout.setVisibility(View.GONE);
                        return true;
                    }
                    // The type is chosen once, on the first move where both offsets are nonzero. A
                    // mostly horizontal move becomes a seek, but only while playing or in status
                    // 1. A vertical move starting left of the midpoint becomes brightness and one
                    // right of it becomes volume. A start exactly on the midpoint leaves the type
                    // unset.
                    if ((moveType == TYPE_NONE) && !(distanceX == 0) && !(distanceY == 0)) {
                        // 根据坐标的趋势，判断移动的类型
                        if (Math.abs(distanceX) > Math.abs(distanceY)) {
                            if (mMediaPlayer.isPlaying() || mCurrentStatus == STATUS_NONE) {
                                moveType = FAST_TYPE;
                            }
                        } else if (startX < mScreenHeight / 2) {
                            moveType = LIGHT_TYPE;
                        } else if (startX > mScreenHeight / 2) {
                            moveType = VOICE_TYPE;
                        }
                    }
                    // Vertical distance is scaled to volume steps. For example, with mScreenWidth
                    // 1080 and maxVolume 15, an upward drag of 144 px gives a = −144/1080 × 15 =
                    // −2, so two steps up; moves under one step are ignored.
                    float a = distanceY / mScreenWidth * maxVolume;
                    if (a < 0) {// 向上滑动时，声音或者屏幕变大
                        // Adds the step count to the volume read at touch-down and clamps the
                        // result to 0..maxVolume before applying it.
                        if ((moveType == VOICE_TYPE) && (Math.abs(a) >= 1)) {
                            int index = (int) Math.abs(a);
                            index = mCurrentVolume + index;
                            if( index >= maxVolume ) {
                                index = maxVolume;
                                updateVoice( index, false);
                            } else if ( index <= 0) {
                                index = 0;
                                updateVoice( index, false);
                            } else {
                                updateVoice( index, false);
                            }
                        } else if ((moveType == LIGHT_TYPE) && (Math.abs(a) >= 1)) {
                            // Raises the level and turns it back into 0–255 brightness: level n
                            // gives n × 25, level 10 is fixed at 250, and level 0 gives 4. For
                            // example, level 3 plus a = −2 gives level 5 and brightness 125.
                            mNewlight = mCurrentLight + (int) Math.abs(a);
                            if (mNewlight >= 10) {
                                mNewlight = 10;
                                lightint = 250;
                                setLight(PlayVideo2dActivity.this,10, lightint);
                            } else if (mNewlight < 10 && mNewlight > 0) {
                                lightint = mNewlight * 25;
                                setLight(PlayVideo2dActivity.this,mNewlight, lightint);
                            } else if (mNewlight == 0) {
                                lightint = 4;
                                setLight(PlayVideo2dActivity.this,mNewlight, lightint);
                            }
                        }
                    } else if (a > 0) {// 向下滑动时，声音或者屏幕变小
                        // Downward drags subtract the step count from the touch-down volume, with
                        // the same clamp to 0..maxVolume.
                        if ((moveType == VOICE_TYPE) && (Math.abs(a) >= 1)) {
                            int index = (int) Math.abs(a);
                            index = mCurrentVolume - index;
                            if( index >= maxVolume ) {
                                index = maxVolume;
                                updateVoice( index, false);
                            } else if ( index <= 0) {
                                index = 0;
                                updateVoice( index, false);
                            } else {
                                updateVoice( index, false);
                            }
                        } else if ((moveType == LIGHT_TYPE) && (Math.abs(a) >= 1)) {
                            // Below level 0 the level stops at 0, applied as 4.
                            mNewlight = mCurrentLight - (int) Math.abs(a);
                            // Levels from 1 to 10 become n × 25 brightness; level 8 minus 3 steps
                            // gives level 5, or 125.
                            if (mNewlight <= 10 && mNewlight > 0) {
                                lightint = mNewlight * 25;
                                setLight(PlayVideo2dActivity.this, mNewlight,lightint);
                            } else if (mNewlight <= 0) {
                                mNewlight = 0;
                                lightint = 4;
                                setLight(PlayVideo2dActivity.this,mNewlight, lightint);
                            }
                        }
                    }
                    // Seek drags only update the preview panel here; the actual seek happens on
                    // ACTION_UP.
                    if (moveType == FAST_TYPE) {
                        //每滑动50像素对应1秒
                        if (Math.abs(distanceX) > 50) {
                            // Whole 50 px steps, truncated toward zero, become seconds. For
                            // example, +175 px gives 3 steps, so +3000 ms, and −120 px gives −2,
                            // so −2000 ms. The previewed time is kept at 0 or above.
                            int index = (int) (distanceX / 50);
                            int current = mCurrentPostion + index * 1000;
                            if (current < 0) {
                                current = 0;
                            }
                            updateProgresFast(current, distanceX > 0);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // Hides both overlay panels whatever the gesture was.
                    mVoiceLightLayout.setVisibility(View.GONE);
                    // Keeps the brightness level as the new base for the next gesture.
                    mCurrentLight = mNewlight;
                    mProgresFastLayout.setVisibility(View.GONE);
                    // Recomputes the same 50 px-per-second offset from the final finger position,
                    // seeks the player and moves the seek bar to match.
                    if (moveType == FAST_TYPE) {
                        distanceX = event.getX() - startX;
                        if (Math.abs(distanceX) > 50) {
                            int index = (int) (distanceX / 50);
                            mMediaPlayer.seekTo(mCurrentPostion + index * 1000);
                            mSeekBar.setProgress(mCurrentPostion + index * 1000);
                        }
                    }
                    return true;
            }
            return true;
        }

    };

    /**
     * 处理消息
     */
    Handler handler = new Handler() {
        // The only message handled hides the title and bottom bars; it is sent with an 8 s delay
        // when the bars are shown.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TITLEBOTTOM_GONE) {
                titleBottomView(false);
            }
        }
    };

    /**
     * 更新视频进度TextView Runnable
     */
    Runnable updateThread = new Runnable() {
        // Progress loop: while the player is playing, it updates the seek bar and posts itself
        // again every 500 ms. Once the player stops, is paused or is released, it stops posting
        // until something posts it again.
        @Override
        public void run() {
            if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
                return;
            }
            // Skips the update when a nonzero start position exactly equals the current position.
            if( mRecordTime == 0 || mRecordTime != mMediaPlayer.getCurrentPosition() ) {
                mSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
            }

            // The first tick shows the bottom bar and schedules both bars to hide after
            // FIRST_DISPLAY_TITLEBOTTON_TIME; the flag makes this happen only once.
            if (isFirstDisplay) {
                mBottomLayout.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(TITLEBOTTOM_GONE, FIRST_DISPLAY_TITLEBOTTON_TIME);

                isFirstDisplay = false;
            }
            handler.postDelayed(updateThread, 500);
        }
    };

    /**
     * 显示或隐藏标题栏 底部框
     *
     * @param flag false 隐藏 true 显示.
     */
    private void titleBottomView(boolean flag) {
        // Showing the bars cancels any pending hide and schedules a new one 8 s later, so each tap
        // restarts the timer; it also posts the progress loop so the time text is fresh.
        if (flag) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            handler.removeMessages(TITLEBOTTOM_GONE);
            handler.post(updateThread);
            handler.sendEmptyMessageDelayed(TITLEBOTTOM_GONE, FIRST_DISPLAY_TITLEBOTTON_TIME);
        } else {
            mTitleLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 退出、暂停、播放
     */
    @Override
    public void onClick(View arg0) {
        Intent mIntentReturn;
        // The back button pauses playback, asks for portrait, and returns the current position as
        // "recordtime" before finishing.
        int id = arg0.getId();
        if (id == R.id.movie_backbtn) {
            if( mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }

            //切换回竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.i("jdoe", "movie_backbtn---------------");
            mIntentReturn = new Intent();
            // The player can still be queried here because it is released only in onDestroy, after
            // finish.
            mIntentReturn.putExtra("recordtime", mMediaPlayer.getCurrentPosition());
            setResult(RESULT_OK, mIntentReturn);
            finish();
        } else if (id == R.id.movie_playbtn) {
            playMethod();
        }
    }

    /**
     * 播放暂停
     */
    private void playMethod() {
        // Toggles between play and pause and keeps the button icon, the progress loop and
        // mCurrentStatus in step with the player.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mPlayPauseBtn.setImageResource(R.mipmap.whiteplaybtn1);
            handler.removeCallbacks(updateThread);
            mCurrentStatus = STATUS_PAUSE;
        } else {
            mMediaPlayer.start();
            mPlayPauseBtn.setImageResource(R.mipmap.whitepausebtn1);
            handler.post(updateThread);
            mCurrentStatus = STATUS_PLAYING;
        }

    }

    @Override
    protected void onResume() {
        // The GL view must be resumed with the activity so its render thread runs again.
        super.onResume();
        mGlSurfaceView.onResume();
        mPaused = false;
        // On a return from the background, this forces landscape, restarts playback only if it was
        // playing at pause time, and shows the bars.
        if (isOnpause == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (mCurrentStatus == STATUS_PLAYING) {
                mMediaPlayer.start();
            }
            titleBottomView(true);
        }
    }

    @Override
    protected void onPause() {
        // Stops the progress loop and pauses the player; the GL view is paused last, which may
        // discard its EGL context.
        super.onPause();
        isOnpause = 1;
        mPaused = true;
        handler.removeCallbacks(updateThread);
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            // Records that playback was running so onResume restarts it; a player that was not
            // playing leaves the status as it was.
            mCurrentStatus = STATUS_PLAYING;
            mMediaPlayer.pause();
        }
        mGlSurfaceView.onPause();
    }

    //获取audioFocus
    @Override
    public void onStart() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Asks for transient music focus with no change listener, so focus changes during playback
        // are not handled here.
        am.requestAudioFocus(null,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The progress loop is stopped and focus is given up while the activity is not visible.
        handler.removeCallbacks(updateThread);
        // Abandon audio focus when the activity is stopped
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(null);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int time = 0;
        // Saves the playback position in ms under "record_time", which onCreate reads if the
        // activity is recreated.
        time = mMediaPlayer.getCurrentPosition();
        // A position of 0 while an earlier saved position exists keeps the earlier one, so a
        // recreation before the player is ready does not lose the start time.
        if (time == 0 && mSaveRecordTime != 0) {
            time = mSaveRecordTime;
        }
        Log.i("BRARELIO", "onSaveInstanceState time=" + time);
        outState.putInt("record_time", time);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Log.i("BRARELIO", "onRestoreInstanceState");
    }

    @Override
    protected void onDestroy() {
        // Stops the progress loop and releases the player; setting it to null makes later
        // updateThread runs return at once.
        super.onDestroy();
        handler.removeCallbacks(updateThread);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();

            mMediaPlayer = null;
        }
    }

    @Override
    public void OnPrepared() {

        // Called by the renderer's prepared listener once prepareAsync finishes.
        preparedInit();
    }



    private void preparedInit() {
        // Hides the loading spinner, sizes the seek bar to the duration in ms, seeks to
        // mRecordTime, shows the title bar and starts the progress loop.
        mProgressBar.setVisibility(View.GONE);
        if (mMediaPlayer != null) {
            mDuration = mMediaPlayer.getDuration();
        }
        mTotaltime.setText(formatTime(mDuration));
        mSeekBar.setMax(mDuration);
        mMediaPlayer.seekTo(mRecordTime);
        mTitleLayout.setVisibility(View.VISIBLE);
        handler.post(updateThread);

        // While the player buffers, the spinner is shown and progress updates stop; when buffering
        // ends, both are reversed.
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        Log.i("BRARELIO", "开始缓存，暂停播放");
                        handler.removeCallbacks(updateThread);
                        mProgressBar.setVisibility(View.VISIBLE);
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        Log.i("BRARELIO", "缓存完成，继续播放");
                        handler.post(updateThread);
                        mProgressBar.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Turns milliseconds into HH:MM:SS with zero padding; for example, 3725000 ms is 3725 s, which
     * gives 1 hour, 2 minutes and 5 seconds, or "01:02:05". Hours are not capped, so 100 hours
     * prints as "100".
     */
    public String formatTime(long time) {
        String min = "-", sec = "-", hour = "-";
        time /= 1000;
        // The cast applies to time before dividing, so whole seconds are converted to int first.
        int minute = (int) time / 60;
        int hour1 = minute / 60;
        int second = (int) time % 60;
        minute %= 60;
        if (second <= 9) {
            sec = "0" + second;
        } else {
            sec = "" + second;
        }

        if (minute <= 9) {
            min = "0" + minute;
        } else {
            min = "" + minute;
        }

        if (hour1 <= 9) {
            hour = "0" + hour1;
        } else {
            hour = "" + hour1;
        }

        return hour + ":" + min + ":" + sec;
    }

    /**
     * 快进,更新显示进度条，以及时间
     *
     * @param current
     * @param right
     */
    private void updateProgresFast(int current, boolean right) {

        // Shows the seek preview: an arrow for the drag direction and "target / total" in
        // HH:MM:SS.
        mProgresFastLayout.setVisibility(View.VISIBLE);
        if (right) {
            mFastImg.setImageResource(R.mipmap.progress_right);
        } else {
            mFastImg.setImageResource(R.mipmap.progress_left);
        }
        String allProgresTime = formatTime(current) + " / " + formatTime(mDuration);
        mFastText.setText(allProgresTime);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the current position like the back button, but without pausing first; the
        // key then still goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //切换回竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Intent mIntentReturn = new Intent();
            mIntentReturn.putExtra("recordtime", mMediaPlayer.getCurrentPosition());
            setResult(RESULT_OK, mIntentReturn);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the GLSurfaceView's render thread: it feeds the player's frames into an external OES
     * texture, draws them on a full-view quad, and starts preparation once a surface size is
     * known.
     */
    private class Play2DRender implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener
            , MediaPlayer.OnVideoSizeChangedListener {
        private static final String TAG = "GLMediaPlayerRender";

        /**
         * Set through setMoviePlayerCallLister; the prepared listener skips the callback if it is
         * null.
         */
        public VideoPlayCallListener mVideoPlayCallListener;

        private SurfaceTexture mSurfaceTexture;
        /**
         * Written on the frame-callback thread and read on the render thread, so both sides lock
         * on the renderer instance.
         */
        private boolean mUpdateSurface;
        private Context mContext;

        private int mPositionHandle;
        private int mTextureCoordHandle;
        private int mTextureHandle;

        /**
         * 顶点着色器
         */
        public static final String vertexShaderCode = "" +
                "attribute vec4 aPosition;\n" +
                "attribute vec4 aTexCoord;\n" +
                "varying vec2 vTexCoord;\n" +
                "void main() {\n" +
                "vTexCoord = aTexCoord.xy;//(uSTMatrix * aTexCoord).xy;\n" +
                "gl_Position = aPosition;\n" +
                "}";


        /**
         * Vertex positions, three floats per vertex; the texture buffer below holds two floats per
         * vertex for texture coordinates.
         */
        private FloatBuffer mVertexBuffer;


        /**
         * 片段着色器
         */
        public static final String fragmentShaderCode = "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform samplerExternalOES sTexture;\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D(sTexture, vTexCoord) ;\n" +
                "}";

        private FloatBuffer mTextureVertexBuffer;


        private int mTextureId;
        private int mProgramId;
        private MediaPlayer mMediaPlayer;
        /**
         * True until onSurfaceChanged has called prepareAsync, which stops preparation from
         * running twice.
         */
        public boolean isFirstPrepareVideo = false;

        public Play2DRender(Context context, MediaPlayer mediaplayer) {

            mContext = context;
            mMediaPlayer = mediaplayer;
            // Writes the flag under the same lock used by onFrameAvailable and onDrawFrame.
            synchronized (this) {
                mUpdateSurface = false;
            }

            // Both vertex arrays are wrapped in float buffers once here and reused on every frame.
            mVertexBuffer = OpenGLUtils.getFloatbuffer(OpenGLUtils.mVertexData);
            mTextureVertexBuffer = OpenGLUtils.getFloatbuffer(OpenGLUtils.mTextureVertexData);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            isFirstPrepareVideo = true;
        }

        /**
         * Must be set before preparation finishes, or OnPrepared is not delivered.
         */
        public void setMoviePlayerCallLister(VideoPlayCallListener listener) {
            mVideoPlayCallListener = listener;
        }

        /**
         * Runs on the render thread each time a GL context is created, including after one is lost
         * on pause. It builds the program, makes a new external texture and SurfaceTexture, and
         * sends the player's output to it.
         */
        @Override
        public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
            //创建OpenGL ES 程序,注意需要在OpenGL渲染线程中创建，否则无法渲染
            mProgramId = OpenGLUtils.createProgram(vertexShaderCode, fragmentShaderCode);

            //获取shader中各变量的句柄
            mPositionHandle = GLES20.glGetAttribLocation(mProgramId, "aPosition");

            // The position and texture-coordinate attributes and the sampler uniform are looked up
            // by the names used in the shader strings above.
            OpenGLUtils.checkGlError("glGetAttribLocation");
            mTextureHandle = GLES20.glGetUniformLocation(mProgramId, "sTexture");
            OpenGLUtils.checkGlError("glGetUniformLocation");
            mTextureCoordHandle = GLES20.glGetAttribLocation(mProgramId, "aTexCoord");
            OpenGLUtils.checkGlError("glGetAttribLocation");
            Log.i(TAG, "onSurfaceCreated:  mPositionHandle=" + mPositionHandle + " mTextureCoordHandle=" +
                    mTextureCoordHandle);
            int[] textures = new int[1];

            //生成一个纹理名称
            GLES20.glGenTextures(1, textures, 0);
            mTextureId = textures[0];
            //把生成的texture名称和target绑定
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
            OpenGLUtils.checkGlError("glBindTexture ");
            // Sets the filters for the external texture; nearest is used for minification and
            // linear for magnification.
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);


            Log.i(TAG, "------------onSurfaceCreated mTextureId=" + mTextureId);

            // Keeps the previous SurfaceTexture until the player has been switched to the new one.
            SurfaceTexture oldSurfaceTexture = mSurfaceTexture;
            mSurfaceTexture = new SurfaceTexture(mTextureId);
            mSurfaceTexture.setOnFrameAvailableListener(this);

            Surface surface = new Surface(mSurfaceTexture);
            // From this point the player's decoded frames go to the new texture, which triggers
            // onFrameAvailable.
            mMediaPlayer.setSurface(surface);

            // Only this local Surface object is released once it has been handed to the player.
            surface.release();
            // The player now draws into the new texture, so the previous one can be released.
            if (oldSurfaceTexture != null) {
                oldSurfaceTexture.release();
            }

        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.d(TAG, "onSurfaceChanged: " + width + " " + height);
            // The viewport covers the whole view, so the quad stretches to its size.
            GLES20.glViewport(0, 0, width, height);
            // prepareAsync must be called only once. onSurfaceChanged runs again on every resize,
            // so the flag blocks later calls. The prepared listener is set before prepareAsync.
            if (isFirstPrepareVideo) {
                // The listener must be in place before prepareAsync so the prepared event is not
                // missed.
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        Log.d(TAG, "onPrepared ");

                        if (mVideoPlayCallListener != null) {
                            mVideoPlayCallListener.OnPrepared();
                        }
                        // If preparation finishes while the activity is paused, the status is
                        // marked as playing instead of starting, and onResume starts playback
                        // later.
                        if (mPaused) {
                            mCurrentStatus = STATUS_PLAYING;
                        } else {
                            mp.start();
                        }
                    }
                });
                mMediaPlayer.prepareAsync();
                isFirstPrepareVideo = false;
            }

        }

        @Override
        public void onDrawFrame(GL10 glUnused) {

            //glClear：清空所有颜色缓冲和深度缓冲
            GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            // updateTexImage must be called on the thread that owns the GL context; it runs only
            // when a new frame has arrived since the last draw.
            synchronized (this) {
                if (mUpdateSurface) {
                    //将最新的视频帧更新到纹理
                    mSurfaceTexture.updateTexImage();
                    mUpdateSurface = false;
                }
            }

            //将程序加入到OpenGLES2.0环境
            GLES20.glUseProgram(mProgramId);
            OpenGLUtils.checkGlError("glUseProgram");
            //为画笔指定顶点位置数据(vertexBuffer),以此来让GPU知道如何使用vertexBuffer赋值给渲染管线
            mVertexBuffer.position(0);
            //将顶点位置数据传送进渲染管线,每个顶点12字节
            GLES20.glEnableVertexAttribArray(mPositionHandle);
            // Each position is three floats, so the stride is 3 × 4 = 12 bytes; texture
            // coordinates below use 2 × 4 = 8 bytes.
            GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 12, mVertexBuffer);

            OpenGLUtils.checkGlError("glVertexAttribPointer");
            mTextureVertexBuffer.position(0);
            GLES20.glEnableVertexAttribArray(mTextureCoordHandle);
            OpenGLUtils.checkGlError("glEnableVertexAttribArray");
            GLES20.glVertexAttribPointer(mTextureCoordHandle, 2, GLES20.GL_FLOAT, false, 8, mTextureVertexBuffer);
            OpenGLUtils.checkGlError("glVertexAttribPointer");
            // The texture is bound to unit 0, and the sampler uniform is set to 0 to match.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            OpenGLUtils.checkGlError("glActiveTexture");
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
            OpenGLUtils.checkGlError("glBindTexture");
            GLES20.glUniform1i(mTextureHandle, 0);
            OpenGLUtils.checkGlError("glUniform1i");
            // Four vertices drawn as a triangle strip make the two triangles of the quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            //禁止指定数组的一般顶点属性
            GLES20.glDisableVertexAttribArray(mPositionHandle);
            GLES20.glDisableVertexAttribArray(mTextureCoordHandle);

        }

        //SurfaceTexture.OnFrameAvailableListener的方法
        //每当有新的视频帧输出到SurfaceTexture时调用
        @Override
        public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // Called when the player outputs a frame; it only sets the flag, and the GL work waits
            // for the next onDrawFrame.
            mUpdateSurface = true;
        }

        //当视频的reslution第一次确定或者改变时候，会调用到这个方法
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int videoWidth, int videoHeight) {

            // Called when the video size is first known or changes; the size is passed on to
            // updateProjection.
            Log.d(TAG, "onVideoSizeChanged: " + videoWidth + " " + videoHeight);

            updateProjection(videoWidth, videoHeight);

        }

        private void updateProjection(int videoWidth, int videoHeight) {

        }

    }

}
