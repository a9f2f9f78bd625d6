/*
 * A full-screen video player screen: it loads a video from a URL, content or storage path, or app
 * asset into a MediaPlayer, which a GL3DRender draws on a GLSurfaceView with an adjustable stereo
 * offset. Touch drags on the surface drive on-screen overlays. Vertical drags set brightness,
 * stereo or volume depending on which third of the screen they start in, and horizontal drags
 * preview a seek and then commit it. A main-thread Handler hides the bars and overlays after
 * delays and reposts updateThread to move the seek bar while playing. The back button and back key
 * return the current position in the "recordtime" result extra, while completion returns 0.
 */
package com.brarelio.eyes3dlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import java.util.Timer;

/**
 * Registered with the renderer as its VideoPlayCallListener, so it receives OnPrepared;
 * playNextVideo also calls OnPrepared itself.
 */
public class PlayVideoBrarelioActivity extends Activity implements View.OnClickListener, VideoPlayCallListener {

	private AudioManager mAudioManager;

	ProgressBar mProgressBar;

	private SeekBar mSeekBar;

	private TextView mTitle;
	private TextView mCurrentTime;
	private TextView mTotaltime;

	private Button mBackBtn;

	// 隐藏 显示 标题与底部
	RelativeLayout mTitleLayout;
	RelativeLayout mBottomLayout;
	/**
	 * Message codes for handler: the first hides the title and bottom bars, the second hides the
	 * value and seek overlays.
	 */
	private static final int TITLEBOTTOM_GONE = 0;
	private static final int VOICELIGHT_GONE = 1;

	private ImageView mPlayPauseBtn;

	private Boolean rendererSet;

	static final int STATUS_NONE = 1;// 初始
	static final int STATUS_PAUSE = 1;// 暂停
	static final int STATUS_PLAYING = 2;// 播放中

	/**
	 * Kinds of drag gesture. moveType stays TYPE_NONE until the first decisive move of a drag,
	 * then keeps its kind until the next ACTION_DOWN.
	 */
	static final int TYPE_NONE = -1;
	static final int VOICE_TYPE = 0; // 声音
	static final int LIGHT_TYPE = 1; // 亮度
	static final int FAST_TYPE = 2; // 快进
	static final int STEREO_TYPE = 3; // 立体调节
	static final int Five_Minutes = 5 * 60 * 1000;

	private float startX;
	private float startY;
	/**
	 * Maximum STREAM_MUSIC volume. It also scales every vertical drag, so a drag over the full
	 * screen height counts as maxVolume steps for volume, brightness and stereo alike.
	 */
	private int maxVolume;

	RelativeLayout mVoiceLightLayout; // 音量 亮度 立体调节访问
	private ImageView mVoiceLightImg;
	private TextView mVoiceLightName;
	private TextView mVoiceLightValue;

	RelativeLayout mProgresFastLayout;// 快进
	private TextView mFastText;
	private ImageView mFastImg;

	private Boolean flag = false;
	/**
	 * Brightness level 0..10 while dragging. mCurrentLight is the level committed at ACTION_UP,
	 * and lightint is the matching raw value on a 0..255 scale.
	 */
	int mNewlight;
	int mCurrentLight;
	int lightint;

	private int mScreenHeight;
	private int mScreenWidth;

	long mFrameTime = 0;

	/**
	 * Duration in ms, taken in preparedInit; it is both the seek bar maximum and the total shown
	 * in the seek overlay.
	 */
	int mDuration;

	private GLSurfaceView mGlSurfaceView;

	GL3DRender mGlMediaplayerRender;

	static final int DISPLAY_VOICELIGHT_TIME = 2000; // 音量 亮度显示 时长

	/**
	 * Set to 1 on the first onPause and never reset, so onResume only restarts playback after at
	 * least one pause.
	 */
	private int isOnpause = 0;
	private boolean isSeekbarChaning;

	/**
	 * Playback position at ACTION_DOWN; horizontal drags measure their seek from it.
	 */
	private int mCurrentPostion; // 记录当前播放
	static final int FIRST_DISPLAY_TITLEBOTTON_TIME = 8 * 1000; // 第一次显示底部 标题栏
																// 时长

	private boolean isFirstDisplay = true;
	private int mCurrentVolume;
	/**
	 * Stereo level 0..20, where 10 means no offset and each step away from 10 is 0.001 in the
	 * renderer's stereo value.
	 */
	private int mCurrentStereo = 10; // 当前立体调节值

	static final int MIN_STEREO_LEVEL = 0;
	// 立体图片缩放系数大小
	static final int MAX_STEREO_LEVEL = 20;
	private int moveType;
	private int mNewStereo;
	/**
	 * Start position in ms that preparedInit seeks to, taken from saved state or else the intent's
	 * "recordtime" extra.
	 */
	private int mRecordTime = 0; // 上次播放时间
	static final int VERSION_NUMBER = 20191018; // 版本号
	/**
	 * Written by playMethod, playNextVideo, onPause and OnPrepared. onResume restarts the player
	 * only when it equals STATUS_PLAYING.
	 */
	private int mCurrentStatus = 0;
	/**
	 * Position restored from a saved instance state. onSaveInstanceState writes it back if the
	 * player reports 0.
	 */
	private int mSaveRecordTime = 0; // 保存状态中的播放记录
	private Button mChangeImageButton;

	private Timer mTimer;
	private MediaPlayer mMediaPlayer;
	private MediaPlayer mPlayer;

	View.OnTouchListener mGlSurfaceViewListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			// The bars toggle only while playing or when the status equals STATUS_NONE. The drag
			// baselines are recorded for every touch.
			case MotionEvent.ACTION_DOWN:
				if (mMediaPlayer.isPlaying() || mCurrentStatus == STATUS_NONE) {
					// 显示底部 标题 播放暂停按钮
					if (mTitleLayout.getVisibility() == View.VISIBLE) {
						titleBottomView(false);
					} else {
						titleBottomView(true);
					}
				}

				// Each MOVE measures from these baselines rather than from the previous MOVE, so
				// the adjustments are absolute offsets from the start of the drag.
				startY = event.getY();
				mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				startX = event.getX();
				mCurrentPostion = mMediaPlayer.getCurrentPosition();
				moveType = TYPE_NONE;
				Log.d("BRARELIO", "----------startY= " + startY + "  startX=" + startX + "");
				Log.d("BRARELIO", "----------mScreenHeight= " + mScreenHeight + "  mScreenWidth=" + mScreenWidth);
				break;
			case MotionEvent.ACTION_MOVE:
				// Only single-finger drags adjust anything. A second finger just hides the value
				// overlay.
				if (event.getPointerCount() == 1) {
					float endY1 = event.getY();
					float distanceY = endY1 - startY;// 移动的垂直距离
					float endX = event.getX();
					float distanceX = endX - startX; // 移动的水平距离

					if (moveType == TYPE_NONE) {
						if (distanceX != 0 && distanceY != 0) {
							// Both distances must be nonzero and differ by more than 10 px before
							// the drag is classified, so near-diagonal moves stay unclassified.
							// For example, dx 40 and dy 35 differ by 5, so nothing is chosen yet.
							// With dx 40 and dy 10 they differ by 30, and the drag becomes
							// FAST_TYPE if the player qualifies.
							if (Math.abs(Math.abs(distanceX) - Math.abs(distanceY)) > 10f) {
								if (Math.abs(distanceX) > Math.abs(distanceY)) {
									if (mMediaPlayer.isPlaying() || mCurrentStatus == STATUS_NONE) {
										moveType = FAST_TYPE;
									}
								} else {
									// Screen thirds use integer division. With a width of 1080, a
									// start x below 360 means brightness, 360..719 means stereo,
									// and 720 or more means volume.
									if (startX < mScreenWidth / 3) {
										moveType = LIGHT_TYPE;
									} else if (startX >= mScreenWidth / 3 & startX < 2 * (mScreenWidth / 3)) {
										moveType = STEREO_TYPE;
									} else if (startX >= 2 * (mScreenWidth / 3)) {
										moveType = VOICE_TYPE;
									}
								}
							}
						}
					}

					// Screen y grows downward, so an upward drag gives a negative delta. For
					// example, with a height of 1080 and maxVolume 15, dragging up 216 px gives
					// -3.0.
					float delta = distanceY / (float) mScreenHeight * maxVolume;
					Log.d("BRARELIO", "FAST_TYPE distanceX= " + distanceX + "  distanceY=" + distanceY + " endX=" + endX + " endY=" + endY1
							+ " delta=" + delta + " moveType=" + moveType + " Math.abs(delta)=" + Math.abs(delta));
					// 向上滑动
					if (delta < 0) {
						// The truncated |delta| is added to the volume at drag start, and the
						// result is clamped to 0..maxVolume.
						if (moveType == VOICE_TYPE && Math.abs(delta) >= 1) {
							int voice = mCurrentVolume + (int) Math.abs(delta);
							Log.d("BRARELIO", " voice= " + voice + "  mCurrentVolume=" + mCurrentVolume);
							if (voice >= maxVolume) {
								updateVoice(maxVolume, false);
							} else if (voice <= 0) {
								updateVoice(0, false);
							} else {
								updateVoice(voice, false);
							}
						} else if (moveType == LIGHT_TYPE && Math.abs(delta) >= 1) {
							// Level 10 or above is capped to 10 with raw value 250, levels 1..9
							// map to level*25, and level 0 maps to raw value 4.
							mNewlight = mCurrentLight + (int) Math.abs(delta);
							Log.d("BRARELIO", " mCurrentLight= " + mCurrentLight + "  mNewlight=" + mNewlight);
							if (mNewlight >= 10) {
								lightint = 250;
								mNewlight = 10;
								setLight(PlayVideoBrarelioActivity.this, mNewlight, lightint);
							} else if (mNewlight < 10 && mNewlight > 0) {
								lightint = mNewlight * 25;
								setLight(PlayVideoBrarelioActivity.this, mNewlight, lightint);
							} else if (mNewlight == 0) {
								lightint = 4;
								mNewlight = 0;
								setLight(PlayVideoBrarelioActivity.this, mNewlight, lightint);
							}
						} else if (moveType == STEREO_TYPE && Math.abs(delta) >= 1) {
							// The new level is the baseline plus the steps, clamped to 0..20
							// before the renderer sees it.
							mNewStereo = mCurrentStereo + (int) Math.abs(delta);
							Log.d("BRARELIO", " mNewStereo= " + mNewStereo + "  mStereoValue=" + mCurrentStereo);
							if (mNewStereo >= MAX_STEREO_LEVEL) {
								setStereo(MAX_STEREO_LEVEL);
							} else if (mNewStereo <= MIN_STEREO_LEVEL) {
								setStereo(MIN_STEREO_LEVEL);
							} else {
								setStereo(mNewStereo);
							}
						}

					}

					else if (delta > 0) {
						// A downward drag subtracts the steps instead. For example, a volume of 8
						// with delta 2.7 gives 6.
						if (moveType == VOICE_TYPE && Math.abs(delta) >= 1) {
							int voice = mCurrentVolume - (int) Math.abs(delta);
							if (voice >= maxVolume) {
								updateVoice(maxVolume, false);
							} else if (voice <= 0) {
								updateVoice(0, false);
							} else {
								updateVoice(voice, false);
							}
						} else if (moveType == LIGHT_TYPE && Math.abs(delta) >= 1) {
							// For example, level 6 with delta 2.4 gives level 4 and a raw value of
							// 100. Going below 1 pins the level at 0 with a raw value of 4.
							mNewlight = mCurrentLight - (int) Math.abs(delta);
							if (mNewlight <= 10 && mNewlight > 0) {
								lightint = mNewlight * 25;
								setLight(PlayVideoBrarelioActivity.this, mNewlight, lightint);
							} else if (mNewlight <= 0) {
								lightint = 4;
								mNewlight = 0;
								setLight(PlayVideoBrarelioActivity.this, mNewlight, lightint);
							}
						} else if (moveType == STEREO_TYPE && Math.abs(delta) >= 1) {
							mNewStereo = mCurrentStereo - (int) Math.abs(delta);
							if (mNewStereo >= MAX_STEREO_LEVEL) {
								setStereo(MAX_STEREO_LEVEL);
							} else if (mNewStereo <= MIN_STEREO_LEVEL) {
								setStereo(MIN_STEREO_LEVEL);
							} else {
								setStereo(mNewStereo);
							}
						}
					}

					// Seeks move 1 s per whole 50 px, truncated toward zero. For example, dx 130
					// gives (int)2.6 = 2, so +2000 ms, and dx -75 gives -1000 ms. The preview is
					// clamped at 0 for display.
					if (moveType == FAST_TYPE && Math.abs(distanceX) > 50) {
						// 每滑动50像素快进或快退1秒
						int currentTime = mCurrentPostion + (int) (distanceX / 50f) * 1000;
						if (currentTime < 0) {
							currentTime = 0;
						}
						boolean isFF = (distanceX > 0);
						updateProgresFast(currentTime, isFF);
					}
				} else {
					mVoiceLightLayout.setVisibility(View.GONE);
				}
				Log.d("BRARELIO", "moveType= " + moveType);
				break;
			case MotionEvent.ACTION_UP:
				// Commits the last brightness level as the baseline for the next drag. For other
				// drag kinds mNewlight still holds the previous value.
				mCurrentLight = mNewlight;
				if (moveType == FAST_TYPE) {
					float currentPositionX = event.getX();
					float currentPositionY = event.getY();

					float distanceX = currentPositionX - startX;// 移动的水平距离
					float distanceY = currentPositionY - startY;// 移动的垂直距离
					if (Math.abs(distanceX) > 50) {
						// The seek is recomputed from the lift coordinates with the same 50 px per
						// second rule, and the seek bar follows it.
						int currentTime = (int) (distanceX / 50f) * 1000 + mCurrentPostion;
						mMediaPlayer.seekTo(currentTime);
						mSeekBar.setProgress(currentTime);
					}

				} else if (moveType == STEREO_TYPE) {
					// Keeps the clamped level as the next drag's baseline, then hands the
					// renderer's current stereo value to OpenGLUtils.setStereoValue. onCreate
					// reads a stereo value through OpenGLUtils.getdbStereoValue.
					mCurrentStereo = Math.max(MIN_STEREO_LEVEL, Math.min(MAX_STEREO_LEVEL, mNewStereo));
					float stereoValue = mGlMediaplayerRender.getStereoValue();
					OpenGLUtils.setStereoValue(PlayVideoBrarelioActivity.this, stereoValue);
				}
				// The overlays disappear 2 s after every lift, whatever the drag kind.
				handler.sendEmptyMessageDelayed(VOICELIGHT_GONE, DISPLAY_VOICELIGHT_TIME);
				break;

			}
			return true;
		}
	};
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TITLEBOTTOM_GONE: // 底部标题栏隐藏
				titleBottomView(false);
				break;
			case VOICELIGHT_GONE:
				mVoiceLightLayout.setVisibility(View.GONE);
				mProgresFastLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Reposts itself every 500 ms only while the player is playing. Once playback stops the chain
	 * ends, so resume paths post it again.
	 */
	Runnable updateThread = new Runnable() {
		public void run() {
			if ((mMediaPlayer != null) && (mMediaPlayer.isPlaying())) {
				// Leaves the bar alone while the position still equals a nonzero start position.
				if (mRecordTime == 0 || mRecordTime != mMediaPlayer.getCurrentPosition())
					mSeekBar.setProgress(mMediaPlayer.getCurrentPosition());
				// On the first tick after a start or after playNextVideo, this shows the bottom
				// bar and schedules hiding it 8 s later.
				if (isFirstDisplay) {
					mBottomLayout.setVisibility(View.VISIBLE);
					handler.sendEmptyMessageDelayed(TITLEBOTTOM_GONE, FIRST_DISPLAY_TITLEBOTTON_TIME);
					isFirstDisplay = false;
				}
				handler.postDelayed(updateThread, 500);
			}
		}
	};

	/**
	 * requestWindowFeature runs before initLayout calls setContentView, which it must. initLayout
	 * also runs before initMediaPlayer, because that sets mTitle. The renderer is built after the
	 * player because its constructor takes it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

		int flag = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		getWindow().addFlags(flag);

		// 透明的状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (savedInstanceState != null)
			mSaveRecordTime = savedInstanceState.getInt("record_time");
		Log.i("BRARELIO", "onCreate mSaveRecordTime=" + mSaveRecordTime);

		initLayout();
		initMediaPlayer();
		mGlSurfaceView = (GLSurfaceView) findViewById(R.id.surface_view);

		// The GLES 2.0 context version has to be set before setRenderer.
		mGlSurfaceView.setEGLContextClientVersion(2);
		mGlMediaplayerRender = new GL3DRender(this, mMediaPlayer);
		mGlSurfaceView.setRenderer(mGlMediaplayerRender);
		mGlMediaplayerRender.setMoviePlayerCallLister(this);

		mGlSurfaceView.setOnTouchListener(mGlSurfaceViewListener);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		mScreenHeight = this.getResources().getDisplayMetrics().heightPixels;
		mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;

		// Maps the 0..255 system brightness to a level by subtracting 4, dividing by 25 and
		// rounding half up. For example, 128 gives 124/25 = 4.96, so level 5. A value of 4 or less
		// gives 0.
		lightint = getScreenBrightness();
		if (lightint <= 4) {
			mCurrentLight = 0;
		} else {
			lightint -= 4;
			float newCurrentBrightness_float = lightint / 25.0f;
			BigDecimal decimal1 = new BigDecimal(String.valueOf(newCurrentBrightness_float));
			mCurrentLight = Integer.valueOf(decimal1.setScale(0, BigDecimal.ROUND_HALF_UP).toString());
		}
		mNewlight = mCurrentLight;

		// Inverse of setStereo's mapping. A stored 0.003 gives round(3) + 10 = 13, and 0 gives the
		// neutral 10.
		float stereo = OpenGLUtils.getdbStereoValue(this);
		if (stereo == 0) {
			mCurrentStereo = 10;
		} else {
			mCurrentStereo = (int) Math.round(stereo / 0.001) + 10;
		}
		mNewStereo = mCurrentStereo;

		Log.i("BRARELIO", "-------------- mCurrentStereo=" + mCurrentStereo);
	}

	private void initLayout() {
		setContentView(R.layout.play_video_layout);

		mTitleLayout = (RelativeLayout) findViewById(R.id.movie_titlerela);
		mBottomLayout = (RelativeLayout) findViewById(R.id.movie_bottomrela);
		mProgressBar = (ProgressBar) findViewById(R.id.movie_pb);

		mChangeImageButton = (Button) findViewById(R.id.change_image);
		mChangeImageButton.setOnClickListener(this);
		// The image-switch button is wired but hidden. Its handler flips the renderer's
		// mDisVideoValue.
		mChangeImageButton.setVisibility(View.GONE);

		mPlayPauseBtn = (ImageView) findViewById(R.id.movie_playbtn);
		mPlayPauseBtn.setOnClickListener(this);

		mBackBtn = (Button) findViewById(R.id.movie_backbtn);
		mBackBtn.setOnClickListener(this);
		mCurrentTime = (TextView) findViewById(R.id.movie_currenttimetv);
		mTotaltime = (TextView) findViewById(R.id.movie_totaltimetv);
		mTitle = (TextView) findViewById(R.id.movie_nametv);

		mVoiceLightLayout = (RelativeLayout) findViewById(R.id.voicedia_rela);
		mVoiceLightImg = (ImageView) findViewById(R.id.voicedia_imgiv);
		mVoiceLightName = (TextView) findViewById(R.id.voicedia_nametv);
		mVoiceLightValue = (TextView) findViewById(R.id.voicedia_valuetv);

		mProgresFastLayout = (RelativeLayout) findViewById(R.id.progress_fast);
		mFastText = (TextView) findViewById(R.id.fast_time_text);
		mFastImg = (ImageView) findViewById(R.id.fast_imgiv);

		mSeekBar = (SeekBar) findViewById(R.id.movie_seekbar);

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// The time text updates for every progress change, including updateThread's, but the
			// player only seeks when the user releases the thumb.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mCurrentTime.setText(formatTime(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isSeekbarChaning = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isSeekbarChaning = false;
				mMediaPlayer.seekTo(seekBar.getProgress());
			}

		});
	}

	private void initMediaPlayer() {
		Intent intent = getIntent();
		String urlPath = intent.getStringExtra("urlOrPath");
		Log.i("BRARELIO", "------------urlOrPath = " + urlPath);
		String title = intent.getStringExtra("playName");
		mTitle.setText(title);
		if (mSaveRecordTime != 0) {
			mRecordTime = mSaveRecordTime;
		} else {
			mRecordTime = intent.getIntExtra("recordtime", 0);
		}

		mMediaPlayer = new MediaPlayer();

		try {
			// Strings containing a URL scheme, "/storage/" or "android.resource:" go through Uri
			// parsing. Anything else is opened as an asset path.
			if (urlPath.contains("https://") || urlPath.contains("http://") || urlPath.contains("content://") || urlPath.contains("/storage/")
					|| urlPath.contains("android.resource:")) {
				Uri uri = Uri.parse(urlPath);
				mMediaPlayer.setDataSource(getApplicationContext(), uri);
			} else {
				AssetFileDescriptor afd = getApplicationContext().getAssets().openFd(urlPath);
				mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			}

		} catch (IOException e) {
			Log.e("BRARELIO", "initMediaPlayer e " + e);
			e.printStackTrace();
			finish();
		}

		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playCompletion();
			}
		});

	}

	/**
	 * Stops and resets the player, loads the new source from the start, restores the first-display
	 * and loading state, and prepares asynchronously. A failed source load logs and returns
	 * without preparing.
	 */
	public void playNextVideo(String urlPath, String title) {
		Log.i("BRARELIO", "------------urlOrPath = " + urlPath);
		mMediaPlayer.stop();
		mMediaPlayer.reset();
		mRecordTime = 0;

		try {
			if (urlPath.contains("https://") || urlPath.contains("http://") || urlPath.contains("content://") || urlPath.contains("/storage/")
					|| urlPath.contains("android.resource:")) {
				Uri uri = Uri.parse(urlPath);
				mMediaPlayer.setDataSource(getApplicationContext(), uri);
			} else {
				AssetFileDescriptor afd = getApplicationContext().getAssets().openFd(urlPath);
				mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			}

		} catch (IOException e) {
			Log.e("BRARELIO", "initMediaPlayer e " + e);
			e.printStackTrace();
			return;
		}

		mGlSurfaceView.requestRender();
		mGlMediaplayerRender.isFirstPrepareVideo = true;
		isFirstDisplay = true;
		mTitle.setText(title);
		mPlayPauseBtn.setImageResource(R.mipmap.whitepausebtn1);
		mCurrentStatus = STATUS_NONE;
		mProgressBar.setVisibility(View.VISIBLE);
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				Log.d("BRARELIO", "onPrepared ");
				// 视频准备工作完成
				OnPrepared();
				// If the renderer is paused, playback is left to onResume, since OnPrepared marks
				// the status as playing.
				if (!mGlMediaplayerRender.mPaused) {
					mMediaPlayer.start();
				}
			}
		});
		mMediaPlayer.prepareAsync();
	}

	/**
	 * Returns position 0 so the result matches a finished video.
	 */
	public void playCompletion() {
		Intent intent = new Intent();
		intent.putExtra("recordtime", 0);
		this.setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 设置亮度
	 * <p>
	 * 
	 * @param activity
	 * @param num
	 */
	private void setLight(Activity activity, int num, int lightint) {
		// Changes only this window's brightness, as lightint/255. For example, 100 gives about
		// 0.392. num is the level shown in the overlay.
		mVoiceLightLayout.setVisibility(View.VISIBLE);
		mVoiceLightImg.setImageResource(R.mipmap.lighticon);
		mVoiceLightName.setText("亮度");

		Window localWindow = activity.getWindow();
		WindowManager.LayoutParams params = localWindow.getAttributes();
		params.screenBrightness = Float.valueOf(lightint) * (1 / 255f);
		localWindow.setAttributes(params);
		mVoiceLightValue.setText("" + num);
	}

	/**
	 * 获取系统亮度
	 * 
	 * @return
	 */
	private int getScreenBrightness() {
		// Falls back to full brightness, 255, when the setting can't be read.
		int value = 255;
		try {
			value = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * With fromUser true it sets volume 0 without updating the text. The drag code always passes
	 * false.
	 */
	private void updateVoice(int progress, boolean fromUser) {
		mVoiceLightLayout.setVisibility(View.VISIBLE);
		mVoiceLightImg.setImageResource(R.mipmap.voiceicon);
		mVoiceLightName.setText("音量");
		if (fromUser) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		} else {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			mVoiceLightValue.setText("" + progress);
		}
	}

	/**
	 * Level 10 gives 0. Otherwise the value is (level-10)*0.001, so 13 gives 0.003 and 0 gives
	 * -0.01.
	 */
	private void setStereo(int progress) {
		mVoiceLightLayout.setVisibility(View.VISIBLE);
		mVoiceLightImg.setImageResource(R.mipmap.stereoicon);
		mVoiceLightName.setText("立体调节");

		if (progress == 10) {
			mGlMediaplayerRender.setStereoValue(0);
		} else {
			mGlMediaplayerRender.setStereoValue((float) ((progress - 10) * 0.001));
		}
		mVoiceLightValue.setText("" + progress);
	}

	/**
	 * The back button pauses the player, asks for portrait, returns the current position as
	 * "recordtime" and closes the screen.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.change_image) {
			if (mGlMediaplayerRender.mDisVideoValue == 1) {
				mGlMediaplayerRender.mDisVideoValue = 0;
			} else {
				mGlMediaplayerRender.mDisVideoValue = 1;
			}
		} else if (id == R.id.movie_backbtn) {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Intent intent = new Intent();
			intent.putExtra("recordtime", mMediaPlayer.getCurrentPosition());
			this.setResult(RESULT_OK, intent);
			finish();
		} else if (id == R.id.movie_playbtn) {
			playMethod();
		}
	}

	/**
	 * Showing the bars cancels any pending hide and restarts the 8 s timer, so repeated taps never
	 * hide them early. It also reposts updateThread.
	 */
	private void titleBottomView(boolean isShowOrHide) {
		if (isShowOrHide) {
			// 显示
			mTitleLayout.setVisibility(View.VISIBLE);
			mBottomLayout.setVisibility(View.VISIBLE);
			handler.removeMessages(TITLEBOTTOM_GONE);
			handler.post(updateThread);
			handler.sendEmptyMessageDelayed(TITLEBOTTOM_GONE, FIRST_DISPLAY_TITLEBOTTON_TIME);
		} else {
			// 隐藏
			mTitleLayout.setVisibility(View.GONE);
			mBottomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Toggles the player and keeps the button image, updateThread and mCurrentStatus in step with
	 * it.
	 */
	private void playMethod() {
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

	/**
	 * GLSurfaceView.onResume must pair with onPause. Clearing mPaused lets a later onPrepared
	 * start playback directly.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mGlSurfaceView.onResume();
		mGlMediaplayerRender.mPaused = false;
		if (isOnpause == 1) {
			if (mCurrentStatus == STATUS_PLAYING) {
				mMediaPlayer.start();
			}
			titleBottomView(true);
		}
	}

	/**
	 * Marks the status as playing only when the player was running, so a video the user paused
	 * stays paused after onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isOnpause = 1;
		mGlMediaplayerRender.mPaused = true;
		handler.removeCallbacks(updateThread);
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mCurrentStatus = STATUS_PLAYING;
			mMediaPlayer.pause();
		}
		mGlSurfaceView.onPause();
	}

	/**
	 * Requests transient music focus with no listener; onStop abandons it.
	 */
	@Override
	public void onStart() {
		((AudioManager) getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		super.onStart();
	}

	@Override
	protected void onStop() {
		handler.removeCallbacks(updateThread);
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.abandonAudioFocus(null);
		super.onStop();
	}

	/**
	 * Falls back to the restored position when the player reports 0, so a second recreation before
	 * playback resumes keeps the original position.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		int time = mMediaPlayer.getCurrentPosition();
		if (time == 0 && mSaveRecordTime != 0)
			time = mSaveRecordTime;
		Log.i("BRARELIO", "onSaveInstanceState time=" + time);
		outState.putInt("record_time", time);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.i("BRARELIO", "onRestoreInstanceState");
	}

	/**
	 * Releases the player and nulls it; the null checks elsewhere guard against this.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(updateThread);
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	// 准备播放成功
	@Override
	public void OnPrepared() {
		// Prepared while paused: playback starts when the screen resumes.
		if (mGlMediaplayerRender.mPaused) {
			mCurrentStatus = STATUS_PLAYING;
		}
		// Runs for both the paused and resumed cases: it hides the spinner, sets the duration,
		// seeks to the start position and starts updateThread.
		preparedInit();
	}

	private void preparedInit() {
		mProgressBar.setVisibility(View.GONE);

		if (mMediaPlayer != null) {
			mDuration = mMediaPlayer.getDuration();
		}
		mTotaltime.setText(formatTime(mDuration));
		mSeekBar.setMax(mDuration);
		// Seeks to mRecordTime, which is 0 for a fresh or next video.
		mMediaPlayer.seekTo(mRecordTime);
		mTitleLayout.setVisibility(View.VISIBLE);
		handler.post(updateThread);

		// While buffering, seek bar updates stop and the spinner shows. They resume when buffering
		// ends.
		mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:// 开始缓存，暂停播放
					Log.i("BRARELIO", "开始缓存，暂停播放");
					handler.removeCallbacks(updateThread);
					mProgressBar.setVisibility(View.VISIBLE);
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:// 缓存完成，继续播放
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
	 * Formats ms as hh:mm:ss. For example, 3725000 gives 3725 s, which is 01:02:05. Hours above 99
	 * just print more digits.
	 */
	public String formatTime(long time) {
		time /= 1000;
		int minute = (int) (time / 60);
		int hour = minute / 60;
		int second = (int) time % 60;
		minute %= 60;
		return (hour <= 9 ? "0" + hour : "" + hour) + ":" + (minute <= 9 ? "0" + minute : "" + minute) + ":"
				+ (second <= 9 ? "0" + second : "" + second);
	}

	/**
	 * Shows the preview time as "position / duration", with an arrow image for forward or back.
	 */
	private void updateProgresFast(int currentTime, boolean isFF) {
		mProgresFastLayout.setVisibility(View.VISIBLE);
		if (isFF) {
			mFastImg.setImageResource(R.mipmap.progress_right);
		} else {
			mFastImg.setImageResource(R.mipmap.progress_left);
		}
		String time = formatTime(currentTime) + " / " + formatTime(mDuration);
		mFastText.setText(time);
	}

	/**
	 * The back key returns the position like the back button, then still falls through to
	 * super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Intent intent = new Intent();
			intent.putExtra("recordtime", mMediaPlayer.getCurrentPosition());
			this.setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
