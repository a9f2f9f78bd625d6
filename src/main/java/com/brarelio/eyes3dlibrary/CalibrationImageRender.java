/*
 * Draws one calibration cell on a GL surface. When the surface is created, it compiles shaders,
 * loads the base texture and then builds a second black-and-white texture of the cell's width and
 * height. That texture is rotated by an angle OpenGLUtils derives from this cell's index and the
 * stored mCalibrationLevel. Because that work happens only in onSurfaceCreated, a new index from
 * setImgIndex shows only after the surface is recreated.
 */
package com.brarelio.eyes3dlibrary;

import android.content.Context;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CalibrationImageRender extends GLDisplay3DImageRender {
    private static final String TAG = "CalibrationImageRender";
    private int mWidth;
    private int mHeight;
    private int mImgCurrentIndex;
    public int mCalibrationLevel;

    public CalibrationImageRender(Context context, int width, int height,int currentIndex,int calibrationLevel) {
        super(context);
        mWidth = width;
        mHeight = height;
        mImgCurrentIndex = currentIndex;
        mCalibrationLevel = calibrationLevel;
        float ratio = 0f;
        displayTexture1(ratio);
    }




    public void setImgIndex(int imgCurrentIndex){
        mImgCurrentIndex = imgCurrentIndex;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        Log.d(TAG, "onSurfaceCreated");
        initShader();
        loadTexture(mContext);
        float difffAngle = OpenGLUtils.getAngle(mImgCurrentIndex,mCalibrationLevel);
        Log.i("zhangsan", "------------onSurfaceCreated angle="+difffAngle);
        // Rebuilt on every surface creation, since textures belong to the GL context and are gone
        // when a new context is made.
        mTextureId2 = OpenGLUtils.loadTextureForBlackWhiteImg(mContext,mWidth, mHeight,difffAngle);
    }


}
