/*
 * Plays a MediaPlayer video through an OpenGL ES 2.0 program that merges the left and right halves
 * of each side-by-side frame, weighted by a second texture loaded from
 * OpenGLUtils.loadTextureForBlackWhiteImg. onSurfaceCreated builds the program, creates the
 * external OES texture and its SurfaceTexture, and points the player's output at it. The first
 * onSurfaceChanged also prepares the player asynchronously and starts it once prepared. The
 * decoder side reports frames through onFrameAvailable, which sets a flag under this object's
 * lock; onDrawFrame clears it under the same lock, latches the frame and draws a four-vertex
 * strip. The public fields mDisVideoValue and mStereoValue are read into shader uniforms on every
 * frame.
 */
package com.brarelio.eyes3dlibrary;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Surface;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * @Description: 3D渲染
 */
public class GL3DRender implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener,
        MediaPlayer.OnVideoSizeChangedListener {
    private final static String TAG = "BRARELIO";
    private int mTextureId;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Written by the frame-available callback and cleared on the GL thread, always while holding
     * this object's lock, so neither side misses or double-counts a frame.
     */
    private boolean mUpdateSurface;
    //Shader
    private int mPositionHandle;
    private int mTextureCoordHandle;
    private int mTextureHandle;
    private int mProgramId;
    private MediaPlayer mMediaPlayer;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureVertexBuffer;
    private Context mContext;
    private int mScreenWidth;
    private int mScreenHeight;
    // 黑白图片纹理
    private int mTextureHandle2;
    private int mTextureId2;
    private int mDisplayVideoHandle;
    /**
     * Sent as the displayVideo uniform: above 0.5 the shader outputs leftColor*mask +
     * rightColor*(1-mask) per channel; otherwise it outputs the mask texture alone.
     */
    public float mDisVideoValue = 1f;


    // 3d
    // 右眼纹理横坐标的偏移量
    private int mStereoHandle;
    /**
     * Added to the right-eye x coordinate in texture space. At 0 the right eye samples x*0.5+0.5,
     * the right half of the frame; at 0.01 it shifts by one percent of the full frame width.
     */
    public float mStereoValue = 0f;
    /**
     * Set by the constructor and cleared after the first prepareAsync, so a later resize or
     * rotation does not prepare the player again.
     */
    public boolean isFirstPrepareVideo = false;
    /**
     * Set while the screen is paused, so a video that finishes preparing then does not start.
     */
    public boolean mPaused = false;
    // 接口回调
    public VideoPlayCallListener mVideoPlayCallListener;


    /**
     * 顶点着色器
     */
    public static final String vertexShaderCode =
            "attribute vec4 aPosition;\n" +
                    "attribute vec4 aTexCoord;\n" +

                    "varying vec2 vTexCoord;\n" +
                    "varying vec2 vTexCoord2;\n" +
                    "uniform mat4 uMatrix;\n" +
                    "uniform mat4 uSTMatrix;\n" +
                    "void main() {\n" +
                    "vTexCoord = aTexCoord.xy;//(uSTMatrix * aTexCoord).xy;\n" +
                    "gl_Position = aPosition;\n" +
                    "}";

    /**
     * 片段着色器
     */
    public static final String fragmentShaderCode =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying vec2 vTexCoord;\n" +
                    "uniform samplerExternalOES sTexture;\n" +
                    "uniform sampler2D sTexture2;\n" +
                    "uniform float displayVideo;\n" +
                    "uniform float stereoValue;\n" +
                    "void main() {\n" +
                    "    vec4 color1;\n" +
                    "    vec4 color2;\n" +
                    "    vec2 coordinateLeft;\n" +
                    "    coordinateLeft = vTexCoord;\n" +
                    "    coordinateLeft.x = coordinateLeft.x*0.5;\n" +
                    "    color1 = texture2D(sTexture,coordinateLeft);\n" +
                    "    vec2 coordinateRight;\n" +
                    "    coordinateRight = vTexCoord;\n" +
                    "    coordinateRight.x = vTexCoord.x*0.5 + stereoValue +0.5;\n" +
                    "    color2 = texture2D(sTexture,coordinateRight);\n" +
                    "    vec4 mycolor = texture2D(sTexture2, vTexCoord);\n" +

                    "    if(displayVideo > 0.5) {\n" +
                    "        gl_FragColor = color1*mycolor+ color2*vec4((1.0-mycolor.r),(1.0-mycolor.g),(1.0-mycolor.b),1.0);\n" +
                    "     } else { \n" +
                    "        gl_FragColor = mycolor;\n" +
                    "     }\n" +
                    "}";


    /**
     * Makes no GL calls, because no context exists yet. The player must already have its data
     * source, since onSurfaceChanged calls prepareAsync on it without setting one.
     */
    public GL3DRender(Context context, MediaPlayer mediaplayer) {
        this.mContext = context;
        this.mMediaPlayer = mediaplayer;
        synchronized (this) {
            mUpdateSurface = false;
        }
        mVertexBuffer = OpenGLUtils.getFloatbuffer(OpenGLUtils.mVertexData);
        mTextureVertexBuffer = OpenGLUtils.getFloatbuffer(OpenGLUtils.mTextureVertexData);

        mMediaPlayer.setOnVideoSizeChangedListener(this);

        isFirstPrepareVideo = true;
    }


    /**
     * Runs on the GL thread each time an EGL context is created. Every handle and texture name
     * below belongs to that context and is rebuilt here after a context loss.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // 创建着色器程序
        mProgramId = OpenGLUtils.createProgram(vertexShaderCode, fragmentShaderCode);
        //获取顶点属资源坐标
        mPositionHandle = GLES20.glGetAttribLocation(mProgramId, "aPosition");
        OpenGLUtils.checkGlError("glGetAttribLocation");
        mTextureHandle = GLES20.glGetUniformLocation(mProgramId, "sTexture");
        mTextureHandle2 = GLES20.glGetUniformLocation(mProgramId, "sTexture2");
        OpenGLUtils.checkGlError("glGetUniformLocation");
        mTextureCoordHandle = GLES20.glGetAttribLocation(mProgramId, "aTexCoord");
        OpenGLUtils.checkGlError("glGetAttribLocation");
        Log.i(TAG, "onSurfaceCreated:  mPositionHandle=" + mPositionHandle + " " +
                "mTextureCoordHandle=" + mTextureCoordHandle);
        Log.i(TAG, "onSurfaceCreated:  mTextureHandle=" + mTextureHandle + " " +
                "mTextureHandle2=" + mTextureHandle2);

        mDisplayVideoHandle = GLES20.glGetUniformLocation(mProgramId, "displayVideo");
        OpenGLUtils.checkGlError("glGetUniformLocation mDisplayVideoHandle");
        // 3d
        mStereoHandle = GLES20.glGetUniformLocation(mProgramId, "stereoValue");
        OpenGLUtils.checkGlError("glGetUniformLocation mStereoHandle");

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        //开启外部纹理
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        OpenGLUtils.checkGlError("glBindTexture ");
        // External OES textures accept only nearest or linear filtering and no mipmaps, so these
        // two parameters are all the texture gets.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        Log.i(TAG, "------------onSurfaceCreated mTextureId=" + mTextureId);

        // 创建新的 SurfaceTexture，SurfaceTexture 取自 OES 外部纹理，用于生成 Surface，从而让 MediaPlayer
        // 将视频帧解码到 OES 纹理。
        SurfaceTexture oldSurfaceTexture = mSurfaceTexture;
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        //必须通过setSurface()方法，将视频帧输出到 SurfaceTexture 上。调用方法视频帧会被解码到 SurfaceTexture 的 OES 纹理上。
        Surface surface = new Surface(mSurfaceTexture);
        mMediaPlayer.setSurface(surface);
        // 创建好 Surface 后，当不需要时及时调用 release() 销毁掉。
        surface.release();
        // The player now draws into the new texture, so the previous one can be released.
        if (oldSurfaceTexture != null) {
            oldSurfaceTexture.release();
        }


        // Bound to texture unit 1 in onDrawFrame and sampled there as sTexture2.
        mTextureId2 = OpenGLUtils.loadTextureForBlackWhiteImg(mContext);
    }


    /**
     * 视频 onPrepared 后的回调接口
     *
     * @param callListener
     */
    public void setMoviePlayerCallLister(VideoPlayCallListener callListener) {
        this.mVideoPlayCallListener = callListener;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, final int width, final int height) {
        Log.d(TAG, "onSurfaceChanged: " + width + " " + height);
        mScreenWidth = width;
        mScreenHeight = height;
        GLES20.glViewport(0, 0, width, height);


        // The listener reads mPaused when the player reports prepared, not now, so a pause that
        // happens during preparation is still honoured.
        if (isFirstPrepareVideo) {
            // The prepared listener is set before prepareAsync; playback starts in the callback,
            // after the optional listener is told.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d(TAG, "onPrepared ");
                    if (mVideoPlayCallListener != null)
                        mVideoPlayCallListener.OnPrepared();
                    if (!mPaused) {
                        mp.start();
                    }
                }
            });
            mMediaPlayer.prepareAsync();

            isFirstPrepareVideo = false;
        }
    }

    /**
     * updateTexImage must run on the thread that owns the GL context, so the callback only raises
     * a flag. Each draw latches at most the newest pending frame.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // 使用该方法清除屏幕
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        synchronized (this) {
            if (mUpdateSurface) {
                mSurfaceTexture.updateTexImage();
                mUpdateSurface = false;
            }
        }
        GLES20.glUseProgram(mProgramId);
        OpenGLUtils.checkGlError("glUseProgram");

        // Uniform values go to the program in use, so both uniform writes must follow
        // glUseProgram.
        GLES20.glUniform1f(mDisplayVideoHandle, mDisVideoValue);
        OpenGLUtils.checkGlError("glUniform1i displayVideo");


        GLES20.glUniform1f(mStereoHandle, mStereoValue);
        OpenGLUtils.checkGlError("glUniform1i stereoValue");


        // 给position属性赋值
        mVertexBuffer.position(0);
        // 将顶点索引数组传递给GLES，并启用它。第一步：启用属性数组
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        // Three floats per vertex, so the stride is 3 × 4 = 12 bytes.
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false,
                3 * 4, mVertexBuffer);
        OpenGLUtils.checkGlError("glVertexAttribPointer");
        // 给textureCoord属性赋值
        mTextureVertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(mTextureCoordHandle);
        OpenGLUtils.checkGlError("glEnableVertexAttribArray");

        // Two floats per texture coordinate, giving an 8-byte stride.
        GLES20.glVertexAttribPointer(mTextureCoordHandle, 2, GLES20.GL_FLOAT, false,
                8,
                mTextureVertexBuffer);

        OpenGLUtils.checkGlError("glVertexAttribPointer");
        // Unit 0 holds the video frame as an external texture and unit 1 holds the 2D mask
        // texture. The sampler uniforms receive unit numbers, not texture names.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        OpenGLUtils.checkGlError("glActiveTexture");
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        OpenGLUtils.checkGlError("glBindTexture");
        GLES20.glUniform1i(mTextureHandle, 0);

        OpenGLUtils.checkGlError("glUniform1i");


        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId2);
        OpenGLUtils.checkGlError("glBindTexture");
        GLES20.glUniform1i(mTextureHandle2, 1);


        // Draws the four vertices of OpenGLUtils.mVertexData as one triangle strip.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTextureCoordHandle);

    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        mUpdateSurface = true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.i(TAG, "onVideoSizeChanged: " + width + " " + height);
        updateProjection(width, height);
    }

    private void updateProjection(int videoWidth, int videoHeight) {
    }

    //3D
    public void setStereoValue(float value) {
        mStereoValue = value;
    }

    public float getStereoValue() {
        return mStereoValue;
    }


}
