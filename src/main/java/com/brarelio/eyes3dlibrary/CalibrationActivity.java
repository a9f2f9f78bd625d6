/*
 * Supplies the base calibration screen with ten image resource ids picked from a larger source
 * table. When the user confirms a choice, it opens the second calibration page with that image's
 * position in the full table. The base activity calls getImageIdData once during its own onCreate,
 * before sizing and drawing the grid. It calls getClickAction with the tapped grid position, which
 * is stored in the shared mSelectViewId before the confirmation dialog appears.
 */
package com.brarelio.eyes3dlibrary;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

public class CalibrationActivity extends CalibrationBaseActivity {
    //要从图片表面获取的图片的id数组
    private static final int[] mImageIdData = {
    };
    //在实现类中存放要显示的图片id数组
    private int[] mCurrentImageIdData = new int[DISPLAY_IMG_COUNT];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int[] getImageIdData() {

        // Takes the entry at offset 4 in each block of DISPLAY_IMG_COUNT: with 10, source index 4
        // fills slot 0, 14 fills slot 1, 24 fills slot 2, and so on; slots with no matching source
        // entry keep the value 0.
        for (int i = 0; i < mImageIdData.length; i++) {
            if (i % DISPLAY_IMG_COUNT == 4) {
                mCurrentImageIdData[i / DISPLAY_IMG_COUNT] = mImageIdData[i];
            }
        }


        return mCurrentImageIdData;
    }

    @Override
    protected void getClickAction(int position) {
        mSelectViewId=position;
        showDialog();
    }

    private void showDialog(){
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
                int id = mCurrentImageIdData[mSelectViewId];
                // If the id is not found, index stays equal to the table length, one past its last
                // valid position.
                int index = mImageIdData.length;
                // 保存SelectIndex
                for(int i=0;i<mImageIdData.length;i++){
                    if(mImageIdData[i]==id){
                        index = i;
                        break;
                    }
                }

                Intent intent = new Intent(CalibrationActivity.this, CalibrationPage2Activity.class);
                intent.putExtra("selectIndex", index);
                startActivity(intent);
                dialog.dismiss();
                // Finishing here removes this screen, so leaving the second page does not return
                // to it.
                CalibrationActivity.this.finish();
            }
        });
        builder.show();
    }

}
