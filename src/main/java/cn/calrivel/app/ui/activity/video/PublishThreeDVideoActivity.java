/*
 * Lets the user publish a 3D video, or save it as a draft, with a title, a summary, chosen
 * categories and an own/reposted choice. The video path comes from the launching intent or from
 * the Matisse picker (request 1), and categories come from the classification screen (request
 * 999). A normal publish or draft runs a chain: upload() sends the file, uploadImg() sends a
 * thumbnail made from the local file, and publish() posts both URLs to the publish or draft
 * endpoint. In 2D-to-3D mode nothing is uploaded, and publish2Dto3D() posts the URL and cover it
 * received. The shared ispublishclick flag blocks repeat publish taps until a step stops or fails.
 */
package cn.calrivel.app.ui.activity.video;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.DraftBean;
import cn.calrivel.app.bean.PubVideoBean;
import cn.calrivel.app.bean.PubVideoBody;
import cn.calrivel.app.bean.VideoTypeBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.ui.activity.ChoiceClassificationActivity;
import cn.calrivel.app.ui.activity.VideoPactActivity;
import cn.calrivel.app.utils.Glide4Engine;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UploadUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.utils.VideoUtils;
import cn.calrivel.app.utils.activity.FileSizeUtil;
import cn.calrivel.app.utils.activity.MaxTextLengthFilter;

import com.alibaba.sdk.android.oss.ServiceException;
import com.brarelio.eyes3dlibrary.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.OpenGLUtils;
import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;
import com.mob.MobSDK;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 分享3D视频
 */
public class PublishThreeDVideoActivity extends BaseActivity {


    @BindView(R.id.preview)
    LinearLayout preview;
    @BindView(R.id.select_video)
    LinearLayout select_video;
    @BindView(R.id.publish_imgiv)
    ImageView publishimgiv;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_summary)
    EditText etSummary;
    @BindView(R.id.bt_publish)
    Button btPublish;
    @BindView(R.id.agree)
    CheckBox agree;
    /**
     * Set when a publish tap is accepted, so later taps return early. It is cleared where the
     * click path or upload() stops on a validation check, or when a publish step fails.
     */
    private boolean ispublishclick;
    /**
     * Categories returned by the classification screen under request 999. Stays null until then,
     * and publish() then sends an empty type list.
     */
    ArrayList<VideoTypeBean> selects;
    private DraftBean draftBean;
    @BindView(R.id.tomall)
    TextView tomall;
    @BindView(R.id.self)
    RadioButton self;

    /**
     * When true (intent extra "publish2dto3d"), the picker row is hidden, localUrl and mVideoCover
     * come from the intent, and a publish tap calls publish2Dto3D() with no upload step.
     */
    private boolean mPublis2Dto3D = false;
    private boolean mPubspecialvideo = false;

    /**
     * Toggled by the self and reproduce views in onViewClicked. Only publish2Dto3D() puts it in
     * the request body.
     */
    private int mOwnType = 1; //1原创 2 转载
    /**
     * Set only in 2D-to-3D mode, from the "videoCover" extra. It is used as the preview image and
     * as the published cover.
     */
    private String mVideoCover = null;
    /**
     * Sent as the body id by publish2Dto3D(), whereas publish() sends the current user's id
     * instead.
     */
    private String videoId = null;
    /**
     * Video location. Null means nothing is selected, which blocks publish, draft and preview.
     * Outside 2D-to-3D mode it must be a readable local file, because it is wrapped in a File,
     * sized, timed and thumbnailed.
     */
    private String localUrl = null;

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_publish_threed_video;
    }

    @Override
    protected void initializationData(Intent intent) {
        // Extras are read before super.initializationData runs. The draft bean is keyed by
        // DraftBean's simple class name.
        localUrl = intent.getStringExtra("url");
        draftBean = (DraftBean) intent.getSerializableExtra(DraftBean.class.getSimpleName());
        mPublis2Dto3D = intent.getBooleanExtra("publish2dto3d", false);
        mPubspecialvideo = intent.getBooleanExtra("pubspecialvideo", false);
        videoId = intent.getStringExtra("videoId");
        super.initializationData(intent);
    }

    @Override
    protected void init() {
        // The dialog cannot be cancelled by touch or back, so it stays up during an upload. The
        // upload listeners show it on a progress callback and dismiss it on success or failure,
        // and onDestroy dismisses it too.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Uploading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        // A path handed in through the "url" extra is shown at once as the preview image.
        if (localUrl != null) {

            GlideUtils.displayImage(localUrl, publishimgiv);

        }
        Log.e("initializationData", "init地址" + localUrl);

        // 选择分类（结果见 onActivityResult 的 999）；右上角存草稿
        findViewById(R.id.tv_classify).setOnClickListener(v -> startActivityForResult(ChoiceClassificationActivity.class, 999));
        // Saving a draft needs a video. It then runs the same upload chain as publishing, with
        // ispublish false, so it ends at the addDraft endpoint.
        setTextMenu(getString(R.string.save_draft), v -> {
            if (localUrl == null) {
                Toast.makeText(this, getString(R.string.select_video_firstly), Toast.LENGTH_SHORT).show();
            } else {
                addDraft();
            }
        });
        // Starts checked to match the default mOwnType of 1.
        self.setChecked(true);


        // Caps are 20 for the title and 400 for the summary, enforced by MaxTextLengthFilter.
        etTitle.setFilters(new InputFilter[]{new MaxTextLengthFilter(20, this)});
        etSummary.setFilters(new InputFilter[]{new MaxTextLengthFilter(400, this)});


        // localUrl is read again from the same "url" extra, and the received cover replaces the
        // image shown from localUrl earlier in init().
        if (mPublis2Dto3D) {
            select_video.setVisibility(View.GONE);

            mVideoCover = getIntent().getStringExtra("videoCover");
            localUrl = getIntent().getStringExtra("url");

            GlideUtils.displayImage(mVideoCover, publishimgiv);

        }

        // A single watcher serves both fields, so any edit re-evaluates whether the publish button
        // is enabled.
        TextChange textChangee = new TextChange();
        etTitle.addTextChangedListener(textChangee);
        etSummary.addTextChangedListener(textChangee);
        //协议同意事件
        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                btPublish.setEnabled(isEnabled());
            }
        });


    }

    /**
     * 判断是否可以点击
     */
    private boolean isEnabled() {
        // All four conditions must hold. For example, with the box checked, a path set, title
        // "abc" and an empty summary, emptysummary is true, so enabled is false and the button
        // stays disabled.
        boolean check = agree.isChecked();
        boolean pictureisNull = localUrl == null;
        boolean emptytitle = StringUtils.isEmpty(StringUtils.getString(etTitle));
        boolean emptysummary = StringUtils.isEmpty(StringUtils.getString(etSummary));

        boolean enabled = check && !pictureisNull && !emptytitle && !emptysummary;
        Log.e("isEnabled", "isEnabled是" + enabled + "，check是" + check + "---righturl是" + !pictureisNull + "---Emptytitle是" + !emptytitle + "---EmptySummary是" + !emptysummary);
        return enabled;
    }

    /**
     * 添加草稿
     */
    private void addDraft() {
        //来自草稿的添加草稿直接上传
        upload(new File(localUrl),false);
    }

    /**
     * Runs the three checks, then uploads the file. Every early return clears ispublishclick so
     * that publish can be tapped again. Listener callbacks reach views only through runOnUiThread.
     * On success, the returned video URL and the same ispublish flag go on to uploadImg().
     */
    private void upload(final File file,boolean ispublish) {
        Log.i("upload1111", "111111111" + etTitle);
        // This check repeats the button rule because the save-draft menu calls here without
        // consulting isEnabled().
        if (StringUtils.isEmpty(StringUtils.getString(etTitle))) {
            ispublishclick = false;
            Toast.makeText(this, getString(R.string.type_headline), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(StringUtils.getString(etSummary))) {
            ispublishclick = false;
            Toast.makeText(this, getString(R.string.type_summary), Toast.LENGTH_SHORT).show();
            return;
        }
        // getFileSize returns true when the file is too large. It shows its own toast, so only the
        // flag is cleared here.
        if (getFileSize(file, 3)) {
            ispublishclick = false;
            return;
        }

        UploadUtils.uploadVideo(file, new UploadUtils.OnUploadListener() {
            @Override
            public void onProgress(long offset, long contentLength) {
                // The dialog is shown only while it is not already showing, and never on a
                // finishing activity.
                if (progressDialog.isShowing()) {

                } else {
                    if (PublishThreeDVideoActivity.this != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    progressDialog.show();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onSuccess(String objectKey, String videoUrl) {
                if (PublishThreeDVideoActivity.this != null) {
                    runOnUiThread(() -> {
                        // The thumbnail upload starts before this dialog is dismissed. uploadImg's
                        // own progress callback can show it again.
                        uploadImg(videoUrl,ispublish);
                        progressDialog.dismiss();
                    });
                }
            }

            @Override
            public void onFailure(ServiceException serviceException) {
                if (PublishThreeDVideoActivity.this != null) {
                    runOnUiThread(() -> {
                        progressDialog.dismiss();
                        // A failed video upload ends the chain, so publish taps are re-enabled.
                        ispublishclick = false;
                        Toast.makeText(PublishThreeDVideoActivity.this, getString(R.string.network_anomaly), Toast.LENGTH_SHORT).show();
                    });
                }
            }

        });
    }

    /**
     * 上传图片
     */
    public void uploadImg(String videoUrl,boolean ispublish) {
        // The thumbnail comes from the local file at localUrl, not from the uploaded URL. On
        // success, publish() receives the earlier video URL together with the cover URL returned
        // here.
        UploadUtils.uploadImage(VideoUtils.createVideoThumbnail(localUrl), new UploadUtils.OnUploadListener() {
            @Override
            public void onProgress(long offset, long contentLength) {
                if (progressDialog.isShowing()) {

                } else {
                    if (PublishThreeDVideoActivity.this != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    progressDialog.show();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onSuccess(String objectKey, String videoCoverImgUrl) {
                if (PublishThreeDVideoActivity.this != null) {
                    runOnUiThread(() -> {
                        publish(videoUrl, videoCoverImgUrl,ispublish);

                        progressDialog.dismiss();
                    });
                }
            }

            @Override
            public void onFailure(ServiceException serviceException) {
                if (PublishThreeDVideoActivity.this != null) {
                    runOnUiThread(() -> {
                        progressDialog.dismiss();
                        // A failed cover upload also ends the chain and re-enables publish.
                        ispublishclick = false;
                        Toast.makeText(PublishThreeDVideoActivity.this, getString(R.string.network_anomaly), Toast.LENGTH_SHORT).show();
                    });
                }
            }
        });

    }

    /**
     * 判断文件大小是否超过限制
     */
    public boolean getFileSize(File file, int index) {
        // Size is measured in megabytes against a limit of 500.0. For example, 512.3 gives a toast
        // and true, and 499.9 gives false.
        double fileSize = FileSizeUtil.getFileOrFilesSize(file, FileSizeUtil.SIZETYPE_MB);
        if (fileSize > 500.0) {
            Toast.makeText(this, getString(R.string.video_upload_PC), Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }


    /**
     * These dialogs are kept in fields so that cameradiaShow() can show an existing camera dialog
     * again instead of building a new one.
     */
    Dialog goSetcameraDialog;
    Dialog activeDialog;
    Dialog gprDialog;
    ProgressDialog progressDialog;

    @Override
    protected void onDestroy() {
        // Dismisses a progress dialog that is still up, so it does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    final void publish(String videoUrl, String pic,boolean ispublish) {
        // The duration comes in milliseconds and integer division truncates it to whole seconds.
        // For example, 65400 ms gives a vtime of 65.
        int duration = (int) (FileSizeUtil.getLocalVideoDuration(localUrl) / 1000);
        Log.i("upload1111", "publish+444444444" + duration);
        PubVideoBody bodyVideo = new PubVideoBody();
        bodyVideo.setUrl(videoUrl);
        bodyVideo.setTitle(StringUtils.getString(etTitle));
        bodyVideo.setVtime(duration);
        // Only category ids are sent. The list is empty when no categories were chosen.
        ArrayList<String> types = new ArrayList<>();
        if (selects != null) {
            for (VideoTypeBean selectsbean : selects) {
                types.add(selectsbean.getId());
            }
        }
        bodyVideo.setImage(pic);
        bodyVideo.setTypes(types);
        bodyVideo.setDesc(StringUtils.getString(etSummary));
        // The uploaded video URL is sent both as url and as downloadUrl.
        bodyVideo.setDownloadUrl(videoUrl);
        bodyVideo.setId(UserHelper.getUserBean().getId());
        Observable<ApiModel<PubVideoBean>> bodyObservable;
        // The true path (the publish button) uses userPubVideo, and the false path (the draft
        // menu) uses addDraft. The body is identical in both cases.
        if (ispublish) {
            bodyObservable = doHttp(VideoServices.class).userPubVideo(bodyVideo);
        } else {
            bodyObservable = doHttp(VideoServices.class).addDraft(bodyVideo);
        }
        // A successful response shows a toast and closes the screen. A rejected response shows the
        // server message and clears ispublishclick, and onError does the same with a network
        // toast.
        bodyObservable.compose(IoMainTransformer.create(PublishThreeDVideoActivity.this))
                .compose(ProgressTransformer.create(this, this.getString(R.string.being_released)))
                .subscribe(new Observer<ApiModel<PubVideoBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ispublishclick = false;
                        Toast.makeText(PublishThreeDVideoActivity.this, getString(R.string.network_anomaly), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ApiModel<PubVideoBean> resultsBean) {
                        if (resultsBean.isSuccess()) {
                            Toast.makeText(PublishThreeDVideoActivity.this, PublishThreeDVideoActivity.this.getString(R.string.video_uploaded_successfully), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            ispublishclick = false;
                            ToastUtils.showT(PublishThreeDVideoActivity.this,resultsBean.getMsg());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 2D视频转3D视频发布
     */
    private void publish2Dto3D(String videoUrl, String pic) {
        // Builds the same body as publish(), but localUrl is used directly as the video URL and
        // mVideoCover as the image. The id is videoId and ownType is set. The body is sent to
        // Pub2To3VideoTOapp with no file or thumbnail upload.
        int duration = (int) (FileSizeUtil.getLocalVideoDuration(localUrl) / 1000);
        PubVideoBody bodyVideo = new PubVideoBody();
        bodyVideo.setUrl(videoUrl);
        bodyVideo.setTitle(StringUtils.getString(etTitle));
        bodyVideo.setVtime(duration);
        ArrayList<String> types = new ArrayList<>();
        if (selects != null) {
            for (VideoTypeBean selectsbean : selects) {
                types.add(selectsbean.getId());
            }
        }
        bodyVideo.setImage(pic);
        bodyVideo.setTypes(types);
        bodyVideo.setDesc(StringUtils.getString(etSummary));
        bodyVideo.setDownloadUrl(videoUrl);
        bodyVideo.setId(videoId);
        bodyVideo.setOwnType(mOwnType);
        Observable<ApiModel<PubVideoBean>> bodyObservable = doHttp(VideoServices.class).Pub2To3VideoTOapp(bodyVideo);
        bodyObservable.compose(IoMainTransformer.create(PublishThreeDVideoActivity.this))
                .compose(ProgressTransformer.create(this, this.getString(R.string.being_released)))
                .subscribe(new Observer<ApiModel<PubVideoBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ispublishclick = false;
                        Toast.makeText(PublishThreeDVideoActivity.this, getString(R.string.network_anomaly), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ApiModel<PubVideoBean> resultsBean) {
                        // Success closes the screen. Failure clears ispublishclick so the user can
                        // retry.
                        if (resultsBean.isSuccess()) {
                            Toast.makeText(PublishThreeDVideoActivity.this, PublishThreeDVideoActivity.this.getString(R.string.eyes3d_2d_to_3d_publish_successfully), Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            ispublishclick = false;
                            ToastUtils.showT(PublishThreeDVideoActivity.this,resultsBean.getMsg());
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * A shared watcher that recomputes the publish button state on every change to the title or
     * summary.
     */
    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            btPublish.setEnabled(isEnabled());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            // Stores the chosen categories, which publish() reads later.
            if (requestCode == 999) {
                selects = data.getParcelableArrayListExtra("data");
                List<String> resultdata = new ArrayList<>();
                for (VideoTypeBean selectsbean : selects) {
                    resultdata.add(selectsbean.getTypeName());
                }
            }

            // Result from the Matisse picker, which allows one selection, so the first path is the
            // chosen video. The preview and button state are then refreshed.
            if (requestCode == 1) {
                List<String> paths = Matisse.obtainPathResult(data);
                localUrl = paths.get(0);


                Log.e("initializationData", "acticity地址" + localUrl);

                GlideUtils.displayImage(localUrl, publishimgiv);
                btPublish.setEnabled(isEnabled());
            }
        }

        // super is called for every result, including those not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Most actions are guarded by actv_isFastClick(). The protocol link and the two ownership
     * choices are not.
     */
    @OnClick({R.id.tomall, R.id.preview, R.id.protocol, R.id.select_video, R.id.bt_publish, R.id.self, R.id.reproduce})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tomall:
                if (actv_isFastClick()) {
                    return;
                }
                startActivity(new Intent(this, Brarelio2dto3dActivity.class));
                break;
            case R.id.preview:
                if (actv_isFastClick()) {
                    return;
                }
                // Outside 2D-to-3D mode the local file must exist before playback. In 2D-to-3D
                // mode localUrl came from the intent, so it is played without a file check.
                if (localUrl == null) {
                    Toast.makeText(this, getString(R.string.select_video_firstly), Toast.LENGTH_SHORT).show();
                } else if (!mPublis2Dto3D) {
                    if (new File(localUrl).exists()) {
                        playPerssion(localUrl, null, "local");
                    } else {
                        Toast.makeText(this, getString(R.string.video_not_exist), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    playPerssion(localUrl, null, "local");
                }
                break;
            case R.id.protocol:
                startActivity(new Intent(this, VideoPactActivity.class));
                break;
            case R.id.select_video:
                if (actv_isFastClick()) {
                    return;
                }
                //选择视频
                publishVideo();
                break;
            case R.id.reproduce:
                mOwnType = 2; //转载
                break;
            case R.id.self:
                mOwnType = 1; //原创
                break;
            case R.id.bt_publish:
                Log.i("upload1111", "222222");
                if (actv_isFastClick()) {
                    return;
                }
                if (ispublishclick) {
                    return;
                }
                // The flag is set before validation. Each branch that does not start a request
                // clears it again, and a started chain clears it on failure.
                ispublishclick = true;

                if (localUrl == null) {
                    ispublishclick = false;
                    Toast.makeText(this, getString(R.string.select_video_firstly), Toast.LENGTH_SHORT).show();
                } else if (mPublis2Dto3D) {
                    publish2Dto3D(localUrl, mVideoCover);
                } else if (!new File(localUrl).exists()) {
                    ispublishclick = false;
                    Toast.makeText(this, getString(R.string.video_not_exist), Toast.LENGTH_SHORT).show();
                } else {
                    upload(new File(localUrl),true);
                }

                break;
        }
    }


    /**
     * Opens the picker for one video with request code 1, which onActivityResult handles.
     */
    private void publishVideo() {
        Matisse.from(this)
                .choose(MimeType.ofVideo())//只显示视频
                .showSingleMediaType(true)//只显示单一媒体类型
                .maxSelectable(1)//最大选择数量
                .thumbnailScale(0.5f)//缩放比例
                .imageEngine(new Glide4Engine())//图片加载方式
                .countable(true)//true:显示选中的数字false:选中√
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                .spanCount(4)
                .forResult(1);
    }

    @Override
    public void playPerssion(String url, String playName, String puttype) {
        //权限判断
        RxPermissions rxPermissions = new RxPermissions(this);
        // If camera permission is granted and calibration exists, playback starts. If it is
        // granted without calibration, activeDia() offers calibration. If it is refused, the
        // camera-settings prompt is shown.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    if (OpenGLUtils.hasCalibration(PublishThreeDVideoActivity.this)) {
                        playbtnMethod(url, playName, puttype);
                    } else {
                        activeDia(url, playName, puttype);
                    }
                } else {
                    cameradiaShow();
                }
            }
        });
    }

    /**
     * Builds a new dialog on every call. The button labelled "later" still starts playback, and
     * the one labelled "now" opens the calibration screen instead of playing.
     */
    private void activeDia(String url, String playName, String puttype) {
        View view = View.inflate(this, R.layout.dialog_notice, null);
        activeDialog = new Dialog(this, R.style.dialog);
        activeDialog.setContentView(view);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        Button yesbtn = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        Button canclebtn = (Button) activeDialog.findViewById(R.id.notice_canclebtn);
        TextView tv1 = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView tv2 = (TextView) activeDialog.findViewById(R.id.notice_tv2);
        tv1.setVisibility(View.GONE);
        tv2.setText(R.string.proofreading_before);
        yesbtn.setText(R.string.setting_later);
        canclebtn.setText(R.string.tonow);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                playbtnMethod(url, playName, puttype);
            }
        });
        canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                Intent intent = new Intent(MobSDK.getContext(), CalibrationV3Activity.class);
                startActivity(intent);
            }
        });
        activeDialog.show();
    }

    /**
     * "playType" carries "local" from preview, "urlOrPath" carries the path, and "playName" is
     * null from preview.
     */
    private void playbtnMethod(String url, String playName, String puttype) {
        Intent intent = new Intent(this, PlayVideoBrarelioActivity.class);
        intent.putExtra("playType", puttype);
        intent.putExtra("urlOrPath", url);//local fullurl
        intent.putExtra("playName", playName);
        startActivity(intent);
    }

    @Override
    public void cameradiaShow() {
        // Builds the dialog on the first call. Later calls re-show the stored dialog if it is
        // hidden.
        if (goSetcameraDialog != null) {
            if (!goSetcameraDialog.isShowing()) {
                goSetcameraDialog.show();
            }
        } else {
            goSetCameraDia();
        }
    }

    /**
     * 打开camera提示
     */
    @Override
    public void goSetCameraDia() {
        // The settings button calls toSet() and then dismisses the dialog, and the cancel button
        // only dismisses it.
        View view = View.inflate(this, R.layout.dialog_notice, null);
        goSetcameraDialog = new Dialog(this, R.style.dialog);
        goSetcameraDialog.setContentView(view);
        goSetcameraDialog.setCanceledOnTouchOutside(false);
        goSetcameraDialog.setCancelable(false);
        Button yesbtn = (Button) goSetcameraDialog.findViewById(R.id.notice_yesbtn);
        Button canclebtn = (Button) goSetcameraDialog.findViewById(R.id.notice_canclebtn);
        TextView tv1 = (TextView) goSetcameraDialog.findViewById(R.id.notice_tv1);
        TextView tv2 = (TextView) goSetcameraDialog.findViewById(R.id.notice_tv2);
        yesbtn.setText(getString(R.string.setting));
        canclebtn.setText(getString(R.string.cancel));
        tv1.setText(getString(R.string.notifications));
        tv2.setText(getString(R.string.Word_noticecamera));
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSet();
                goSetcameraDialog.dismiss();
            }
        });
        canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSetcameraDialog.dismiss();
            }
        });
        goSetcameraDialog.show();
    }


}
