/*
 * Single-screen calibration opened before 3D playback. One full-size GLSurfaceView shows the
 * black-and-white calibration pattern rotated by OpenGLUtils.getAngle(step); the seek bar and the
 * minus and plus buttons move the step around INIT_ANGLE_VALUE (0 to 200, 0.01 per step). The
 * pattern is rebuilt on the GL thread at every change. Confirming saves the initial line ratio plus
 * that angle through OpenGLUtils.setLineRatio, as CalibrationNewActivity does, and closes.
 */
package com.brarelio.eyes3dlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CalibrationV3Activity extends Activity implements View.OnClickListener {
    /**
     * Seek bar maximum; because it is twice INIT_ANGLE_VALUE, the middle value INIT_ANGLE_VALUE is
     * the zero offset.
     */
    private static final int MAX_STEP = OpenGLUtils.INIT_ANGLE_VALUE * 2;
    private GLSurfaceView mGlSurfaceView;
    private CalibrationV3Render mRender;
    private SeekBar mSeekBar;
    private TextView mStepText;
    /**
     * Starts at the middle step, which showStep displays as 0.
     */
    private int mStep = OpenGLUtils.INIT_ANGLE_VALUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on while calibrating.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_calibration_v3);

        // A saved ratio is turned back into its step, so the pattern opens where it was left.
        float dbLineRatio = OpenGLUtils.getdbLineRatio(this);
        // A ratio of 0.0f counts as nothing saved, leaving mStep at the middle.
        if (dbLineRatio != 0.0f) {
            // Divides the saved offset from the initial ratio by 0.01 and rounds, so an offset of
            // 0.05 lands 5 steps above the middle. The result is clamped to 0..MAX_STEP to fit the
            // seek bar.
            int step = OpenGLUtils.INIT_ANGLE_VALUE + Math.round((dbLineRatio - OpenGLUtils.getInitialLineRatio()) / 0.01f);
            mStep = Math.max(0, Math.min(MAX_STEP, step));
        }

        ((TextView) findViewById(R.id.calibration_name)).setText("请调节滑块，使白色柱子和虚线平行");
        findViewById(R.id.calibration_backbtn).setOnClickListener(this);
        findViewById(R.id.calibration_minus).setOnClickListener(this);
        findViewById(R.id.calibration_plus).setOnClickListener(this);
        findViewById(R.id.calibration_okbtn).setOnClickListener(this);
        mStepText = findViewById(R.id.calibration_value);
        mSeekBar = findViewById(R.id.calibration_seekbar);
        mSeekBar.setMax(MAX_STEP);
        // Set before the listener is attached, so this call does not reach setStep while
        // mGlSurfaceView is still unassigned.
        mSeekBar.setProgress(mStep);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, from a drag or from the minus and plus buttons, goes
                // through setStep, the only place mStep changes after onCreate.
                setStep(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        showStep();

        mGlSurfaceView = findViewById(R.id.calibration_surface_view);
        // The GL version must be set before setRenderer, and the render mode only after it.
        mGlSurfaceView.setEGLContextClientVersion(2);
        // The renderer gets the starting angle so its first pattern matches mStep.
        mRender = new CalibrationV3Render(this, OpenGLUtils.getAngle(mStep));
        mGlSurfaceView.setRenderer(mRender);
        // In WHEN_DIRTY mode a frame is drawn only on request, which setStep makes after each
        // change.
        mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        //适配机型
        if (OpenGLUtils.getPhoneType() == OpenGLUtils.PHONE_TYPE_DONT_KNOW) {
            Toast.makeText(this, "没有适配的机型", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GLSurfaceView's own onResume and onPause are forwarded so its render thread follows the
        // activity.
        mGlSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGlSurfaceView.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.calibration_backbtn) {
            finish();
        } else if (id == R.id.calibration_minus) {
            // The buttons only clamp and set the seek bar; its listener then applies the step.
            mSeekBar.setProgress(Math.max(0, mStep - 1));
        } else if (id == R.id.calibration_plus) {
            mSeekBar.setProgress(Math.min(MAX_STEP, mStep + 1));
        } else if (id == R.id.calibration_okbtn) {
            showDialog();
        }
    }

    private void setStep(int step) {
        mStep = step;
        showStep();
        // Computed on the UI thread and captured as final, so the GL thread reads a fixed value.
        final float angle = OpenGLUtils.getAngle(step);
        // The texture belongs to the GL context, so it is rebuilt on the GL thread.
        mGlSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mRender.setAngle(angle);
            }
        });
        // Asks for a redraw, since WHEN_DIRTY mode draws nothing on its own.
        mGlSurfaceView.requestRender();
    }

    private void showStep() {
        // Shown relative to the middle: step INIT_ANGLE_VALUE - 5 displays as -5.
        mStepText.setText(String.valueOf(mStep - OpenGLUtils.INIT_ANGLE_VALUE));
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("您确定白色柱子和虚线已经平行了吗？");
        builder.setNegativeButton("再看看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("选好了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveCalibrationValue();
                Toast.makeText(CalibrationV3Activity.this, "校准完毕", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                CalibrationV3Activity.this.finish();
            }
        });
        builder.show();
    }

    private void saveCalibrationValue() {
        // The same formula that onCreate reverses to restore the step.
        float rl = OpenGLUtils.getInitialLineRatio() + OpenGLUtils.getAngle(mStep);
        OpenGLUtils.setLineRatio(this, rl);
    }

    /**
     * Draws only the calibration pattern (displayTexture1 0), sized to the surface and rotated by
     * the current angle.
     */
    private static class CalibrationV3Render extends GLDisplay3DImageRender {
        /**
         * Surface size from onSurfaceChanged; it stays zero until then, which loadPattern checks
         * to skip work.
         */
        private int mWidth;
        private int mHeight;
        private float mAngle;

        CalibrationV3Render(Context context, float angle) {
            super(context);
            mAngle = angle;
            displayTexture1(0f);
        }

        void setAngle(float angle) {
            mAngle = angle;
            loadPattern();
        }

        @Override
        public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
            initShader();
            // A newly created surface brings a new GL context in which earlier texture names are
            // gone, so the id is reset to keep loadPattern from deleting a stale name.
            mTextureId2 = 0;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            mWidth = width;
            mHeight = height;
            loadPattern();
        }

        private void loadPattern() {
            // setAngle can arrive before the first onSurfaceChanged; with no size yet it only
            // keeps the angle, and onSurfaceChanged loads the pattern later.
            if (mWidth <= 0 || mHeight <= 0) {
                return;
            }
            // The previous pattern texture is freed before a new one is made, since this runs at
            // every step and size change.
            if (mTextureId2 != 0) {
                GLES20.glDeleteTextures(1, new int[]{mTextureId2}, 0);
            }
            // Runs on the GL thread only, through onSurfaceChanged or the event setStep queues.
            mTextureId2 = OpenGLUtils.loadTextureForBlackWhiteImg(mContext, mWidth, mHeight, mAngle);
        }
    }
}
