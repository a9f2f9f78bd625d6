/*
 * Lays out ten clickable image views from calibration_layout as a five-by-two grid. Each cell is
 * sized to fit the screen below the status bar and a fixed title bar height, then shrunk to no
 * more than the first image's native size. Each resource is decoded and, when its size differs,
 * cropped from its top-left corner to the cell size. Subclasses provide the ten resource ids
 * through getImageIdData and react to taps through getClickAction(position). Bitmaps are recycled
 * in onDestroy.
 */
package com.brarelio.eyes3dlibrary;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public abstract class CalibrationBaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Also used by subclasses to size their id arrays, so it must match the ten entries in
     * mImageViewId.
     */
    public static int DISPLAY_IMG_COUNT = 10;
    private static int COLUMN_NUM = 5;  //图片显示的列数
    private static int ROW_NUM = 2;

    private static int COLUMN_SPACE_PX = 10;  //行列间距的PX值
    private static int ROW_SPACE_PX = 10;

    private  static final String TAG = "CalibrationBaseActivity";
    /**
     * The order here defines the position, 0 to 9, passed to getClickAction. setImage pairs view i
     * with mImageIdData[i], so a subclass array needs at least ten entries.
     */
    private static final int[] mImageViewId = {
            R.id.img0_id,R.id.img1_id,
            R.id.img2_id,R.id.img3_id,
            R.id.img4_id,R.id.img5_id,
            R.id.img6_id,R.id.img7_id,
            R.id.img8_id,R.id.img9_id
    };
    private int[] mImageIdData; //图片资源id数组
    private int mImageViewHeight; //显示图片的视图的高度px
    private int mImageViewWidth; //显示图片的视图的宽度px
    private int mScreenHeight; // 手机屏幕的高度 px
    private int mScreenWidth; //手机屏幕的宽度px
    /**
     * A fixed pixel amount subtracted from the screen height, independent of the real action bar.
     */
    private int mTitleBarHeight = 160;
    private int mStatusBarHeight = 0;
    float mLineRatio = (float) 26.75;
    /**
     * Written by subclasses when a cell is tapped.
     */
    public int mSelectViewId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.calibration_layout);
        //子类应该返回图片id
        mImageIdData = getImageIdData();
        //获取状态栏的高度
        mStatusBarHeight = getStatusBarHeight();
        //获取手机屏幕的大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Log.e(TAG, "屏幕高:" + dm.heightPixels);
        Log.e(TAG, "屏幕宽:" + dm.widthPixels);
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
        //计算图片显示view的宽高
        int height = mScreenHeight-mStatusBarHeight-mTitleBarHeight;
        int width = mScreenWidth;

        // Example: a 1920-pixel screen with a 60-pixel status bar gives height 1700, so each cell
        // is (1700 - 30) / 2 = 835 high. A 1080-pixel width gives (1080 - 60) / 5 = 204 wide.
        mImageViewHeight = (height-ROW_SPACE_PX*(ROW_NUM+1))/ROW_NUM;
        mImageViewWidth = (width-COLUMN_SPACE_PX*(COLUMN_NUM+1))/COLUMN_NUM;

        //获取图片的宽高,并选取最合适的宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In bounds-only mode the decode fills outWidth and outHeight without allocating pixels,
        // and it returns null. The null log below is therefore expected.
        options.inJustDecodeBounds = true;
        // Report the raw pixel size, matching the unscaled stream decode in setImage.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mImageIdData[0], options);
        if(bitmap == null){
            Log.i("通过options获取到的bitmap为空","===");
        }
        int imgHeight = options.outHeight;
        int imgWidth = options.outWidth;
        // Clamps the cell to the first image's size, e.g. a 180x800 image in a 204x835 cell gives
        // 180x800, so the crop never asks for more pixels than that image has.
        mImageViewWidth = imgWidth < mImageViewWidth ? imgWidth : mImageViewWidth;
        mImageViewHeight = imgHeight < mImageViewHeight ? imgHeight : mImageViewHeight;
        setImage(mImageViewWidth,mImageViewHeight);
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pixel memory of every bitmap that setImage put into the grid.
        for(int i=0;i<mImageViewId.length;i++){
            recycleBitmap((ImageView) findViewById(mImageViewId[i]));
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
        // Only the ten grid images react; other views with this listener are ignored.
        if (id == R.id.img0_id || id == R.id.img1_id || id == R.id.img2_id || id == R.id.img3_id
                || id == R.id.img4_id || id == R.id.img5_id || id == R.id.img6_id || id == R.id.img7_id
                || id == R.id.img8_id || id == R.id.img9_id) {
            int viewId = v.getId();
            // Stays 0 if the view id is somehow not found in mImageViewId.
            int position = 0;
            for(int i=0;i<mImageViewId.length;i++){
                if(mImageViewId[i]==viewId ){
                    position = i;
                    break;
                }
            }
            getClickAction(position);
        }
    }

    /**
     * Decodes each resource at full size from a raw stream and sets it, or a top-left crop of it,
     * on the matching view. Each view also gets this activity as its click listener.
     */
    private void setImage(int width, int height){
        for(int i=0;i<mImageViewId.length;i++){
            ImageView iv = (ImageView) findViewById(mImageViewId[i]);
            iv.setOnClickListener(this);
            InputStream is = null;
            Bitmap bitmap = null;
            Bitmap newBitmap = null;
            boolean reCreate = false; //是否需要重新建立bitmap -- newBitmap,将 没必要进行空间的浪费
            try {
                is = this.getResources().openRawResource(mImageIdData[i]);
                bitmap = BitmapFactory.decodeStream(is);
                // A crop is needed when either dimension differs from the target cell size.
                reCreate = !(width==bitmap.getWidth() && height==bitmap.getHeight());
                if(reCreate){
                    newBitmap = cropBitmap(bitmap,width,height);
                    iv.setImageBitmap(newBitmap);
                }else{
                    iv.setImageBitmap(bitmap);
                }
            } finally {
                // The original is recycled only when a crop replaced it on screen. When the
                // original is shown directly, it must stay alive.
                if(reCreate && bitmap !=null){
                    //原图已被裁剪后的bitmap替代，回收原图
                    bitmap.recycle();
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.w("BRARELIO", "loadTexture 2 e:" + e);
                    }
                }
            }
            // These logs run after the finally block, so they report whether the original was
            // recycled.
            if(bitmap!=null){
                Log.i("BRARELIO", "bitmap = " + bitmap+"  bitmap.isRecycled()="+bitmap.isRecycled());
            }
            if(newBitmap!=null){
                Log.i("BRARELIO", "newBitmap = " + newBitmap+" newBitmap.isRecycled()="+newBitmap.isRecycled());
            }

        }
    }

    /**
     * px转为dip
     */
    private int px2dp(float px) {
        final float  scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest, e.g. 300 px at density 2.75 gives
        // 109.09 + 0.5, truncated to 109.
        float dp = px/scale + 0.5f;
        Log.i("BRARELIO", " px2dp = " + dp);
        return (int)dp;
    }



    /**
     * 获取状态栏的高度
     */
    private int getStatusBarHeight() {
        // -1 signals that the platform dimension was not found.
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        Log.i("BRARELIO", "getStatusBarHeight:" + result);
        return result;
    }

    /**
     * Keeps the region from (0,0) of the given width and height. Bitmap.createBitmap throws if
     * that region is larger than the source, so callers must keep width and height within the
     * source size.
     */
    private Bitmap cropBitmap(Bitmap map,int width,int height){
        // 基于原图进行裁剪
        int originWidth = map.getWidth();
        int originHeight = map.getHeight();
        return Bitmap.createBitmap(map,0,0,width,height,null,false);
    }

    /**
     * Assumes the view's drawable is a BitmapDrawable, as setImageBitmap in setImage produces.
     */
    private void recycleBitmap(ImageView iv){
        Log.i("BRARELIO", "iv:" + iv);
        if(iv!=null){
            Drawable d = iv.getDrawable();
            if(d!=null){
                BitmapDrawable bitmapDrawable = (BitmapDrawable)iv.getDrawable();
                Log.i("BRARELIO", "bitmapDrawable:" + bitmapDrawable);
                // The drawable is detached before recycling, so the view never draws a recycled
                // bitmap.
                iv.setImageDrawable(null);
                if(bitmapDrawable!=null){
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    Log.i("BRARELIO", "bitmap:" + bitmap+" bitmap.isRecycled()="+bitmap.isRecycled());
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    Log.i("BRARELIO", "222222 bitmap.isRecycled()="+bitmap.isRecycled());
                }
            }

        }

    }


    /**
     * 获得要显示的图片id数据
     */
    protected abstract int[] getImageIdData();

    /**
     * 当点击子类要执行的操作
     * @param position 点击图片的位置
     */
    protected abstract void getClickAction(int position);



}
