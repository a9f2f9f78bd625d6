/*
 * Shows one image in stereo 3D on a GLSurfaceView that GLDisplay3DImageRender draws only on
 * request. onCreate restores the saved stereo level from OpenGLUtils and takes the image URI from
 * the "imageuri" extra; http(s) images are downloaded on a worker thread and handed to the
 * renderer as a Bitmap. A vertical one-finger drag maps to a 0..20 stereo level, which setStereo
 * pushes to the renderer; the level is committed and saved on finger lift. The choose button asks
 * for read-storage permission, then opens a picker whose result replaces the renderer's URI. On
 * two phone types, leaving within a second of resuming shows a dialog and finishes two seconds
 * later through the shared handler.
 */
package com.brarelio.eyes3dlibrary;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Display3DImageActivity extends Activity implements View.OnClickListener{
    /**
     * Handler message that hides the stereo overlay; sent 2000 ms after every finger lift.
     */
    private static final int  STEREOLAYOUT_GONE = 1;
    /**
     * Handler message that dismisses the transition dialog and finishes; finishThread sends it
     * with a 2000 ms delay.
     */
    private static final int  FINISH_ACTION = 0;
    /**
     * moveType value once a drag has been classified as vertical; only then does a drag change the
     * stereo level.
     */
    static final int STEREO_TYPE = 3;
    /**
     * moveType value from ACTION_DOWN until a drag is classified as vertical.
     */
    static final  int  TYPE_NONE = -1;
    private GLSurfaceView mGlSurfaceView;
    private GLDisplay3DImageRender mGlImageRender;
    private Button mBackBtn;
    private Button mChoiceImageButton;
    /**
     * Picker request code checked in onActivityResult; the permission request uses its own literal
     * 1.
     */
    private static int SELECT_IMAGE_REQUEST = 1;
    /**
     * Time of the last onResume; a back press less than 1000 ms after it takes the delayed-finish
     * path.
     */
    private long mInTime = 0;
    private long mLastClickTime = 0;
    public static final long TIME_INTERVAL = 1000L; // 毫秒，返回按钮两次点击的最小间隔

    /**
     * Written by the download thread and recycled in onDestroy if still live.
     */
    private Bitmap mNetworkImageBmp = null;


    private RelativeLayout mStereoLightLayout;
    private ImageView mStereoLightImg;
    private TextView mStereoLightName;
    private TextView mStereoLightValue;
    /**
     * Level committed at the last vertical drag, kept in 0..20 with 10 meaning no offset; each
     * drag is measured from it.
     */
    private int mCurrentStereo = 10;
    /**
     * Level computed during the current drag, unclamped; it is clamped into mCurrentStereo on
     * ACTION_UP.
     */
    private int mNewStereo;
    /**
     * Screen height in pixels; dragging the full height equals 20 levels.
     */
    private int mScreenHeight;
    /**
     * Touch position at ACTION_DOWN; every move is measured from it.
     */
    private float startY;
    private float startX;
    private int moveType;

    /**
     * Created by showDialog and set back to null by dismissDialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置为全屏
        // requestWindowFeature has to come before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.display_3d_image_layout);

        mChoiceImageButton = (Button) findViewById(R.id.choice_image);
        mChoiceImageButton.setOnClickListener(this);
        mBackBtn = (Button) findViewById(R.id.movie_backbtn);
        mBackBtn.setOnClickListener(this);

        mStereoLightLayout = (RelativeLayout)findViewById(R.id.stereo_rela);
        mStereoLightImg = (ImageView)findViewById(R.id.stereo_imgiv);
        mStereoLightName = (TextView)findViewById(R.id.stereo_nametv);
        mStereoLightValue = (TextView)findViewById(R.id.stereo_valuetv);

        mGlSurfaceView = (GLSurfaceView) findViewById(R.id.image_surface_view);
        // The GLES 2 context version must be set before setRenderer, as GLSurfaceView requires.
        mGlSurfaceView.setEGLContextClientVersion(2);
        mGlImageRender = new GLDisplay3DImageRender(this);
        mGlSurfaceView.setRenderer(mGlImageRender);
        // With RENDERMODE_WHEN_DIRTY frames are drawn only after requestRender, so each renderer
        // change in this class is followed by one.
        mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mGlSurfaceView.setOnTouchListener(mGlSurfaceViewListener);

        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        float dbstereo = OpenGLUtils.getdbStereoValue(this);
        // A stored 0 is treated as no saved value, giving the middle level 10.
        if(dbstereo == 0){
            mCurrentStereo = 10;
        }else{
            // Stored value back to the 0..20 scale: each 0.001 is one step, offset by 10, so 0.003
            // gives 13 and -0.004 gives 6. Rounded, since the float kept for 0.005 is a hair under
            // it; the result is not clamped here.
            mCurrentStereo = (int)Math.round(dbstereo/0.001)+10;
        }
        // The drag level starts equal to the committed level.
        mNewStereo = mCurrentStereo;
        Log.i("BRARELIO", "-------------- mCurrentStereo=" + mCurrentStereo);

        final String uri = getIntent().getStringExtra("imageuri");
        // The URI is given to the renderer even for http(s) images, before any download completes.
        mGlImageRender.setmSelectImageUri(Uri.parse(uri));

        Log.i("BRARELIO", "uri = " + uri);
        // Only URIs containing "http:" or "https:" are downloaded on a background thread; any other
        // URI is handed to the renderer as a URI alone. A null extra would throw in Uri.parse above.
        if(uri.contains("http:") || uri.contains("https:")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mNetworkImageBmp = getBitmap(uri);
                    Log.i("BRARELIO", "-------mNetworkImageBmp = " +mNetworkImageBmp);
                    // The toast and finish() run on the main thread, since this worker has no
                    // looper.
                    if(mNetworkImageBmp == null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Display3DImageActivity.this, "网络不好，请重试", 2000).show();
                                finish();
                            }
                        });
                    }else {
                        // Called on the worker thread; GLSurfaceView allows requestRender from any
                        // thread.
                        mGlImageRender.setNetImageBmp(mNetworkImageBmp);
                        mGlSurfaceView.requestRender();
                    }
                }
            }).start();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The GL thread is paused and resumed with the activity.
        mGlSurfaceView.onResume();

        // Reset on every resume, so the one-second window restarts each time the activity comes
        // back.
        mInTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGlSurfaceView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The check prevents recycling a missing or already-recycled bitmap.
        if(mNetworkImageBmp != null && !mNetworkImageBmp.isRecycled()){
            mNetworkImageBmp.recycle();
        }
    }


    @Override
    public void onClick(View v) {
        Log.i("BRARELIO", "onClick ----");
        int id = v.getId();
        if (id == R.id.choice_image) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 matches the check in onRequestPermissionsResult; the picker opens
                // there once permission is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                startSelectImage();
            }
        } else if (id == R.id.movie_backbtn) {
            Log.i("BRARELIO", "movie_backbtn ----");
            long currentTime = System.currentTimeMillis();
            // The gap must exceed 1000 ms: after an accepted click at 5000, a click at 5800 is
            // ignored and one at 6100 is accepted.
            if ((currentTime - mLastClickTime) > TIME_INTERVAL) {
                mLastClickTime = currentTime;
                if (OpenGLUtils.getPhoneType() == OpenGLUtils.PHONE_TYPE_HUAWEI_8X_MAX || OpenGLUtils.getPhoneType() == OpenGLUtils.PHONE_TYPE_HUAWEI_RONGYAO_8X) {
                    Log.i("BRARELIO", "movie_backbtn click nowTime - mInTime=" + (currentTime - mInTime));
                    // Within 1000 ms of resuming, the dialog is shown and finishing is delayed;
                    // later presses finish at once.
                    if ((currentTime - mInTime) < 1 * 1000) {
                        Log.i("BRARELIO", "movie_backbtn showDialog ");
                        showDialog(this);    //用户按的太快，显示dialog，保持过渡时间
                        // The post runs finishThread on the main thread, which queues
                        // FINISH_ACTION for 2000 ms later, so the dialog stays up about two
                        // seconds.
                        handler.post(finishThread);
                    } else {
                        finish();
                    }
                } else {     //直接关闭当前页面
                    finish();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults, as when the request is interrupted, takes the refusal toast
            // path.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                startSelectImage();
            }else{
                Toast.makeText(this, "拒绝权限将无法选择图片", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void startSelectImage(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, SELECT_IMAGE_REQUEST);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the URI is passed on and the renderer's texture id cleared; no render is
        // requested here.
        if(requestCode == SELECT_IMAGE_REQUEST && resultCode == RESULT_OK){
            Log.i("BRARELIO", "uri = " + data.getData());
            mGlImageRender.setmSelectImageUri(data.getData());
            mGlImageRender.clearTextureId();
        }
    }

    //隐藏立体调节提示，或延时关闭当前界面
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case STEREOLAYOUT_GONE:
                    mStereoLightLayout.setVisibility(View.GONE);
                    break;
                case FINISH_ACTION:     //finish当前界面
                    if(OpenGLUtils.getPhoneType() == OpenGLUtils.PHONE_TYPE_HUAWEI_8X_MAX || OpenGLUtils.getPhoneType() == OpenGLUtils.PHONE_TYPE_HUAWEI_RONGYAO_8X){
                        // On the two phone types, portrait is requested before finishing.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    dismissDialog();
                    finish();
                    break;
            }
        }
    };

    /**
     * Runs on the main thread via handler.post and only schedules FINISH_ACTION 2000 ms ahead.
     */
    private Runnable finishThread = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessageDelayed(FINISH_ACTION, 2000);
        }
    };

    View.OnTouchListener mGlSurfaceViewListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN://获取手指第一次接触屏幕
                    startY = event.getY();
                    startX = event.getX();
                    // Each new gesture starts unclassified.
                    moveType = TYPE_NONE;
                    Log.d("BRARELIO", "----------startY= "+startY+"  startX="+startX);
                    break;

                case MotionEvent.ACTION_UP://手指离开屏幕
                    // Only a vertical drag commits: the level is clamped to 0..20 and the
                    // renderer's current float is saved through OpenGLUtils.
                    if(moveType  == STEREO_TYPE){
                        //保存当前的数值
                        mCurrentStereo = Math.max(0, Math.min(20, mNewStereo));
                        float stereo = mGlImageRender.getStereoValue();  //-0.010 - 0.010
                        OpenGLUtils.setStereoValue(Display3DImageActivity.this, stereo);
                    }
                    // Queued after any lift, even a tap, so an overlay shown by the last drag
                    // always hides two seconds later.
                    handler.sendEmptyMessageDelayed(STEREOLAYOUT_GONE, 2000);
                    break;

                case MotionEvent.ACTION_MOVE://手指在屏幕上滑动
                    // Moves with more than one finger are ignored.
                    if(event.getPointerCount() == 1){
                        float deltaY = event.getY() - startY;
                        float deltaX = event.getX() - startX;
                        // A move where either delta is exactly 0 is not classified. A horizontal
                        // result leaves moveType at TYPE_NONE, so later moves are classified
                        // again: dx=30, dy=5 differ by 25 but stay unclassified; dx=5, dy=-40
                        // differ by 35 and become STEREO_TYPE.
                        if (moveType == TYPE_NONE && deltaX != 0 && deltaY != 0) {
                            if (Math.abs(Math.abs(deltaX) - Math.abs(deltaY)) > 10) {//添加误差值
                                if (Math.abs(deltaX) > Math.abs(deltaY)) {//水平方向

                                } else {//垂直方向
                                    moveType = STEREO_TYPE;
                                }
                            }
                        }

                        // Vertical travel as a fraction of screen height, times 20: on a 2000 px
                        // screen, dragging up 250 px gives -2.5, truncated to 2, so level 10
                        // becomes 12. Travel under 100 px there changes nothing.
                        float slideValue = deltaY / mScreenHeight*20;
                        if(slideValue < 0 ){//手指向上滑动:立体值在增加
                            if(moveType == STEREO_TYPE &&Math.abs(slideValue) >= 1){//超过1，才滑动
                                // Upward drags give a negative deltaY and raise the level.
                                mNewStereo = mCurrentStereo + (int)Math.abs(slideValue);
                                Log.d("BRARELIO", " mNewStereo= "+mNewStereo+"  mStereoValue="+mCurrentStereo);
                                //边界值判断
                                if(mNewStereo >=20){
                                    setStereo(20);
                                }else if(mNewStereo <=0){
                                    setStereo(0);
                                }else{
                                    setStereo(mNewStereo);
                                }
                            }
                        }else if(slideValue > 0){//手指向下滑动：立体值在减小
                            if(moveType == STEREO_TYPE && Math.abs(slideValue) >= 1){
                                //判断边界值
                                mNewStereo = mCurrentStereo - (int)Math.abs(slideValue);
                                if(mNewStereo >=20){
                                    setStereo(20);
                                }else if(mNewStereo <=0){
                                    setStereo(0);
                                }else{
                                    setStereo(mNewStereo);
                                }
                            }
                        }
                    }
                    Log.d("BRARELIO", "moveType= "+moveType );
                    break;
            }
            return true;
        }
    };



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Log.i("BRARELIO", "KEYCODE_BACK ----");
            if(OpenGLUtils.getPhoneType() == OpenGLUtils.PHONE_TYPE_HUAWEI_8X_MAX || OpenGLUtils.getPhoneType() == OpenGLUtils.PHONE_TYPE_HUAWEI_RONGYAO_8X){
                long currentTime = System.currentTimeMillis();
                // Within 1000 ms of resuming on the two phone types, returning false without
                // calling super keeps Back from closing the activity; the handler finishes it two
                // seconds later. Any other key, device or timing goes to super.
                if ((currentTime - mInTime) < 1 * 1000) {
                    showDialog(this);    //用户按的太快，显示dialog，保持过渡时间
                    handler.post(finishThread);
                    return false;
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /** * 大屏关闭loading * */
    private void dismissDialog(){
        try {
            // A dismiss failure is caught and logged so the finish that follows still runs.
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // Cleared whether or not the dialog was showing.
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** * 大屏过渡Dialog * @param context */
    private void showDialog(final Context context){
        // A new dialog is built on every call, replacing the previous reference.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中，请稍后...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // Not shown once the activity is finishing.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * 将url转成Bitmap
     * @param url 图片地址
     */

    private Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        Log.i("BRARELIO", "-------getBitmap  imgUrl= " + url);
        InputStream inputStream = null;
        ByteArrayOutputStream output = null;
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET"); // optional default is GET
            // Only the read timeout is set, at 2000 ms.
            connection.setReadTimeout(2000);
            connection.connect(); // 连接网络
            Log.i("BRARELIO", "-------getBitmap 2 ");
            int code = connection.getResponseCode();
            // Any status other than 200 leaves the result null, and onCreate then shows a toast
            // and finishes.
            if (code == HttpURLConnection.HTTP_OK) // 如果连接成功
            {
                inputStream = connection.getInputStream();
                output = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                // The whole response is buffered in memory before decoding; decodeByteArray
                // returns null for bytes it cannot decode.
                while ((len = inputStream.read(buffer)) != -1)
                {
                    output.write(buffer, 0, len);
                }
                byte[] data = output.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            else
            {
                Log.i("BRARELIO", "网络连接失败----" + code);
            }
        }
        catch (Exception e)
        {
            // Any exception during connect, read or decode also yields null.
            Log.i("BRARELIO", "网络连接失败----e=" + e);
        }
        finally
        {
            // Both streams are closed whether the download succeeded or not.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

            }
            if (output != null)
            {
                try
                {
                    output.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

            }
        }
        return bitmap;
    }

    /**
     * Shows the overlay and maps a 0..20 level to the renderer's -0.010..0.010 offset.
     */
    private void setStereo(int newStereo){
        mStereoLightLayout.setVisibility(View.VISIBLE);
        mStereoLightImg.setImageResource(R.mipmap.stereoicon);
        mStereoLightName.setText("立体调节");
        //newStereo的范围是0--20 ，stereo的范围是-0.010-0.010
        if(newStereo == 10){
            mGlImageRender.setStereoValue(0.0f);
        }else{
            // Each level is 0.001: 13 gives 0.003, 0 gives -0.010 and 20 gives 0.010; level 10 is
            // sent as an exact 0.0f.
            mGlImageRender.setStereoValue((float)((newStereo-10)*0.001));
        }
        // The overlay shows the integer level, not the float sent to the renderer.
        mStereoLightValue.setText(newStereo+"");
        mGlSurfaceView.requestRender();
    }
}
