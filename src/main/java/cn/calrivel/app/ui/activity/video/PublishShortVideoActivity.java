/*
 * Lets the user pick one local video, enter a title and summary, choose categories, and then
 * publish the video or save it as a draft. Publishing and saving a draft share one chain: upload()
 * checks the inputs and uploads the video file, uploadImg() then uploads a thumbnail taken from
 * it, and publish() sends both returned URLs in a single request. The publish button is enabled
 * only when isEnabled() holds, and it is re-checked on every text or checkbox change. The
 * ispublishclick flag blocks a second publish while a chain is running. Preview asks for the
 * camera permission and checks calibration before opening the player.
 */
package cn.calrivel.app.ui.activity.video;

import android.Manifest;
import android.annotation.SuppressLint;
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
import cn.calrivel.app.ui.activity.WJMallActivity;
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

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 短视频发布页面
 */

public class PublishShortVideoActivity extends BaseActivity {
    @BindView(R.id.select_video)
    LinearLayout select_video;


    @BindView(R.id.publish_imgiv)
    ImageView publishimgiv;
    @BindView(R.id.preview)
    LinearLayout preview;

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_summary)
    EditText etSummary;
    @BindView(R.id.self)
    RadioButton self;


    @BindView(R.id.bt_publish)
    Button btPublish;
    /**
     * Used for the upload stage only. It is created not cancelable, so the user cannot close it
     * while the video or thumbnail is uploading.
     */
    ProgressDialog progressDialog;
    @BindView(R.id.agree)
    CheckBox agree;
    @BindView(R.id.protocol)
    TextView protocol;
    @BindView(R.id.tomall)
    TextView tomall;

    private DraftBean draftBean;
    /**
     * Character limit for the title, enforced by the MaxTextLengthFilter set in init(). The
     * summary uses its own limit of 400.
     */
    final int MAX_LENGTH = 20;//最大字数
    int Rest_Length = MAX_LENGTH;//最初可输入的字数
    /**
     * Path of the chosen video. It is null until a video is passed in the intent under "url" or
     * picked in Matisse. Every publish, draft and preview path checks it before use.
     */
    private String localUrl;

    @Override
    protected void initializationData(Intent intent) {
        // The caller can pass a video that is already chosen. If it does not, localUrl stays null
        // and the preview and draft actions show select_video_firstly.
        localUrl = intent.getStringExtra("url");
        // The draft is read under the DraftBean class's simple name, so the caller must use that
        // same key.
        draftBean = (DraftBean) intent.getSerializableExtra(DraftBean.class.getSimpleName());
        super.initializationData(intent);
    }


    @Override
    protected void init() {
        // The dialog is built once here. The upload listeners then only show or dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Uploading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);


        // When a video path came in through the intent, it is shown at once in the cover
        // ImageView.
        if (localUrl != null) {
            GlideUtils.displayImage(localUrl, publishimgiv);
        }

        // 选择分类（结果见 onActivityResult 的 999）；右上角存草稿
        findViewById(R.id.tv_classify).setOnClickListener(v -> startActivityForResult(ChoiceClassificationActivity.class, 999));
        // Saving a draft uses the same upload chain as publishing, with standardVideo set to
        // false. The draft path does not set ispublishclick.
        setTextMenu(getString(R.string.save_draft), v -> {
            if (localUrl == null) {
                Toast.makeText(this, getString(R.string.select_video_firstly), Toast.LENGTH_SHORT).show();
            } else {
                addDraft();
            }
        });
        // The "self" option is checked by default when the page opens.
        self.setChecked(true);
        etTitle.setFilters(new InputFilter[]{new MaxTextLengthFilter(MAX_LENGTH, this)});
        etSummary.setFilters(new InputFilter[]{new MaxTextLengthFilter(400, this)});

        //验证title代码
        TextChange textChange = new TextChange();
        // One watcher serves both fields. Any edit to either one recomputes whether the publish
        // button may be enabled.
        etTitle.addTextChangedListener(textChange);
        etSummary.addTextChangedListener(textChange);
        //同意用户
        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking or unticking the agreement box re-runs the full check, not only the
                // checkbox state.
                btPublish.setEnabled(isEnabled());
            }
        });
    }

    /**
     * 判断可用性
     */
    private boolean isEnabled() {
        boolean check = agree.isChecked();
        // righturl is true when the video must be rejected. That is the case when there is no
        // path, or when the duration is over 60,000 ms. For example, a 75,000 ms clip gives true,
        // and the button stays disabled.
        boolean righturl = localUrl == null || FileSizeUtil.getLocalVideoDuration(localUrl) > 1000 * 60;
        boolean Emptytitle = StringUtils.isEmpty(StringUtils.getString(etTitle));
        boolean EmptySummary = StringUtils.isEmpty(StringUtils.getString(etSummary));
        // The button is enabled only when every condition holds: agreement ticked, a video of at
        // most one minute, a non-empty title and a non-empty summary.
        boolean isenabled = check && !righturl && !Emptytitle && !EmptySummary;
        Log.e("isEnabled", "check是" + check + "---righturl是" + (!righturl) + "---Emptytitle是" + (!Emptytitle) + "---EmptySummary是" + EmptySummary);
        return isenabled;
    }


    /**
     * One handler serves all five click targets. Each case, except the protocol link, starts with
     * the activity's fast-click guard, so a quick double tap is ignored.
     */
    @OnClick({R.id.select_video, R.id.preview, R.id.bt_publish, R.id.protocol, R.id.tomall})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_video:
                if (actv_isFastClick()) return;
                publishVideo();
                break;
            case R.id.preview:

                if (actv_isFastClick()) return;

                Log.i("initializationData", "click---" + localUrl);
                if (localUrl == null) {
                    Toast.makeText(this, getString(R.string.select_video_firstly),Toast.LENGTH_SHORT).show();
                    return;
                }
                // The path can point to a file that was removed after it was chosen, so its
                // existence is checked before playback.
                if (!new File(localUrl).exists()) {
                    Toast.makeText(this, getString(R.string.video_not_exist), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The one-minute limit is checked again here because a video over the limit can
                // still be chosen. Choosing it only shows a toast.
                if (FileSizeUtil.getLocalVideoDuration(localUrl) > 1000 * 60) {
                    ToastUtils.showT(this, getString(R.string.upload_video_oneminute));
                    return;
                }
                // The video name is null and the play type is "local". These values are passed on
                // unchanged to the player intent.
                playPerssion(localUrl, null, "local");

                break;

            case R.id.bt_publish:
                if (actv_isFastClick()) return;
                // ispublishclick is set before the upload chain starts. It is cleared on the early
                // returns below, in upload() and when an upload or publish step fails. A successful
                // publish ends with finish(), so the flag is never cleared on that path.
                if (ispublishclick) return;
                ispublishclick = true;

                // This repeats the isEnabled() video check, so publishing fails fast even if the
                // button state is out of date.
                if (localUrl == null || FileSizeUtil.getLocalVideoDuration(localUrl) > 1000 * 60) {
                    ispublishclick = false;
                    ToastUtils.showT(this, getString(R.string.upload_video_oneminute));
                    return;
                }


                if (!new File(localUrl).exists()) {
                    ispublishclick = false;
                    Toast.makeText(this, getString(R.string.video_not_exist), Toast.LENGTH_SHORT).show();
                    return;
                }
                // true selects the publish endpoint at the end of the chain. The flag stays set
                // until a failure clears it or finish() ends the screen.
                upload(new File(localUrl), true);
                break;

            case R.id.protocol:
                //短视频发布协议
                startActivity(new Intent(this, VideoPactActivity.class));

                break;
            case R.id.tomall:
                //前往商城
                if (actv_isFastClick()) return;
                startActivity(new Intent(this, WJMallActivity.class));
                break;
        }
    }

    /**
     * Opens the Matisse picker for a single video. Request code 1 must match the branch in
     * onActivityResult that reads the chosen path.
     */
    private void publishVideo() {
        Matisse.from(PublishShortVideoActivity.this)
                .choose(MimeType.ofVideo())
                .showSingleMediaType(true)
                .maxSelectable(1)
                .thumbnailScale(0.5f)
                .imageEngine(new Glide4Engine())
                .countable(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                .spanCount(4)
                .forResult(1);
    }

    /**
     * Categories returned by ChoiceClassificationActivity. publish() only reads their ids, and it
     * sends an empty list when this is still null.
     */
    ArrayList<VideoTypeBean> selects;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are cancelled or not OK are ignored, so an earlier video or category choice
        // stays in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == 999) {
                // Each new category result replaces the earlier one completely. Results are not
                // merged.
                selects = data.getParcelableArrayListExtra("data");
                ArrayList<String> types = new ArrayList<>();
                for (VideoTypeBean select : selects) {
                    types.add(select.getTypeName());
                }

            }
            if (requestCode == 1) {
                //视频选择
                List<String> obtainPathResult = Matisse.obtainPathResult(data);
                // maxSelectable(1) means only the first path is used. A new pick replaces the
                // current video.
                localUrl = obtainPathResult.get(0);
                GlideUtils.displayImage(localUrl, publishimgiv);
                // A video over one minute is still kept and displayed. Only the toast warns the
                // user, and isEnabled() keeps the button disabled.
                if (FileSizeUtil.getLocalVideoDuration(localUrl) > 1000 * 60) {
                    ToastUtils.showT(this, getString(R.string.upload_video_oneminute));
                }
                // The button state depends on the new video's duration, so it is recomputed after
                // each pick.
                btPublish.setEnabled(isEnabled());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 防止重复点击发布
     */
    private boolean ispublishclick;

    /**
     * Requires localUrl to be non-null. The draft menu checks this before calling here.
     */
    private void addDraft() {
        upload(new File(localUrl), false);
    }

    /**
     * standardVideo 为 true 表示发布视频，为 false 表示存入草稿箱
     */
    private void upload(File file, final boolean standardVideo) {

        // The title and summary are checked here as well, because the draft path reaches upload()
        // without the button-enabled check.
        if (StringUtils.isEmpty(StringUtils.getString(etTitle))) {
            ispublishclick = false;
            Toast.makeText(this, getString(R.string.type_headline),Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(StringUtils.getString(etSummary))) {
            ispublishclick = false;
            Toast.makeText(this, getString(R.string.type_summary), Toast.LENGTH_SHORT).show();
            return;
        }


        // The size check runs before any network work. If the file is over the limit, the toast
        // has already been shown, and the flag is cleared so the user can try again.
        if (getFileSize(file, 3)) {
            ispublishclick = false;
            return;
        }

        // The callbacks are run on the UI thread with runOnUiThread, because they touch the dialog
        // and the views.
        UploadUtils.uploadVideo(file, new UploadUtils.OnUploadListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                // The dialog is shown on the first progress callback only. Later callbacks skip it
                // while it is showing.
                if (!progressDialog.isShowing() && PublishShortVideoActivity.this != null) {
                    PublishShortVideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //添加前先判断Activity状态，否则会出现WindowLeaked异常
                            if (!isFinishing()) {
                                progressDialog.show();
                            }
                        }
                    });
                }

            }

            @Override
            public void onSuccess(String imgId, String imgUrl) {
                if (PublishShortVideoActivity.this != null) {
                    PublishShortVideoActivity.this.runOnUiThread(() -> {
                        // The next stage starts only with the uploaded video URL. The dialog is
                        // dismissed once uploadImg() returns, and the thumbnail upload's progress
                        // callbacks can show it again.
                        uploadImg(imgUrl, standardVideo);
                        progressDialog.dismiss();
                    });
                }
            }

            @Override
            public void onFailure(ServiceException clientException) {
                if (PublishShortVideoActivity.this != null) {
                    // A failed video upload ends the chain. The flag is cleared so publishing can
                    // be tried again.
                    PublishShortVideoActivity.this.runOnUiThread(() -> {
                        progressDialog.dismiss();
                        ispublishclick = false;
                        ToastUtils.showT(PublishShortVideoActivity.this, getString(R.string.network_anomaly));
                    });
                }
            }
        });
    }

    public void uploadImg(String videoUrl, boolean standardVideo) {
        // The thumbnail is generated from the local video at localUrl, not from the uploaded URL.
        // localUrl must still point to the same file.
        UploadUtils.uploadImage(VideoUtils.createVideoThumbnail(localUrl), new UploadUtils.OnUploadListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                if (!progressDialog.isShowing() && PublishShortVideoActivity.this != null) {
                    PublishShortVideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //添加前先判断Activity状态，否则会出现WindowLeaked异常
                            if (!isFinishing()) {
                                progressDialog.show();
                            }
                        }
                    });
                }

            }

            @Override
            public void onSuccess(String imgId, String imgUrl) {
                if (PublishShortVideoActivity.this != null) {
                    PublishShortVideoActivity.this.runOnUiThread(() -> {
                        // Hands on both URLs and the draft-or-publish choice. The dialog closes
                        // before the request's own ProgressTransformer dialog takes over.
                        publish(videoUrl, imgUrl, standardVideo);
                        progressDialog.dismiss();
                    });

                }
            }

            @Override
            public void onFailure(ServiceException clientException) {
                if (PublishShortVideoActivity.this != null) {
                    PublishShortVideoActivity.this.runOnUiThread(() -> {
                        progressDialog.dismiss();
                        ispublishclick = false;
                        ToastUtils.showT(PublishShortVideoActivity.this, getString(R.string.network_anomaly));
                    });
                }
            }
        });
    }


    /**
     * 获取文件大小
     */
    public boolean getFileSize(File file, int sizetype) {
        // The size is read in megabytes and compared with 500. For example, a 620.4 MB file
        // returns true, shows video_upload_PC and stops the upload. A 499.9 MB file returns false.
        double fileSize = FileSizeUtil.getFileOrFilesSize(file, FileSizeUtil.SIZETYPE_MB);


        //小于500MB的限制
        if (fileSize > 500) {
            Toast.makeText(this, getString(R.string.video_upload_PC),Toast.LENGTH_SHORT).show();
            return true;//超出限制
        }
        return false;//没超出限制
    }

    /**
     * A TextWatcher used only for onTextChanged, so the button state updates on each edit of the
     * title or summary.
     */
    class TextChange implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            btPublish.setEnabled(isEnabled());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity is destroyed prevents a
        // leaked window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 视频发布
     */
    @SuppressLint("CheckResult")
    final void publish(String url_video, String imgUrl, boolean standardVideo) {
        // The duration is converted from milliseconds to whole seconds, rounding down. For
        // example, 59,800 ms becomes 59.
        int videoduration = (int) (FileSizeUtil.getLocalVideoDuration(localUrl) / 1000);

        Log.e("publish","1111"+videoduration);
        PubVideoBody pubVideoBody = new PubVideoBody();
        pubVideoBody.setUrl(url_video);
        pubVideoBody.setTitle(StringUtils.getString(etTitle));
        //时长
        pubVideoBody.setVtime(videoduration);
        ArrayList<String> typeids = new ArrayList<>();
        // The ids come from the same selection list that onActivityResult fills for request code
        // 999.
        if (selects != null) {
            for (VideoTypeBean select : selects) {
                typeids.add(select.getId());
            }
        }
        pubVideoBody.setImage(imgUrl);
        pubVideoBody.setTypes(typeids);
        pubVideoBody.setDesc(StringUtils.getString(etSummary));
        // The download URL is set to the same uploaded video URL as the play URL.
        pubVideoBody.setDownloadUrl(url_video);
        // The id sent is the logged-in user's id. standardVideo then picks between
        // userPubShortVideo and addDraft. Both use the same body and the same transformers.
        pubVideoBody.setId(UserHelper.getUserBean().getId());
        (standardVideo ? doHttp(VideoServices.class).userPubShortVideo(pubVideoBody) : doHttp(VideoServices.class).addDraft(pubVideoBody)).compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this, getString(R.string.being_released)))
                .subscribe(new Observer<ApiModel<PubVideoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiModel<PubVideoBean> model) {
                        // On success the screen closes, whether publishing or saving a draft. A
                        // server-side failure shows the server's message and clears the flag so
                        // the user can retry.
                        if (model.isSuccess()) {
                            Toast.makeText(PublishShortVideoActivity.this, getString(R.string.video_uploaded_successfully), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            ispublishclick = false;
                            ToastUtils.showT(PublishShortVideoActivity.this, model.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors are printed and shown, and ispublishclick is reset so the
                        // user can try again.
                        ispublishclick = false;
                        ToastUtils.showT(PublishShortVideoActivity.this, getString(R.string.network_anomaly));
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void playPerssion(String playPath, String videoname, String playType) {
        // The camera permission is requested before every preview. The result arrives through the
        // RxPermissions callback as a single Boolean.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(
                        new Action1<Boolean>() {
                            @Override
                            public void call(Boolean agree) {
                                if (agree) {//允许
                                    // Playback starts at once only when a calibration is already
                                    // stored.
                                    if (OpenGLUtils.hasCalibration(PublishShortVideoActivity.this)) {//已经校准过<有最新矫正文件>，则直接播放
                                        playbtnMethod(playPath, videoname, playType);
                                    } else {//文件不存在
                                        // Without a calibration, the user is asked to calibrate
                                        // now or to play anyway.
                                        activeDia(playPath, videoname, playType);
                                    }

                                } else {//拒绝
                                    // A refusal leads to the dialog that points to the settings.
                                    cameradiaShow();
                                }
                            }

                        });
    }


    /**
     * activeDialog is built again on each call to activeDia(). goSetcameraDialog is built once and
     * then reused by cameradiaShow().
     */
    Dialog activeDialog, gprDialog, goSetcameraDialog;

    //提示去设置未校正页面
    private void activeDia(String playPath, String videoname, String playType) {
        View inflate = View.inflate(this, R.layout.dialog_notice, null);
        // The dialog cannot be closed by a touch outside or by back, so the user must pick one of
        // its two buttons.
        activeDialog = new Dialog(this, R.style.dialog);
        activeDialog.setContentView(inflate);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);

        Button notice_yesbtn = activeDialog.findViewById(R.id.notice_yesbtn);
        Button notice_canclebtn = activeDialog.findViewById(R.id.notice_canclebtn);
        TextView tv1 = activeDialog.findViewById(R.id.notice_tv1);
        TextView tv2 = activeDialog.findViewById(R.id.notice_tv2);
        tv1.setVisibility(View.GONE);
        tv2.setText(R.string.proofreading_before);//提示之前校正未完成
        //稍后设置
        notice_yesbtn.setText(R.string.setting_later);
        // Despite its id, this button is labeled setting_later. It plays the video without
        // calibrating.
        notice_yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                playbtnMethod(playPath, videoname, playType);
            }
        });
        //前往校正
        notice_canclebtn.setText(R.string.tonow);
        // This button is labeled tonow. It opens the calibration screen and does not play the
        // video, so the user must tap preview again afterwards.
        notice_canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                // The intent is built with the MobSDK context but started from this activity.
                Intent intent = new Intent(MobSDK.getContext(), CalibrationV3Activity.class);
                startActivity(intent);

            }
        });

        activeDialog.show();

    }

    /**
     * Passes on the play type, the path or URL and the name under the keys that
     * PlayVideoBrarelioActivity reads.
     */
    private void playbtnMethod(String playPath, String name, String playType) {
        Intent intent1 = new Intent(this, PlayVideoBrarelioActivity.class);
        intent1.putExtra("playType", playType);
        intent1.putExtra("urlOrPath", playPath);
        intent1.putExtra("playName", name);
        startActivity(intent1);
    }


    /**
     * 相机权限检测
     */
    @Override
    public void cameradiaShow() {
        // A dialog built earlier is shown again rather than built anew, which avoids stacking
        // copies after repeated refusals.
        if (goSetcameraDialog != null) {
            if (!goSetcameraDialog.isShowing()) {
                goSetcameraDialog.show();
            }
        } else {
            goSetCameraDia();
        }
    }

    /**
     * 相机权限被拒绝，提示前往设置
     */
    @Override
    public void goSetCameraDia() {
        // This reuses the notice layout, with the title text shown and both buttons relabeled for
        // a settings prompt.
        View inflate = View.inflate(this, R.layout.dialog_notice, null);
        goSetcameraDialog = new Dialog(this, R.style.dialog);
        goSetcameraDialog.setContentView(inflate);
        goSetcameraDialog.setCanceledOnTouchOutside(false);
        goSetcameraDialog.setCancelable(false);
        Button notice_yesbtn = goSetcameraDialog.findViewById(R.id.notice_yesbtn);
        Button notice_canclebtn = goSetcameraDialog.findViewById(R.id.notice_canclebtn);
        TextView tv1 = goSetcameraDialog.findViewById(R.id.notice_tv1);
        TextView tv2 = goSetcameraDialog.findViewById(R.id.notice_tv2);
        notice_yesbtn.setText(getString(R.string.setting));
        notice_canclebtn.setText(getString(R.string.cancel));
        tv1.setText(getString(R.string.notifications));
        tv2.setText(getString(R.string.Word_noticecamera));
        //前往设置
        notice_yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toSet() runs first, and the dialog is dismissed after it.
                toSet();
                goSetcameraDialog.dismiss();
            }
        });
        notice_canclebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goSetcameraDialog.dismiss();
            }
        });
        goSetcameraDialog.show();
    }

    @Override
    protected int provideRootLayout() {
        // The layout returned here must hold every view bound with @BindView, as well as
        // tv_classify, which init() looks up by id.
        return R.layout.fragment_publish_shortvideo;
    }
}
