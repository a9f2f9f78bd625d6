/*
 * Draws a still side-by-side picture with the same two-eye blending shader as the video renderer,
 * but samples the picture from an ordinary 2D texture. onSurfaceCreated compiles the program,
 * loads the picture from mSelectImageUri (along with mNetImgBmp when one is set) and loads the
 * mask texture. onSurfaceChanged reloads the picture when a texture already exists, and
 * onDrawFrame reloads it on each frame while a live bitmap is held, then draws. Callers set the
 * URI, bitmap, stereo offset and display switch through public fields or setters; the GL thread
 * reads them at its next callback.
 */
package com.brarelio.eyes3dlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLDisplay3DImageRender implements GLSurfaceView.Renderer {

    private final static String TAG = "BRARELIO";

    // Shader
    private int mPositionHandle;
    private int mTextureCoordHandle;
    private int mTextureHandle;
    private int mProgramId;

    // Texture
    public int mTextureId;
    /**
     * Mask texture, sampled as sTexture2. Its channels weight the left-eye colour, and one minus
     * each channel weights the right-eye colour.
     */
    public int mTextureId2;// 黑白图片纹理
    private int mTextureHandle2;

    // Cmd display2D
    private int mDisplayVideoHandle;
    /**
     * Copied into the displayTexture1 uniform each frame. The default 1 blends both eyes; any
     * value of 0.5 or less shows the mask alone.
     */
    public float mDisplayTexture1 = 1f;

    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureVertexBuffer;

    /**
     * When null, onSurfaceCreated loads no picture, and onSurfaceChanged and onDrawFrame skip
     * their reloads.
     */
    public Uri mSelectImageUri = null;
    public Context mContext;
    /**
     * Handed to the texture loader together with the URI. While it is set and not recycled,
     * onDrawFrame rebuilds the picture texture from it.
     */
    private Bitmap mNetImgBmp = null;


    // 3d
    // 右眼纹理横坐标的偏移量
    private int mStereoHandle;
    /**
     * Added to the right-eye x coordinate. At 0 the right eye samples the right half of the
     * picture, at x*0.5+0.5.
     */
    public float mStereoValue = 0f;

    /**
     * 顶点着色器
     */
    public static final String vertexShaderCode =
            "attribute vec4 aPosition;\n" +
                    "attribute vec4 aTexCoord;\n" +
                    "varying vec2 vTexCoord;\n" +
                    "varying vec2 vTexCoord2;\n" +
                    "void main() {\n" +
                    "vTexCoord = aTexCoord.xy;\n" +
                    "gl_Position = aPosition;\n" +
                    "}";

    /**
     * 片段着色器
     */
    public static final String fragmentShaderCode =
            "precision mediump float;\n" +
                    "varying vec2 vTexCoord;\n" +
                    "uniform sampler2D sTexture;\n" +
                    "uniform sampler2D sTexture2;\n" +
                    "uniform float displayTexture1;\n" +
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
                    "    coordinateRight.x = vTexCoord.x*0.5 + stereoValue + 0.5;\n" +
                    "    color2 = texture2D(sTexture,coordinateRight);\n" +
                    "    vec4 mycolor = texture2D(sTexture2, vTexCoord);\n" +

                    "    if(displayTexture1 > 0.5) {\n" +
                    "        gl_FragColor = color1*mycolor+ color2*vec4((1.0-mycolor.r),(1.0-mycolor.g),(1.0-mycolor.b),1.0);\n" +
                    "     } else { \n" +
                    "        gl_FragColor = mycolor;\n" +
                    "     }\n" +
                    "}";


    /**
     * Only prepares the vertex buffers, with no GL calls. Every GL object is created later in
     * onSurfaceCreated, on the GL thread.
     */
    public GLDisplay3DImageRender(Context context) {
        this.mContext = context;

        mVertexBuffer = OpenGLUtils.getFloatbuffer(OpenGLUtils.mVertexData);
        mTextureVertexBuffer = OpenGLUtils.getFloatbuffer(OpenGLUtils.mTextureVertexData);

    }


    public void displayTexture1(float value) {
        mDisplayTexture1 = value;
    }

    /**
     * Needs a current GL context. The cached locations are valid only for the program created
     * here, so onSurfaceCreated calls it again for each new context.
     */
    public void initShader() {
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
        Log.i(TAG, "getLocation:  mPositionHandle=" + mPositionHandle + " " +
                "mTextureCoordHandle=" + mTextureCoordHandle);
        Log.i(TAG, "getLocation:  mTextureHandle=" + mTextureHandle + " " +
                "mTextureHandle2=" + mTextureHandle2);

        // Despite the handle's name, this is the location of the displayTexture1 uniform.
        mDisplayVideoHandle = GLES20.glGetUniformLocation(mProgramId, "displayTexture1");
        OpenGLUtils.checkGlError("glGetUniformLocation mDisplayVideoHandle");

        mStereoHandle = GLES20.glGetUniformLocation(mProgramId, "stereoValue");
        OpenGLUtils.checkGlError("glGetUniformLocation mStereoHandle");

    }

    public void loadTexture(Context context) {
    }

    public void loadTextureForBlackWhiteImg(Context context) {
        mTextureId2 = OpenGLUtils.loadTextureForBlackWhiteImg(context);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.i(TAG, "onSurfaceCreated");
        initShader();
        // A selected URI takes priority, and any network bitmap is passed in with it.
        if (mSelectImageUri != null) {
            mTextureId = OpenGLUtils.loadTextureForSelectImg(mContext, mSelectImageUri, mNetImgBmp);
        } else {
            loadTexture(mContext);
        }
        loadTextureForBlackWhiteImg(mContext);
        Log.i(TAG, "------------onSurfaceCreated mTextureId=" + mTextureId);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d(TAG, "onSurfaceChanged: " + width + " " + height);
        GLES20.glViewport(0, 0, width, height);

        // A non-zero mTextureId means a picture was loaded earlier. This reload passes the URI
        // without the bitmap.
        if (mSelectImageUri != null && mTextureId != 0) {
            mTextureId = OpenGLUtils.loadTextureForSelectImg(mContext, mSelectImageUri, null);
        }
    }


    @Override
    public void onDrawFrame(GL10 gl) {

        // Texture uploads must happen on the GL thread, so a bitmap supplied from elsewhere is
        // applied here, just before drawing.
        if (mSelectImageUri != null && mNetImgBmp != null && !mNetImgBmp.isRecycled()) {
            mTextureId = OpenGLUtils.loadTextureForSelectImg(mContext, mSelectImageUri, mNetImgBmp);
        }

        Log.i(TAG, "-------onDrawFrame ");
        // 使用该方法清除屏幕
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(mProgramId);
        OpenGLUtils.checkGlError("glUseProgram");

        GLES20.glUniform1f(mDisplayVideoHandle, mDisplayTexture1);
        OpenGLUtils.checkGlError("glUniform1i displayTexture1");


        GLES20.glUniform1f(mStereoHandle, mStereoValue);
        OpenGLUtils.checkGlError("glUniform1i stereoValue");

        // 给position属性赋值
        mVertexBuffer.position(0);
        // 将顶点索引数组传递给GLES，并启用它。第一步：启用属性数组
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        // Three floats per vertex, so the stride is 12 bytes.
        GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false,
                3 * 4, mVertexBuffer);
        OpenGLUtils.checkGlError("glVertexAttribPointer");
        // 给textureCoord属性赋值
        mTextureVertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(mTextureCoordHandle);
        OpenGLUtils.checkGlError("glEnableVertexAttribArray");

        // Two floats per texture coordinate, so the stride is 8 bytes.
        GLES20.glVertexAttribPointer(mTextureCoordHandle, 2, GLES20.GL_FLOAT, false,
                8,
                mTextureVertexBuffer);
        OpenGLUtils.checkGlError("glVertexAttribPointer");
        // Unit 0 carries the picture and unit 1 the mask, matching the sampler values 0 and 1 set
        // below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        OpenGLUtils.checkGlError("glActiveTexture");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        OpenGLUtils.checkGlError("glBindTexture");
        GLES20.glUniform1i(mTextureHandle, 0);
        OpenGLUtils.checkGlError("glUniform1i");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId2);
        OpenGLUtils.checkGlError("glBindTexture");
        GLES20.glUniform1i(mTextureHandle2, 1);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
    }


    /**
     * With the name at 0, onSurfaceChanged skips its reload.
     */
    public void clearTextureId() {
        mTextureId = 0;
    }

    public void setmSelectImageUri(Uri mSelectImageUri) {
        this.mSelectImageUri = mSelectImageUri;
    }

    /**
     * Read on the GL thread at the next frame.
     */
    public void setNetImageBmp(Bitmap bmp) {
        this.mNetImgBmp = bmp;
    }


    public void setStereoValue(float value) {
        mStereoValue = value;
    }

    public float getStereoValue() {
        return mStereoValue;
    }

}
