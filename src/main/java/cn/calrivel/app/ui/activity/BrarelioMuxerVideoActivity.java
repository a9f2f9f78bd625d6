/*
 * Lets the user pick a background image and a pair of colour and black videos from other screens,
 * then passes the three paths to EncodeDecodeSurface to build an output MP4. While that runs,
 * updateThread polls the decode count every 500 ms and shows a percentage. When the count reaches
 * the expected frame count, it sends a message. The handler for that message registers the output
 * file with MediaStore and restores the play and share button backgrounds. mFrameCount and
 * mEncodeDecodeVideo are shared by the click handler, the poller and isMuxerVideoNow, and all of
 * them run on the main thread.
 */
package cn.calrivel.app.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.video.PublishThreeDVideoActivity;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.ToastUtils;

import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;
import com.brarelio.eyes3dlibrary.decodeencodemp4.EncodeDecodeSurface;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class BrarelioMuxerVideoActivity extends BaseActivity {
    private static final String TAG = "Eyes3dMuxerVideoActivity";
    @BindView(R.id.select_image)
    Button mSelectImage;
    @BindView(R.id.show_image)
    ImageView mShowImage;
    @BindView(R.id.select_video)
    Button mSelectVideo;
    @BindView(R.id.show_video)
    ImageView mShowVideo;
    @BindView(R.id.muxer_pb)
    ProgressBar mProgressBar;
    @BindView(R.id.muxer_pb_num)
    TextView mProgressBarNum;
    @BindView(R.id.muxer_pb_layout)
    RelativeLayout mPBLayout;
    @BindView(R.id.play_video)
    Button mPlayBtn;
    @BindView(R.id.share_video)
    Button mshareBtn;
    @BindView(R.id.muxer_wait)
    TextView mWaitText;
    /**
     * These request codes serve both startActivityForResult and the permission request; case 1 in
     * onRequestPermissionsResult is SELECT_BACKGROUND_REQUEST.
     */
    private static final int SELECT_BACKGROUND_REQUEST = 1;
    private static final int SELECT_VIDEO_REQUEST = 2;
    
    private static final File FILES_DIR = Environment.getExternalStorageDirectory();
   
    private static final String INPUT_FILE = "1.mp4";
    private static final String INPUT_FILE2 = "2.mp4";
    private String mBGFilepath = null;
    private Bitmap mBackgroundBmp = null;

    private static final int DISMISS_PROGRESS_DIALOG = 0;
    private ProgressDialog progressDialog;
    private String mVideoImgId = null; // 视频缩略图
    /**
     * Duration of the colour video in milliseconds, as read by getVideoDuration; it is 0 when
     * metadata could not be read.
     */
    private int mDuration = 0;
    /**
     * The expected number of frames for the current run; 0 means no run is in progress, and
     * updateThread divides by it when it is not 0.
     */
    private int mFrameCount = 0;
    private String mOutputVideopath = null; //输出视频路径
    private String mInputColorVPath = null; //彩色视频路径
    /**
     * mBGFilepath, mInputColorVPath and mInputBlackVPath must all be non-null before muxing can
     * start.
     */
    private String mInputBlackVPath = null; //黑白视频路径
    private EncodeDecodeSurface mEncodeDecodeVideo;
    private int page = 1;

    /**
     * The Handler has no Looper argument, so it binds to the thread that builds the activity, and
     * both updateThread and the completion message run there.
     */
    private Handler handler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
     	   if(msg.what == DISMISS_PROGRESS_DIALOG){
     	   	   ToastUtils.showT(BrarelioMuxerVideoActivity.this,getString(R.string.video_completed));
     	   	   // The output path is fetched only here, once the run has finished; until then play
     	   	   // and share do nothing.
     	   	   mOutputVideopath = mEncodeDecodeVideo.getOutputFilePath();
               Log.i("TAG","handler mOutputVideopath="+mOutputVideopath);

			   // Takes the text from the last '/' to the end, so "/a/b/out.mp4" gives "/out.mp4".
			   String displayName = mOutputVideopath.substring(mOutputVideopath.lastIndexOf('/'),mOutputVideopath.length());
               ContentValues values = new ContentValues();
               // The Images.Media column constants name the same MediaColumns fields the Video
               // table uses, so this row goes into the video collection.
               values.put(MediaStore.Images.Media.DATA, mOutputVideopath);
               values.put(MediaStore.Images.Media.TITLE, displayName);
               values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
               values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
               getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
               mPBLayout.setVisibility(View.GONE);
               mWaitText.setVisibility(View.GONE);
               mPlayBtn.setBackgroundResource(R.drawable.special_button2);
               mshareBtn.setBackgroundResource(R.drawable.special_button2);
               // Resetting to 0 makes isMuxerVideoNow return false, so the next muxer tap can
               // start a new run.
               mFrameCount = 0;
     	   }
        }
    };

    private Runnable updateThread = new Runnable() {
    	public void run() {
            // The +1 lets the last decoded frame reach 100%; with mFrameCount 250 and
            // getDecodeCount 124, decodecount is 125 and integer division gives 50%. An unread
            // duration leaves mFrameCount 0, which ends the polling at once.
            int decodecount = mEncodeDecodeVideo.getDecodeCount() + 1;
			int progress = mFrameCount == 0 ? 100 : decodecount*100/mFrameCount;
			Log.i("TAG","updateThread decodeCount="+decodecount+" progress="+progress);
            mProgressBarNum.setText(progress+"%");
			// The runnable reschedules itself until the count is reached; after that it stops
			// polling and posts the completion message 100 ms later.
			if(decodecount < mFrameCount){
                handler.postDelayed(updateThread, 500);
    		}else{
    			handler.sendEmptyMessageDelayed(DISMISS_PROGRESS_DIALOG, 100);
    		}
    	}
    };
    

    @Override
    protected void init() {
        setTitle(getString(R.string.video_effects));
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_muxer_video;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Breaks the self-rescheduling poll chain so it stops touching views after the activity is
        // gone.
        handler.removeCallbacks(updateThread);
        if(mBackgroundBmp != null && !mBackgroundBmp.isRecycled()){
            mBackgroundBmp.recycle();
        }
    }

    @OnClick({R.id.select_image, R.id.select_video, R.id.muxer_video,R.id.share_video,R.id.play_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.select_image:
            // When permission is missing, the picker does not open; onRequestPermissionsResult
            // only logs a grant, so the user has to tap again.
            if (ContextCompat.checkSelfPermission(BrarelioMuxerVideoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ){
                ActivityCompat.requestPermissions(BrarelioMuxerVideoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},SELECT_BACKGROUND_REQUEST);}
            else{
               Intent picIntent = new Intent(this, BrarelioSelectOnePictureActivity.class);
               startActivityForResult(picIntent,SELECT_BACKGROUND_REQUEST);
            }
            break;
        case R.id.select_video:
            Intent video = new Intent(this, BrarelioSpecialEffectsListActivity.class);
            startActivityForResult(video, SELECT_VIDEO_REQUEST);
            break;
        case R.id.muxer_video:
            // All three inputs are required; a toast explains what is missing and nothing else
            // changes.
            if (mBGFilepath == null || mInputBlackVPath == null || mInputColorVPath == null){
                ToastUtils.showT(this, getString(R.string.select_image_and_video));
                return;
            }
            // Taps during a run are ignored, because isMuxerVideoNow applies the same test
            // updateThread uses to keep polling.
            if(!isMuxerVideoNow()){
                mPBLayout.setVisibility(View.VISIBLE);
                mWaitText.setVisibility(View.VISIBLE);
                mProgressBarNum.setText("0%");
                mPlayBtn.setBackgroundResource(R.drawable.special_button2_disable);
                mshareBtn.setBackgroundResource(R.drawable.special_button2_disable);
                // Must come before the frame count; a failed read returns 0, which makes
                // mFrameCount 0.
                mDuration = getVideoDuration(); // 获取视频流时长
                mEncodeDecodeVideo = new EncodeDecodeSurface(); // 初始化
			    mEncodeDecodeVideo.startMuxerVideo(getApplicationContext(),mBGFilepath,mInputColorVPath,mInputBlackVPath);
			    // The frame rate is read after startMuxerVideo; at 25 fps and 10000 ms this gives
			    // 25*10000/1000 = 250 frames.
			    mFrameCount = mEncodeDecodeVideo.getFrameRate()*mDuration/1000;
			    Log.i("TAG","METADATA_KEY_VIDEO_FRAME_COUNT 1111 mFrameCount="+mFrameCount);
			    handler.postDelayed(updateThread, 500);
            }
            break;
        case R.id.play_video:
			// Play and share act only once the completion handler has set the output path; the
			// disabled drawable on the buttons is visual only.
			if(mOutputVideopath != null){
				Intent play = new Intent(this,PlayVideoBrarelioActivity.class);
        		play.putExtra("urlOrPath",mOutputVideopath);
                startActivity(play);
			}
            break;
        case R.id.share_video:
			if(mOutputVideopath != null){
				sharePub(mOutputVideopath);
			}
            break;
        default:
                break;
        }

    }
	
	/**
	 * Shows a dialog that cannot be cancelled by touch or back, so it closes only through its own
	 * cancel icon or the publish action.
	 */
	private void sharePub(String videoPath){
		final View view = View.inflate(BrarelioMuxerVideoActivity.this, R.layout.share_dialog, null);
		final Dialog alert = new Dialog(BrarelioMuxerVideoActivity.this,R.style.dialog);
		alert.setContentView(view);
		alert.setCancelable(false);
		alert.setCanceledOnTouchOutside(false);

		ImageView cancelShare = (ImageView)alert.findViewById(R.id.cancel_share);
		TextView shareBrarelio = (TextView)alert.findViewById(R.id.share_brarelio);

		cancelShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		shareBrarelio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent publishIntent = new Intent(BrarelioMuxerVideoActivity.this,PublishThreeDVideoActivity.class);
				// The same video path goes in as both the url and the cover, and the boolean extra
				// marks the post as a special video.
				publishIntent.putExtra("url", videoPath);
				publishIntent.putExtra("videoCover", videoPath);
				publishIntent.putExtra("pubspecialvideo", true);
				startActivity(publishIntent);
				alert.dismiss();
			}
		});

		alert.create();
		alert.show();
	}

    /**
     * Reads only the colour video's duration. Paths containing the listed markers go to
     * setDataSource(String, Map), and every other path is opened as an asset name. Any exception,
     * including a non-numeric duration in Integer.valueOf, leaves the result at 0. The retriever
     * is released in every case.
     */
    private int getVideoDuration() {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        String duration = null;
		String frame_count = null;
		int durationint = 0;
        try {
			if (mInputColorVPath.contains("http://")
					|| mInputColorVPath.contains("content://")
					|| mInputColorVPath.contains("/storage/")
					|| mInputColorVPath.contains("android.resource:")) {
                retr.setDataSource(mInputColorVPath, new HashMap());
            } else {
                // 其余路径按 assets 中的文件处理
                AssetFileDescriptor fileDescriptor =
                getApplicationContext().getAssets().openFd(mInputColorVPath);
                retr.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            }
			// The frame count is only logged; progress uses duration times frame rate instead.
			frame_count = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
			duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			Log.i("TAG","METADATA_KEY_VIDEO_FRAME_COUNT 1111 duration="+duration);
			Log.i("TAG","METADATA_KEY_VIDEO_FRAME_COUNT 1111 frame_count="+frame_count);
			if(duration != null){
				durationint=Integer.valueOf(duration);
			}
        } catch(Exception e) {
          Log.i("TAG","METADATA_KEY_VIDEO_FRAME_COUNT 1111 e="+e);
        }finally {  
            try { retr.release(); } catch (Exception e) { }  
        }
        Log.e("getVideoDuration时长", ""+durationint);
        return durationint;
    }
    
    @Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults){
		switch(requestCode){
            case 1 :
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("TAG","onRequestPermissionsResult 1111");
				} else {
					Toast.makeText(this, getString(R.string.reject_image_permission),
							Toast.LENGTH_LONG).show();
				}
				break;
			default :
		}
	}
	
    /**
     * Opens the system content picker for images under the same request code the background result
     * handler uses.
     */
    private void startSelectImage() {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("image/*");
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    startActivityForResult(intent, SELECT_BACKGROUND_REQUEST);
}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case SELECT_BACKGROUND_REQUEST: {
            if(resultCode == RESULT_OK) {
                mBGFilepath = data.getStringExtra("background_path");
				mBGFilepath = mBGFilepath.replace("file://","");
                Log.i("TAG","filepath = "+mBGFilepath);
				GlideUtils.displayImage(mBGFilepath,mShowImage);
            }
            return;
            }
            case SELECT_VIDEO_REQUEST: {
            if(resultCode == RESULT_OK) {
                // The list screen returns a thumbnail id for display and the two video paths that
                // muxing needs.
                mVideoImgId = data.getStringExtra("video_img_id");
                mInputColorVPath = data.getStringExtra("color_video_path");
				mInputBlackVPath = data.getStringExtra("black_video_path");
                GlideUtils.displayImage(mVideoImgId,mShowVideo);
            }
            return;
            }
        }
    }
	
	/**
	 * Queries a single "_data" column and returns the first row's value, or null when the cursor
	 * is null or empty. The cursor is closed even if getColumnIndexOrThrow throws.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = { column };

		try {
			cursor = context.getContentResolver().query(uri, projection, selection,
					selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				final int column_index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(column_index);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	/**
	 * Handles only media-document URIs and returns null for any other authority. A document id
	 * such as "image:42" splits into the type "image" and the id "42", which is then looked up by
	 * _ID in the matching external table; an unknown type leaves content_uri null.
	 */
	public static String getPathByUri(Context context , Uri uri){
		String filePath = null;
		if (isMediaDocument(uri)) { // MediaProvider
			// 通过document id处理
			String docId = DocumentsContract.getDocumentId(uri);
			// 使用':'分割
			String id = docId.split(":")[1];
			String selection = MediaStore.Images.Media._ID + "=?";
			String[] selectionArgs = { id };
			Uri content_uri = null;
			String type = docId.split(":")[0];
			if ("image".equals(type)) {
				content_uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			} else if ("video".equals(type)) {
				content_uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			} else if ("audio".equals(type)) {
				content_uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			}
			filePath = getDataColumn(context, content_uri, selection, selectionArgs);
		}
		return filePath;
	}
    

    /**
     * Decodes the whole file, rotates it by the EXIF angle with filtering, and returns the result.
     * createBitmap may return the source itself when no change is needed, so the source is
     * recycled only when a new bitmap was made.
     */
    private Bitmap createBackgroundBmp(String filePath){
        Log.i("TAG","createBackgroundBmp filePath="+filePath);
        Bitmap bmp = null;
        int orientation = getExifOrientation(filePath);
        bmp = BitmapFactory.decodeFile(filePath);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Log.i("TAG","createBackgroundBmp 11111111  width="+width+" height="+height+" bmp="+bmp);
        Matrix m = new Matrix();
        m.setRotate(orientation);
        // 重新创建图
        Bitmap backgroundBmp = Bitmap.createBitmap(bmp, 0, 0, width, height, m, true);
        Log.i("TAG","createBackgroundBmp backgroundBmp="+backgroundBmp);
        Log.i("TAG","createBackgroundBmp backgroundBmp.isRecycled()="+backgroundBmp.isRecycled());
        if (backgroundBmp != bmp){
           bmp.recycle();
        }
        return backgroundBmp;
    }

    /**
     * 获得图片旋转角度
     * @param filepath 图片绝对路径
     * @return 旋转角度
     */
    public static int getExifOrientation(String filepath) {  
        // A missing tag (-1), an unreadable file (exif stays null) or any orientation other than
        // the three rotations, including mirrored ones, all give 0.
        int degree = 0;  
        ExifInterface exif = null;  
        try {  
            exif = new ExifInterface(filepath); // 读取图片中相机方向信息
        } catch (IOException ex) {  
            ex.printStackTrace();  
        }  
		
        if (exif != null) {  
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);  
            if (ori != -1) {  
                switch (ori) {  
                case ExifInterface.ORIENTATION_ROTATE_90:  
                    degree = 90;  
                    break;  
                case ExifInterface.ORIENTATION_ROTATE_180:  
                    degree = 180;  
                    break;  
                case ExifInterface.ORIENTATION_ROTATE_270:  
                    degree = 270;  
                    break;  
                }  
  
            }  
        }  
		Log.i("TAG","getExifOrientation degree="+degree);
        return degree;  
    }  

    /**
     * Dismisses the dialog only if it is showing but always drops the reference, and any exception
     * from dismiss is caught and printed.
     */
    private void dismissDialog(){
        try{
            if (progressDialog != null){
               if(progressDialog.isShowing()){
                   progressDialog.dismiss();
            	}
            }
            progressDialog = null;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new dialog and replaces the previous reference, and it is shown only
     * while the activity is not finishing.
     */
    private void showDialog(Context context){
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("0% ...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }
    
    /**
     * Returns true only when an encoder exists, mFrameCount is non-zero, and decode count plus one
     * is still below mFrameCount.
     */
    private boolean isMuxerVideoNow(){
        if (mEncodeDecodeVideo == null){  
            return false;
		}
        int decodecount = mEncodeDecodeVideo.getDecodeCount() + 1;
        if (mFrameCount == 0 || decodecount >= mFrameCount){  
            return false;
        }
        return true;
    }

}
