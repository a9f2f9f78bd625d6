/*
 * Runs both calibration levels in one activity, choosing the level from the "calibrationlevel"
 * extra. Ten GLSurfaceViews each get their own renderer with the view's index and, in the second
 * level, the index chosen in the first level. A tap records the position in mSelectViewId and
 * shows a confirmation dialog. Confirming level one relaunches this activity at level two and
 * finishes the current one. Confirming level two saves a new line ratio through OpenGLUtils and
 * closes.
 */
package com.brarelio.eyes3dlibrary;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class CalibrationNewActivity extends Activity implements View.OnClickListener {
    private static int COLUMN_NUM = 5;  //图片显示的列数
    private static int ROW_NUM = 2;
    /**
     * These level values are compared against the "calibrationlevel" extra.
     */
    public static int FIRST_LEVEL_CALIBRATION = 1;
    public static int SECOND_LEVEL_CALIBRATION = 2;
    private static int SELECT_IMAGE_REQUEST = 1;
    /**
     * Filled in onCreate in the same order as mSurfaceViewId; onResume and onPause read it
     * afterwards.
     */
    private GLSurfaceView[] mGlSurfaceViews = new GLSurfaceView[10];
    private static final int[] mSurfaceViewId = {
            R.id.image_surface_view0,R.id.image_surface_view1,
            R.id.image_surface_view2,R.id.image_surface_view3,
            R.id.image_surface_view4,R.id.image_surface_view5,
            R.id.image_surface_view6,R.id.image_surface_view7,
            R.id.image_surface_view8,R.id.image_surface_view9
    };
    private Button mBackBtn,mChoiceImageButton;
    private TextView mTitleMsg;
    private CalibrationImageRender mGlImageRender ;
    private GLSurfaceView mGlSurfaceView ;
    public int mSelectViewId = 0;
    public int mCalibrationLevel = FIRST_LEVEL_CALIBRATION;
    private int mFirstSelectIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置Activity全屏效果
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        Intent intent = this.getIntent();
        // Without extras, selectIndex defaults to 0 and the level to 0, which is neither constant
        // and falls into the first-level branch below.
        mFirstSelectIndex = intent.getIntExtra("selectIndex",0);
        mCalibrationLevel = intent.getIntExtra("calibrationlevel",0);
        // Placed after requestWindowFeature, which Android requires before content is set.
        setContentView(R.layout.calibration_new_layout);
        mTitleMsg = findViewById(R.id.calibration_name);
        mBackBtn = findViewById(R.id.calibration_backbtn);
        mBackBtn.setOnClickListener(this);
        //第一级校准时渲染器不使用之前选中的位置
        int firstSelectIndex;
        // The value chosen here reaches CalibrationImageRender as its mCalibrationLevel: -1 in the
        // first level, or the first-level choice in the second.
        if(mCalibrationLevel == SECOND_LEVEL_CALIBRATION){
            firstSelectIndex = mFirstSelectIndex;
            mTitleMsg.setText("请选择白色柱子和虚线最平行的图片");
        }else{
            firstSelectIndex = -1;
            mTitleMsg.setText("请选择单一色块面积最大的图片");
        }
        //获取手机屏幕的大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080-pixel screen with a 12-pixel margin gives (1080 - 72) / 5 = 201 pixels
        // per view. Only the width changes; the height passed to the renderer is whatever the
        // layout already holds.
        int margin = (int) getResources().getDimension(R.dimen.calibration_horizontal_margin);
        //计算图片显示view的宽高
        int viewWidth = (dm.widthPixels-margin*(COLUMN_NUM+1))/COLUMN_NUM;
        ViewGroup.LayoutParams params;
        for(int i=0;i<mSurfaceViewId.length;i++){
            GLSurfaceView glSurfaceView = (GLSurfaceView) findViewById(mSurfaceViewId[i]);
            params = glSurfaceView.getLayoutParams();
            params.width = viewWidth;
            glSurfaceView.setOnClickListener(this);
            // The GL version must be set before setRenderer, and the render mode only after it.
            glSurfaceView.setEGLContextClientVersion(2);
            glSurfaceView.setRenderer(new CalibrationImageRender(CalibrationNewActivity.this,params.width,params.height,i,firstSelectIndex));
            // Views redraw only when a frame is requested or the surface is created or resized,
            // not continuously.
            glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            mGlSurfaceViews[i] = glSurfaceView;
        }
        //适配机型
        if(OpenGLUtils.getPhoneType()==OpenGLUtils.PHONE_TYPE_DONT_KNOW){
            Toast.makeText(this, "没有适配的机型" , 2000).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each GLSurfaceView must receive the activity's pause and resume to release and recreate
        // its GL context.
        for(int i=0;i<mSurfaceViewId.length;i++){
            mGlSurfaceViews[i].onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for(int i=0;i<mSurfaceViewId.length;i++){
            mGlSurfaceViews[i].onPause();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_surface_view0 || id == R.id.image_surface_view1 || id == R.id.image_surface_view2
                || id == R.id.image_surface_view3 || id == R.id.image_surface_view4 || id == R.id.image_surface_view5
                || id == R.id.image_surface_view6 || id == R.id.image_surface_view7 || id == R.id.image_surface_view8
                || id == R.id.image_surface_view9) {
            int viewId = v.getId();
            // Stays 0 if the tapped view id is not found in mSurfaceViewId.
            int position = 0;
            for(int i=0;i<mSurfaceViewId.length;i++){
                if(mSurfaceViewId[i]==viewId ){
                    position = i;
                    break;
                }
            }
            mSelectViewId = position;
            if(mCalibrationLevel==SECOND_LEVEL_CALIBRATION){
                showSecondLevelDialog();
            }else{
                showFirstLevelDialog();
            }
        } else if (id == R.id.calibration_backbtn) {
            this.finish();
        }
    }

    private void showFirstLevelDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("您确定选择了单一色块面积最大的图片了吗？");
        builder.setNegativeButton("再看看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("选好了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Relaunches this activity as level two, carrying the tapped position. The current
                // instance then finishes, so only one remains.
                Intent intent = new Intent(CalibrationNewActivity.this, CalibrationNewActivity.class);
                intent.putExtra("selectIndex", mSelectViewId);
                intent.putExtra("calibrationlevel",SECOND_LEVEL_CALIBRATION);
                startActivity(intent);
                dialog.dismiss();
                CalibrationNewActivity.this.finish();
            }
        });
        builder.show();
    }
    private void showSecondLevelDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("您确定选择了白色柱子和虚线最平行的图片了吗？");
        builder.setNegativeButton("再看看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("选好了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveCalibrationValue(mSelectViewId);
                Toast.makeText(CalibrationNewActivity.this,"校准完毕",Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                CalibrationNewActivity.this.finish();
            }
        });
        builder.show();
    }

    private  void saveCalibrationValue(int index){
        // Reads the fields rather than the parameter. The ratio added is the same
        // getAngle(position, first choice) the chosen cell's renderer used to rotate its image.
        float rl = OpenGLUtils.getInitialLineRatio()+OpenGLUtils.getAngle(mSelectViewId,mFirstSelectIndex);
        OpenGLUtils.setLineRatio(this,rl);
    }
}
