/*
 * Lets a user pick one local video, checks whether it can be converted from 2D to 3D, uploads it
 * with a thumbnail and then registers it with the server. Picking goes through Matisse with
 * request code 1 and returns in onActivityResult, where check2dto3dRequirement sets
 * mGood2to3Video. The upload button is enabled only while that flag, the protocol agreement and a
 * positive free-conversion count all hold. Upload runs as a fixed chain: the video file first,
 * then the thumbnail in the video's onSuccess, then publish in the thumbnail's onSuccess, and each
 * callback switches to the UI thread. After publish completes or fails, clearData resets the form
 * and fetches the free count again, which onResume also loads.
 */
package cn.calrivel.app.ui.activity.video;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ServiceException;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import cn.calrivel.app.R;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.PubVideoBean;
import cn.calrivel.app.bean.PubVideoBody;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.ui.activity.BrarelioMyVideoActivity;
import cn.calrivel.app.ui.activity.Getmore2dto3dActivity;
import cn.calrivel.app.ui.activity.H5TestActivity;
import cn.calrivel.app.utils.Constants;
import cn.calrivel.app.utils.Glide4Engine;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UploadUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.utils.VideoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Locale;

public class Brarelio2dto3dActivity extends BaseActivity {

    /**
     * Agreement page passed as the "url" extra to H5TestActivity when the protocol text is tapped.
     */
    private static String h5url = "https://app-admin.oss.example/agreements/UploadClause.html";
    @BindView(R.id.bt_upload)
    Button btUpload;
    @BindView(R.id.getmore_num)
    TextView get2to3_num;
    @BindView(R.id.publish_imgiv)
    ImageView publishimgiv;
    @BindView(R.id.agree)
    RadioButton agree;
    @BindView(R.id.tv_selectvideo)
    TextView selectvideo;
    @BindView(R.id.protocol)
    TextView protocol;
    @BindView(R.id.preview)
    LinearLayout preview;
    @BindView(R.id.muxer_pb)
    ProgressBar mProgressBar;
    @BindView(R.id.muxer_pb_num)
    TextView mProgressBarNum;
    @BindView(R.id.muxer_pb_layout)
    RelativeLayout mPBLayout;

    @BindView(R.id.free_times)
    TextView freetimes;
    private long pbDuration = 0;
    /**
     * Message code that handler answers by hiding the progress layout.
     */
    private static final int DISMISS_PROGRESS_DIALOG = 0;

    ProgressDialog progressDialog;
    /**
     * Set from the Matisse result and reset to null by clearData; the upload, the thumbnail and
     * the preview all read it.
     */
    private String localUrl;//上传文件地址
    /**
     * True only after check2dto3dRequirement accepted the current pick; it drops to false as soon
     * as the user starts picking again.
     */
    private boolean mGood2to3Video = false;
    /**
     * Flipped by taps on the agree button rather than read from the RadioButton's own checked
     * state.
     */
    private boolean mAgreeProtocol = false;
    /* Video info */
    private int mDuration = 0;
    private double mVideoSize = 0;
    private String mVideoId = null;
    /**
     * Static, so every instance shares it; it holds 3 until the free-count request answers, then
     * the server's value.
     */
    private static int number=3;
    private String changeNum;
    /**
     * False when the server reports zero or fewer free conversions, which keeps the upload button
     * disabled.
     */
    private boolean numfreemore = true;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_2dto3d;
    }

    /**
     * The upload button starts disabled, and the toolbar text menu opens the user's own video
     * list.
     */
    @Override
    protected void init() {
        setTitle(R.string.menu_2d_to_3d);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Uploading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        btUpload.setEnabled(false);
        setTextMenuColor(
                getString(R.string.eyes3d_2d_to_3d_my_video),
                view -> startActivity(BrarelioMyVideoActivity.class));

    }

    /**
     * Fetches the remaining free conversions. Only a response whose code equals HTTP_CODE_SUCCESS
     * and whose success flag is set updates number and the label; errors are only printed.
     */
    private void getfreetimesDate() {
        doHttp(VideoServices.class).Change2To3FreeTimes()
                .compose(IoMainTransformer.create(this))
                .subscribe(vipModel -> {
                    if (vipModel.getCode() == Constants.HTTP_CODE_SUCCESS && vipModel.isSuccess()) {
                        number= (int) vipModel.getData();
                        setIsfree(number);
                    }
                }, Throwable::printStackTrace);


    }


    /**
     * Updates the label and numfreemore from a count. A count at or below zero is shown as 0, so a
     * negative server value also reads as 0.
     */
    private void setIsfree(int number) {
        if (number<=0){
            numfreemore = false;
            changeNum = String.format(Locale.CHINA, getString(R.string.number_point), 0);
        }else {
            numfreemore = true;
            changeNum = String.format(Locale.CHINA,getString(R.string.number_point),number);
        }
        SpannableString spannableString = new SpannableString(changeNum);
        // The red, enlarged text runs from index 6 to just before the last character, so the
        // formatted number_point text must be longer than 6 characters or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 6, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(55), 6, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//字体大小单位为像素
        freetimes.setText(spannableString);
        // On booleans, & gives the same result as &&. The same three-flag check follows every
        // change to one of the flags.
        if (mAgreeProtocol & mGood2to3Video & numfreemore) {
            btUpload.setEnabled(true);
        } else {
            btUpload.setEnabled(false);
        }
    }

    /**
     * One handler serves every bound click; select_video and publish_imgiv share the picker
     * branch.
     */
    @OnClick({R.id.bt_upload,R.id.getmore_num, R.id.publish_imgiv, R.id.agree, R.id.protocol, R.id.preview,R.id.select_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_upload:
                // localUrl is set here because the button is enabled only after a video passed the
                // check, and clearData disables the button when it nulls the path.
                File file = new File(localUrl);
                upload(file, true);
                break;
            case R.id.getmore_num:
                startActivity(new Intent(this,Getmore2dto3dActivity.class));
                break;
            case R.id.select_video:
            case R.id.publish_imgiv:
                // The flag drops before the picker opens, but the button's state is recomputed
                // only when a pick returns or the agreement is toggled.
                mGood2to3Video = false;
                if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 matches onRequestPermissionsResult. A grant does not open the
                    // picker, so the user has to tap again.
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                } else {
                    startSelectVideo();
                }
                break;
            case R.id.agree:
                // Flips the agreement flag and mirrors it on the button, so a tap can also uncheck
                // it, which a RadioButton does not do on its own.
                if (mAgreeProtocol) {
                    mAgreeProtocol = false;
                    agree.setChecked(mAgreeProtocol);
                } else {
                    mAgreeProtocol = true;
                    agree.setChecked(mAgreeProtocol);
                }
                if (mAgreeProtocol & mGood2to3Video & numfreemore) {
                    btUpload.setEnabled(true);
                } else {
                    btUpload.setEnabled(false);
                }
                break;
            case R.id.protocol:
                startActivity(new Intent(this, H5TestActivity.class).putExtra("url",h5url));
                break;
            case R.id.preview:
                if (actv_isFastClick()) return;
                if (localUrl == null) {
                    Toast.makeText(this, getString(R.string.select_video_firstly), Toast.LENGTH_SHORT).show();

                } else {
                    // A stored path can outlive its file, so the file's existence is checked
                    // before playback.
                    if (new File(localUrl).exists()) {
                        playPerssion(localUrl, null, "local");
                    } else {
                        Toast.makeText(this, getString(R.string.video_not_exist), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //请求成功
                } else {
                    //请求失败
                    Toast.makeText(this, getString(R.string.reject_image_permission),
                            Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with the picker's code 1 is handled. Cancelling the picker
        // leaves the previous selection and button state as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // maxSelectable(1) makes the first path the only one.
                localUrl = Matisse.obtainPathResult(data).get(0);
                GlideUtils.displayImage(localUrl, publishimgiv);

                selectvideo.setVisibility(View.GONE);

                mGood2to3Video = check2dto3dRequirement(localUrl);
                if (mAgreeProtocol & mGood2to3Video & numfreemore) {
                    btUpload.setEnabled(true);
                } else {
                    btUpload.setEnabled(false);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a single-select, video-only picker whose result arrives in onActivityResult with code
     * 1.
     */
    private void startSelectVideo() {
        Matisse.from(this)
                .choose(MimeType.ofVideo())
                .showSingleMediaType(true)
                .maxSelectable(1)//能装入视频的数量
                .thumbnailScale(0.5f)
                .imageEngine(new Glide4Engine())
                .countable(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                .spanCount(4)
                .forResult(1);//用来标示哪一个调用

    }

    /**
     * Uploads the video first. Its onSuccess starts the thumbnail upload with the returned getUrl,
     * so publish runs only after both uploads succeed. isPublish is only passed along.
     */
    private void upload(File videoFile, boolean isPublish) {
        UploadUtils.uploadVideo(videoFile, new UploadUtils.OnUploadListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                // Progress updates are skipped while progressDialog is showing.
                if (progressDialog.isShowing()) {
                    return;
                }
                if (Brarelio2dto3dActivity.this != null) {
                    Brarelio2dto3dActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPBLayout.setVisibility(View.VISIBLE);
                            VdcurrentSize = currentSize;
                            VdtotalSize = totalSize;
                            // Video progress fills the first half of the bar using long integer
                            // division: 300 of 600 bytes gives 300*100/600/2 = 25%.
                            String s = VdcurrentSize * 100 / VdtotalSize / 2 + "%";
                            mProgressBarNum.setText(s);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(String url, String getUrl) {
                if (Brarelio2dto3dActivity.this != null) {
                    Brarelio2dto3dActivity.this.runOnUiThread(() -> {
                        uploadImg(getUrl, isPublish);
                        progressDialog.dismiss();
                    });
                }
            }

            @Override
            public void onFailure(ServiceException e) {
                if (Brarelio2dto3dActivity.this != null) {
                    Brarelio2dto3dActivity.this.runOnUiThread(() -> {
                        progressDialog.dismiss();
                        // On failure the chain stops and the selection is kept, so the user can
                        // press upload again.
                        mPBLayout.setVisibility(View.GONE);
                        ToastUtils.showT(Brarelio2dto3dActivity.this, getString(R.string.network_anomaly));
                    });
                }
            }
        });

    }

    /**
     * Last byte counts reported for the thumbnail and video uploads, written on the UI thread from
     * the progress callbacks.
     */
    long ImgcurrentSize;
    long ImgtotalSize;
    long VdcurrentSize;
    long VdtotalSize;

    /**
     * Hides the progress layout on DISMISS_PROGRESS_DIALOG and ignores other message codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DISMISS_PROGRESS_DIALOG:
                    mPBLayout.setVisibility(View.GONE);
                    break;
            }
        }

    };

    /**
     * Builds a thumbnail from the local video and uploads it; on success publish receives both the
     * video URL and the image URL.
     */
    public void uploadImg(String videoUrl, boolean isPublish) {

        Bitmap bitmap = VideoUtils.createVideoThumbnail(localUrl);
        UploadUtils.uploadImage(bitmap, new UploadUtils.OnUploadListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                if (progressDialog.isShowing()) {
                    return;
                }
                if (Brarelio2dto3dActivity.this != null) {
                    Brarelio2dto3dActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPBLayout.setVisibility(View.VISIBLE);
                            mProgressBarNum.setText("51%");
                            ImgcurrentSize = currentSize;
                            ImgtotalSize = totalSize;
                            // Thumbnail progress fills the second half of the bar: 300 of 600
                            // bytes gives 300*100/600/2 + 50 = 75%, which replaces the 51% set
                            // just before.
                            String s = ImgcurrentSize * 100 / ImgtotalSize / 2 + 50 + "%";
                            mProgressBarNum.setText(s);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(String url, String getUrl) {
                if (Brarelio2dto3dActivity.this != null) {
                    Brarelio2dto3dActivity.this.runOnUiThread(() -> {
                        publish(videoUrl, getUrl, isPublish);
                        progressDialog.dismiss();
                    });
                }

            }

            @Override
            public void onFailure(ServiceException e) {
                if (Brarelio2dto3dActivity.this != null) {
                    Brarelio2dto3dActivity.this.runOnUiThread(() -> {
                        progressDialog.dismiss();
                        mPBLayout.setVisibility(View.GONE);
                        ToastUtils.showT(Brarelio2dto3dActivity.this, getString(R.string.network_anomaly));
                    });
                }
            }
        });
    }

    /**
     * Returns true only for an mp4 whose rotation is not 90 and whose duration is at most 60
     * seconds, and each broken rule shows its own toast. As a side effect it sets mDuration to the
     * length in whole seconds, rounded up.
     */
    private boolean check2dto3dRequirement(String url) {
        boolean orientation = true;
        boolean duration = true;

        // The extension is whatever follows the last dot and must equal lower-case mp4 exactly, so
        // MP4 is refused; a path with no dot compares the whole path.
        int first = url.lastIndexOf(".");
        String format = url.substring(first + 1);
        if (!"mp4".equals(format)) {
            ToastUtils.showT(this, getString(R.string.eyes3d_2d_to_3d_format_prompt));
            return false;
        }
        File file = new File(url);
        String videoDegree;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(file.toString());

            // Frame count, capture frame rate, width and height are read, but their values are not
            // used.
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
            String durationMs = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
            videoDegree = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            // Only a rotation of exactly 90 is refused. The method goes on so that the duration
            // rule can also show its toast.
            if (videoDegree != null && Integer.valueOf(videoDegree) == 90) {
                ToastUtils.showT(this, getString(R.string.eyes3d_2d_to_3d_landscape_prompt));
                orientation = false;
            }
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

            if (durationMs != null) {
                int ms = Integer.valueOf(durationMs);
                // Partial seconds round up: 61500 ms gives 62 s, and 60000 ms gives 60 s.
                if (ms % 1000 > 0) {
                    mDuration = ms / 1000 + 1;
                } else {
                    mDuration = ms / 1000;
                }
                // The limit compares raw milliseconds, so 60000 passes and 60001 fails.
                if (ms > 60 * 1000) {//60s
                    ToastUtils.showT(this, getString(R.string.eyes3d_2d_to_3d_60s_prompt));
                    duration = false;
                }
            }

        } catch (Exception ex) {
            // A file the retriever cannot read is refused like one of the wrong format.
            ToastUtils.showT(this, getString(R.string.eyes3d_2d_to_3d_format_prompt));
            return false;
        } finally {
            // release can itself throw; that exception is swallowed, so the result of the checks
            // stands.
            try { mmr.release(); } catch (Exception ex) { }
        }
        if (!orientation || !duration) {
            return false;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the free count again every time the screen returns, for example from
        // Getmore2dto3dActivity.
        getfreetimesDate();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before destruction keeps its window from
        // leaking.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Registers the uploaded video with the server. The video URL is sent as both url and
     * downloadUrl, and the current user's id fills both id and ownerId.
     */
    final void publish(String videoUrl, String getUrl, boolean isPublish) {


        PubVideoBody body = new PubVideoBody();
        body.setUrl(videoUrl);
        // mDuration comes from the last call to check2dto3dRequirement.
        body.setVtime(mDuration);
        body.setVideoSize((int) mVideoSize);
        body.setImage(getUrl);
        body.setDownloadUrl(videoUrl);
        body.setId(UserHelper.getUserBean().getId());
        body.setOwnerId(UserHelper.getUserBean().getId());


        doHttp(VideoServices.class).Pub2To3Video(body)
                .compose(IoMainTransformer.create(this)).subscribe(new Observer<ApiModel<PubVideoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiModel<PubVideoBean> bodyApiModel) {

                // When the server refuses, only its message is shown here; clearing is left to
                // onComplete or onError.
                if (bodyApiModel.isSuccess()) {
                    Toast.makeText(Brarelio2dto3dActivity.this, getString(R.string.eyes3d_2d_to_3d_uploaded_successfully), Toast.LENGTH_SHORT).show();
                    mPBLayout.setVisibility(View.GONE);
                } else {
                    ToastUtils.showT(Brarelio2dto3dActivity.this, bodyApiModel.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mPBLayout.setVisibility(View.GONE);
                ToastUtils.showT(Brarelio2dto3dActivity.this, getString(R.string.network_anomaly));
                // A network failure also resets the form, so the user has to pick the video again.
                clearData();
            }

            @Override
            public void onComplete() {
                clearData();
            }
        });
    }

    /**
     * Returns the screen to its starting state and fetches the free count again, which runs
     * setIsfree and its button check again.
     */
    private void clearData() {
        localUrl = null;
        mGood2to3Video = false;
        mAgreeProtocol = false;
        mDuration = 0;
        mVideoSize = 0;
        mVideoId = null;
        btUpload.setEnabled(false);
        publishimgiv.setImageResource(0);
        selectvideo.setVisibility(View.VISIBLE);
        agree.setChecked(false);
        getfreetimesDate();
    }
}
