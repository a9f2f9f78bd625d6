/*
 * Second page of the image-grid calibration. CalibrationActivity passes "selectIndex", the position
 * in the full image table of the picture chosen on the first page; its block of
 * DISPLAY_IMG_COUNT images is shown here for the fine choice. Confirming saves the new line ratio
 * through OpenGLUtils, the same way CalibrationNewActivity's second level does, and closes.
 */
package com.brarelio.eyes3dlibrary;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

public class CalibrationPage2Activity extends CalibrationBaseActivity {
    //与 CalibrationActivity 相同的图片id数组
    private static final int[] mImageIdData = {
    };
    //在实现类中存放要显示的图片id数组
    private int[] mCurrentImageIdData = new int[DISPLAY_IMG_COUNT];
    //第一页选中的组（粗调位置）
    private int mFirstSelectIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which calls getImageIdData.
        mFirstSelectIndex = getIntent().getIntExtra("selectIndex", 0) / DISPLAY_IMG_COUNT;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int[] getImageIdData() {
        // The whole block of the first-page choice: block 2 shows source entries 20 to 29.
        for (int i = 0; i < DISPLAY_IMG_COUNT; i++) {
            int index = mFirstSelectIndex * DISPLAY_IMG_COUNT + i;
            if (index < mImageIdData.length) {
                mCurrentImageIdData[i] = mImageIdData[index];
            }
        }
        return mCurrentImageIdData;
    }

    @Override
    protected void getClickAction(int position) {
        mSelectViewId = position;
        showDialog();
    }

    private void showDialog() {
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
                saveCalibrationValue();
                Toast.makeText(CalibrationPage2Activity.this, "校准完毕", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                CalibrationPage2Activity.this.finish();
            }
        });
        builder.show();
    }

    private void saveCalibrationValue() {
        float rl = OpenGLUtils.getInitialLineRatio() + OpenGLUtils.getAngle(mSelectViewId, mFirstSelectIndex);
        OpenGLUtils.setLineRatio(this, rl);
    }
}
