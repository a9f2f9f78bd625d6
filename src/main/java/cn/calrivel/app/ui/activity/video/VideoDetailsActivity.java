/*
 * Shows the details screen for one online video. It fetches the video record by id and fills a
 * shared header view. Below the header, one RecyclerView lists either paged comments or
 * recommended videos, switched by two tabs. getVideoDetail is the entry step: on success it stores
 * the record in bean and then starts the first comment page and the recommendation fetch, so every
 * handler that reads bean depends on that load having finished. Playback passes camera-permission,
 * calibration and network checks before a 2D or 3D player activity opens, and that activity's
 * result updates the watch record and the play count.
 */
package cn.calrivel.app.ui.activity.video;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUserActionStd;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.calrivel.app.R;
import cn.calrivel.app.adapter.CommentAdapter;
import cn.calrivel.app.adapter.MayBeLikeAdapter;
import cn.calrivel.app.api.SpaceInfoServices;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.CollectBody;
import cn.calrivel.app.bean.VideoCommentBody;
import cn.calrivel.app.bean.VideoCommentsBean;
import cn.calrivel.app.bean.VideoDetailBean;
import cn.calrivel.app.event.VideoRecordEvent;
import cn.calrivel.app.http.EyesMission;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.utils.Constants;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.LogUtils;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ThirdPartyUtil;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.utils.VideoHistory;
import cn.calrivel.app.utils.ui.UIUtils;
import cn.calrivel.app.widget.CustomLoadMoreView;
import cn.calrivel.app.widget.EmptyView;
import cn.calrivel.app.widget.HeadIcon;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarelio.eyes3dlibrary.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.OpenGLUtils;
import com.brarelio.eyes3dlibrary.PlayVideo2dActivity;
import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;

/**
 * Extends BaseActivity. onNewIntent calls initializationData before init, the order the detail
 * load needs, because getVideoDetail reads videoId.
 */
public class VideoDetailsActivity extends BaseActivity {
    /**
     * Both player launches use this request code, and onActivityResult acts only on results that
     * carry it.
     */
    private static final int REQUESTCODE_PLAY_VIDEO = 0;
    private static final int PLAYER_NUMBER = 6;
    @BindView(R.id.iv_head_icon)
    HeadIcon ivHeadIcon;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_video_name)
    TextView tvVideoName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_fans_number)
    TextView tvFansNumber;
    @BindView(R.id.tv_comment_number)
    TextView tvCommentNumber;
    @BindView(R.id.tv_video_detail)
    TextView tvVideoDetail;
    @BindView(R.id.iv_expand)
    ImageView ivExpand;
    @BindView(R.id.tv_video_duration)
    TextView tvVideoDuration;
    @BindView(R.id.tv_praise)
    TextView tvPraise;
    @BindView(R.id.tv_play_number)
    TextView tvPlayNumber;
    @BindView(R.id.player_button)
    ImageView player_button;
    @BindView(R.id.tv_release_time)
    TextView tvReleaseTime;
    @BindView(R.id.rl_reply)
    RelativeLayout rlReply;
    @BindView(R.id.et_reply)
    EditText etReply;
    @BindView(R.id.fl_collection)
    FrameLayout flCollection;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.OnlineVideoInfo_imgiv)
    ImageView OnlineVideoInfo_imgiv;
    @BindView(R.id.player)
    JzvdStd brarelioPlayer;
    @BindView(R.id.fl_likes)
    FrameLayout flLikes;
    @BindView(R.id.download_iv)
    ImageView downloadIv;
    @BindView(R.id.header)
    LinearLayout header;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    String emojicontent;
    String authorId;
    String phoneNum;
    /**
     * Smallest gap seen between the root view's bottom and the visible frame. The value -100 marks
     * that no layout pass has measured it yet, and the first measured gap replaces it.
     */
    int lowDiff = -100;
    private RxPermissions rxPermissions;
    @BindView(R.id.fl_share)
    FrameLayout flShare;
    private CommentAdapter commentAdapter;
    private MayBeLikeAdapter mayBeAdapter;
    private VideoDetailBean bean;
    private String videoId;
    private Jzvd.JZAutoFullscreenListener mSensorEventListener;
    private SensorManager mSensorManager;
    /**
     * Each of these three flags is set on a tap and cleared by its request's success or error
     * handler, so a second tap while the request runs is dropped.
     */
    private boolean ismakefriendclick;
    private boolean iscollection;
    private boolean islikeclick;
    private String chidId;
    /**
     * Id of the comment being replied to. A comment's reply icon sets it, closing the keyboard
     * clears it, and it is sent as targetCommentId; it is null when no comment was chosen.
     */
    private String target;
    /**
     * 1-based page of comments last requested. It is reset to 1 whenever the list must be rebuilt
     * from the start, and load-more raises it.
     */
    private int commentPage =1;
    Dialog activeDialog;
    List<VideoHistory> historylist = new ArrayList<>();
    /**
     * Original padding of the content view, captured in init. Keyboard space is added on top of
     * these values and later removed, so the base padding is restored exactly.
     */
    private int paddingBottom;
    private int paddingRight;
    private int paddingLeft;
    private int paddingTop;
    String videoId1;
    @Override
    protected boolean hasStatusBar() {
        return true;
    }
    @Override
    protected boolean hasToolBar() {
        return true;
    }
    @Override
    protected int provideRootLayout() {
        return R.layout.activity_video_details;
    }
    @Override
    protected void initializationData(Intent savedInstanceState) {
        // The id comes from the "videoId" extra, and getStringExtra gives null when the extra is
        // absent.
        videoId = savedInstanceState.getStringExtra("videoId");
        super.initializationData(savedInstanceState);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reuses this activity, and reading the new id and rerunning init reloads
        // every part of the screen for that video.
        initializationData(intent);
        init();
        super.onNewIntent(intent);
    }
    @Override
    protected void init() {
        rxPermissions = new RxPermissions(this);
        // Pan mode does not resize the window, so the global layout listener below adds the
        // keyboard height as bottom padding itself.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The reply box is shown only to logged-in users, and the tab listener applies the same
        // rule again when the comment tab is chosen.
        rlReply.setVisibility(UserHelper.isLogin() ? View.VISIBLE : View.GONE);
        // Only the IME send action is consumed. Other actions return false so the editor handles
        // them as usual. Text that is blank after trimming shows a hint instead of being posted.
        etReply.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (!StringUtils.isEmpty(etReply.getText().toString().trim())) {
                    reply(etReply.getText().toString().trim(), target);
                } else {
                    Toast.makeText(VideoDetailsActivity.this, R.string.please_enter_comment, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return false;
        });
        final View activityRootView = getWindow().getDecorView();

        final View content = this.findViewById(android.R.id.content);
        paddingLeft=content.getPaddingLeft();
        paddingTop=content.getPaddingTop();
        paddingRight=content.getPaddingRight();
        paddingBottom=content.getPaddingBottom();
        // Pads the content by the soft keyboard height so the reply box stays visible
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            activityRootView.getWindowVisibleDisplayFrame(r);
            // The gap is the part of the screen below the visible frame, which covers the keyboard
            // and any bottom system bar. Example: a root height of 2000 and a visible bottom of
            // 1200 give 800.
            int heightDiff = activityRootView.getRootView().getHeight() - r.bottom;
            if (lowDiff == -100) {
                lowDiff = heightDiff;
            }
            // The smallest gap seen serves as the baseline for the system bars alone, so only the
            // extra beyond it counts as keyboard height.
            lowDiff = Math.min(lowDiff, heightDiff);
            // Gaps above 200 count as an open keyboard. With a baseline of 100 and a gap of 800,
            // the bottom padding becomes the original value plus 700.
            if (heightDiff > 200) {
                if (content.getPaddingBottom() != heightDiff) {
                    content.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + heightDiff - lowDiff);
                }
            } else {
                // A closed keyboard drops any pending reply target, so the next send goes out with
                // a null target comment id.
                target=null;
                if (content.getPaddingBottom() != 0) {
                    content.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
            }

        });
        // The player library's auto-fullscreen listener listens to the accelerometer. It is
        // registered in onResume and unregistered in onPause.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensorEventListener = new Jzvd.JZAutoFullscreenListener();
        // The adapters and tabs must exist before getVideoDetail, because its callback adds the
        // header to commentAdapter and fills both lists.
        initAdapter();
        initTab();
        getVideoDetail();
    }
    /**
     * Builds both adapters but attaches only the comment adapter here. The tab listener swaps the
     * recommendation adapter into the same RecyclerView.
     */
    private void initAdapter() {
        mayBeAdapter = new MayBeLikeAdapter();
        commentAdapter = new CommentAdapter();

        rvComment.setHasFixedSize(true);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        // Load-more increments the page before fetching. A failed page is uncounted again, so the
        // next attempt asks for the same page.
        commentAdapter.setOnLoadMoreListener(() -> {
            commentPage++;
            getCommentData();
        }, rvComment);
        commentAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        commentAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        rvComment.setAdapter(commentAdapter);
        // Handles child-view clicks inside a comment row. The reply icon stores that comment's id
        // as target and opens the keyboard, and the praise label toggles a like. Both require
        // login, otherwise the login screen opens.
        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (UserHelper.isLogin()) {
                if (view.getId() == R.id.iv_report) {
                    target= (commentAdapter.getData().get(position).getId());
                    etReply.requestFocus();
                    UIUtils.showSoftInput(VideoDetailsActivity.this);
                } else if (view.getId() == R.id.tv_praise) {
                    commentPraise(commentAdapter.getData().get(position).getId(), position);
                }
            } else {
                Toast.makeText(VideoDetailsActivity.this, getString(R.string.please_login), Toast.LENGTH_SHORT).show();
                startActivity(LoginActivity.class);
            }
        });
    }
    /**
     * Tab 0 shows comments and tab 1 shows recommendations. A view can have only one parent, so
     * the header is detached from whichever adapter holds it before it is added to the other one.
     */
    private void initTab() {
        // Clearing the tabs first keeps a rerun of init from adding a second pair.
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.comment)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.made_for_you)));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ViewParent oldParent = header.getParent();
                if (oldParent != null && oldParent instanceof ViewGroup) {
                    ((ViewGroup) oldParent).removeView(header);
                }
                switch (tab.getPosition()) {
                    case 0:
                        rlReply.setVisibility(UserHelper.isLogin() ? View.VISIBLE : View.GONE);
                        commentAdapter.addHeaderView(header);
                        rvComment.setAdapter(commentAdapter);
                        break;
                    case 1:
                        rlReply.setVisibility(View.GONE);
                        mayBeAdapter.addHeaderView(header);
                        rvComment.setAdapter(mayBeAdapter);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }
    /**
     * Posts a comment on this video, aimed at the comment id passed as userId when one is given.
     * The logged-in user is used for both the creator and the user field. On success the keyboard
     * closes, the box empties, the cached count in bean rises by one, and comments reload from
     * page 1 so the new one appears. Errors are only printed, and the text stays in the box.
     */
    private void reply(String replay, String userId) {
        if (!UserHelper.isLogin()) {
            Toast.makeText(this, getString(R.string.please_login), Toast.LENGTH_SHORT).show();
            return;
        }
        VideoCommentBody body=new VideoCommentBody();
        body.setContent(replay);
        body.setVideoId(videoId);
        body.setTargetCommentId(userId);
        body.setCreateUser(UserHelper.getUserBean().getSpace().getUserId());
        body.setUserId(UserHelper.getUserBean().getSpace().getUserId());
        doHttp(VideoServices.class).comment(body)
                .compose(IoMainTransformer.create(VideoDetailsActivity.this))
                .subscribe(model -> {
                    UIUtils.hideSoftInput(VideoDetailsActivity.this,getWindow().getDecorView().getWindowToken());
                    etReply.setText("");
                    commentPage=1;
                    int commentNum = bean.getCommentNum();
                    bean.setCommentNum(commentNum+1);
                    getCommentData();

                }, Throwable::printStackTrace);
    }
    /**
     * Fetches the first page of 10 recommended videos for this owner and video. An empty list or a
     * failed request shows a no-data view in the recommendation tab. It reads bean, so it runs
     * only after the detail has loaded.
     */
    private void getYouLike() {
        doHttp(VideoServices.class).youLike(1,10,bean.getOwnerId(),bean.getId())
                .compose(IoMainTransformer.create(VideoDetailsActivity.this))
                .subscribe(model -> {
                    if (model.getData().getRecords()!=null&&model.getData().getRecords().size()>0) {
                        mayBeAdapter.setNewData(model.getData().getRecords());
                    } else {
                        mayBeAdapter.setEmptyView(new EmptyView(VideoDetailsActivity.this).setErrorMsg(getString(R.string.no_data)));
                    }
                }, error -> {
                    mayBeAdapter.setEmptyView(new EmptyView(VideoDetailsActivity.this).setErrorMsg(getString(R.string.no_data)));
                });
    }
    /**
     * The code sent depends on the cached follow state: 3 when already followed, 2 when not. On
     * success the whole detail is reloaded, which redraws the follow button and restarts the
     * comments at page 1.
     */
    private void makeFriend() {
        doHttp(SpaceInfoServices.class).friends(bean.getSpaceVo().getUid(), bean.getSpaceVo().getIsFocus()?3:2)
                .compose(IoMainTransformer.create(VideoDetailsActivity.this))
                .subscribe(model -> {
                    LogUtils.e(model.getData());
                        // The guard is reset once the server answers, so the follow button can be
                        // tapped again.
                        ismakefriendclick = false;
                        if (model.isSuccess()) {
                           getVideoDetail();
                        }
                }, e -> ismakefriendclick = false);
    }
    /**
     * Routes taps on the bound controls. Share, follow, like, collect and download require login
     * and otherwise open the login screen. Expand and play have no login check.
     */
    @OnClick({R.id.fl_collection, R.id.iv_expand,R.id.fl_likes,R.id.tv_follow,R.id.player_button,R.id.fl_download,R.id.fl_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_share:
                if(UserHelper.isLogin()){
                    //拿到频道chid
                    //分享视频
                    doHttp(VideoServices.class).getchannelCHID()
                            .compose(IoMainTransformer.create(VideoDetailsActivity.this))
                            .subscribe(data -> {
                                if (data.getCode()==Constants.HTTP_CODE_SUCCESS&&data.isSuccess()) {
                                    chidId = data.getData().toString();
                                    shareshowDialog();
                                }
                            }, Throwable::printStackTrace);

                }else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_follow:
                if (UserHelper.isLogin()) {
                    // These flags stop a second request while one is in flight. Each is cleared
                    // when its request finishes.
                    if (ismakefriendclick) {
                        return;
                    }
                    ismakefriendclick = true;
                    makeFriend();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.fl_likes:
                if (UserHelper.isLogin()) {
                    if (islikeclick) {
                        return;
                    }
                    islikeclick = true;
                    likes();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.fl_collection:
                if (UserHelper.isLogin()) {
                    if (iscollection) {
                        return;
                    }
                    iscollection = true;
                    collect();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.iv_expand:
                // Toggles the description. The arrow icon is picked from the visibility just set,
                // showing the up arrow when the text is hidden.
                tvVideoDetail.setVisibility(tvVideoDetail.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                ivExpand.setImageDrawable(getDrawable(tvVideoDetail.getVisibility() == View.GONE ? R.drawable.expand_up : R.drawable.expand_down));
                break;

            case R.id.player_button:
                playPerssion();
                break;
            case R.id.fl_download://down load
                if (UserHelper.isLogin()) {
                    downLoad();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }
    Dialog mShareDialog;
    /**
     * The share dialog is built on first use and reused afterwards. Its listeners read bean and
     * chidId at click time, so they use the latest values.
     */
    private void shareshowDialog(){
        if (mShareDialog==null){
            initShareDialog();
        }
        mShareDialog.show();
    }
    private void initShareDialog() {
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);

        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        View view = View.inflate(this, R.layout.dialog_share, null);
        LinearLayout wxView = view.findViewById(R.id.share_wechat);
        LinearLayout wxCovView = view.findViewById(R.id.share_WechatMoments);
        // The user id is read once, when the dialog is built, and both share listeners capture it.
        String userId = UserHelper.getUserBean().getSpace().getUserId();
        // The two share options differ only in the first boolean passed to shareVideo.
        wxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //video
                ThirdPartyUtil.shareVideo(false, VideoDetailsActivity.this,bean.getImage(), bean.getTitle(),bean.getId(),chidId,userId);
                mShareDialog.dismiss();
            }
        });
        wxCovView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //video
                ThirdPartyUtil.shareVideo(true, VideoDetailsActivity.this, bean.getImage(), bean.getTitle(),bean.getId(),chidId,userId);
                mShareDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        window.setContentView(view);
        // Full width with content height keeps the sheet docked along the bottom edge set by the
        // gravity above.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(params.width, params.height);

    }
    /**
     * Camera permission is required before either player opens. A 2D video goes straight to the
     * network check. Any other type also needs a stored calibration, and without one the
     * calibration prompt appears. A denial shows the settings prompt.
     */
    private void playPerssion() {
        Log.e("info","playPerssion......");
        rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {

                    @Override
                    public void call(Boolean grant) {
                        if (grant) {
                            boolean hasCalibration = OpenGLUtils.hasCalibration(VideoDetailsActivity.this);
                            if (bean.getVt()==1){//2D
                                playNetCheck();
                            }else {
                                if (hasCalibration) {
                                    playNetCheck();
                                } else {
                                    activeDia();
                                }
                            }
                        } else {
                            cameradiaShow();
                        }
                    }
                });
    }


    /**
     * Shown for 3D playback when no calibration is stored. The buttons are relabeled: the yes
     * button plays now without calibrating, and the cancel button opens the calibration screen
     * instead of playing. The dialog cannot be dismissed by touching outside it or pressing back.
     */
    private void activeDia() {
        View view = View.inflate(this, R.layout.dialog_notice, null);
        activeDialog = new Dialog(this, R.style.dialog);
        activeDialog.setContentView(view);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        Button gotoset = (Button) activeDialog
                .findViewById(R.id.notice_yesbtn);
        Button canclebtn = (Button) activeDialog
                .findViewById(R.id.notice_canclebtn);
        TextView tv1_dia = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView tv2_dia = (TextView) activeDialog.findViewById(R.id.notice_tv2);
        tv1_dia.setVisibility(View.GONE);
        tv2_dia.setText(R.string.proofreading_before);
        gotoset.setText(R.string.setting_later);
        canclebtn.setText(R.string.proofreading_immediately);
        gotoset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                playNetCheck();
            }
        });
        canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                Intent webIntent = new Intent(VideoDetailsActivity.this,CalibrationV3Activity.class);
                startActivity(webIntent);
            }
        });
        activeDialog.show();
        WindowManager.LayoutParams params = activeDialog.getWindow()
                .getAttributes();
    }
    private void playNetCheck() {
        int netstate = getNetState();
        // 111115: connected over Wi-Fi, 111116: connected over mobile data
        if (netstate == 111115) {
            playVideoType();
        } else if (netstate == 111116) {
            gprDia();
        } else {
            ToastUtils.showT(getApplicationContext(), getString(R.string.checkbet_word));
        }
    }
    /**
     * Both branches launch with REQUESTCODE_PLAY_VIDEO. A vt of 1 picks the 2D player, and every
     * other value picks the 3D player.
     */
    private void playVideoType() {
       if (bean.getVt()==1) {
           playbtn2DMethod();
       }else {
           playbtn3DMethod();//3D
       }
    }
    /**
     * The stored record time is in seconds and is multiplied by 1000 for the player, while
     * onActivityResult divides by 1000 again. Example: 75 becomes 75000.
     */
    private void playbtn2DMethod() {
        Intent intent = new Intent(this, PlayVideo2dActivity.class);
        intent.putExtra("playType", "online");
        intent.putExtra("urlOrPath", bean.getUrl());
        intent.putExtra("playName", bean.getTitle());
        intent.putExtra("recordtime", bean.getRecordTime() * 1000);
        startActivityForResult(intent, REQUESTCODE_PLAY_VIDEO);
    }
    /**
     * Passes the same extras as the 2D launch, so both players' results are read the same way in
     * onActivityResult.
     */
    private void playbtn3DMethod() {
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = sdf.format(nowTime);
        String avatar = bean.getSpaceVo().getAvatar();
        String author = bean.getSpaceVo().getNickname();
        String img = bean.getImage();
        String title = bean.getTitle();
        String url = bean.getUrl();
        int browse_source = 4;
        VideoHistory videoHistory = new VideoHistory(videoId, avatar, author, img, title, dateString, url, 0, browse_source, 0);
        Intent intent = new Intent(this, PlayVideoBrarelioActivity.class);
        intent.putExtra("playType", "online");
        intent.putExtra("urlOrPath", bean.getUrl());
        intent.putExtra("playName", bean.getTitle());
        intent.putExtra("recordtime", bean.getRecordTime() * 1000);
        startActivityForResult(intent, REQUESTCODE_PLAY_VIDEO);

    }
    /**
     * Playback is recorded only for logged-in users. A RESULT_OK return carries the reached
     * position in milliseconds, which is stored back in seconds and sent to the server. Example:
     * 90500 becomes 90 after integer division. The play-count request runs for every return under
     * this code, cancelled ones included.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUESTCODE_PLAY_VIDEO) {//播放视频返回
            if (UserHelper.isLogin()){
                if (resultCode == Activity.RESULT_OK) {
                    int finalTime = data.getIntExtra("recordtime", 0)/1000;
                    bean.setRecordTime(finalTime);
                    doHttp(VideoServices.class).addUserRecord(videoId,finalTime)
                            .compose(IoMainTransformer.create(VideoDetailsActivity.this))
                            .subscribe(model -> {
                            }, Throwable::printStackTrace);
                }
                VideoDetailsActivity activity=this;
                // The server's boolean decides whether the local count goes up.
                doHttp(VideoServices.class).addPlayNum(bean.getId()).compose(IoMainTransformer.create()).subscribe(model -> {
                    if (model.isSuccess()) {
                    activity.refreshPlayNum(model.getData());
                    }
                }, Throwable::printStackTrace);
            }
        }
    }
    /**
     * Adds one to the cached play count only when the server reports true, then shows bean's
     * play-count string.
     */
    private void refreshPlayNum(boolean prePlay) {
        if (prePlay) {
            bean.setPlayNum(bean.getPlayNum() + 1);
        }
        tvPlayNumber.setText(bean.getPlayNumsStr());
    }

    Dialog gprDialog;
    /**
     * Asks before playing over mobile data, building a new dialog on each call. Confirm plays the
     * chosen type, and cancel only closes the dialog.
     */
    private void gprDia() {
        View view = View.inflate(this, R.layout.dialog_notice, null);
        gprDialog = new Dialog(this, R.style.dialog);
        gprDialog.setContentView(view);
        gprDialog.setCanceledOnTouchOutside(false);
        gprDialog.setCancelable(false);
        Button gotoset = (Button) gprDialog
                .findViewById(R.id.notice_yesbtn);
        Button canclebtn = (Button) gprDialog
                .findViewById(R.id.notice_canclebtn);
        TextView tv1_dia = (TextView) gprDialog.findViewById(R.id.notice_tv1);
        TextView tv2_dia = (TextView) gprDialog.findViewById(R.id.notice_tv2);
        gotoset.setText(getString(R.string.confirm));
        canclebtn.setText(getString(R.string.cancel));
        tv1_dia.setText(getString(R.string.notifications));
        tv2_dia.setText(getString(R.string.Word_gprdownload));
        gotoset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               playVideoType();
                gprDialog.dismiss();
            }
        });
        canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gprDialog.dismiss();
            }
        });
        gprDialog.show();
        WindowManager.LayoutParams params = gprDialog.getWindow()
                .getAttributes();
    }

    Dialog goSetcameraDialog;

    @Override
    public void cameradiaShow() {
        if (goSetcameraDialog != null) {
            if (!goSetcameraDialog.isShowing()) {
                goSetcameraDialog.show();
            }
        } else {
            goSetCameraDia();
        }
    }

    @Override
    public void goSetCameraDia() {
        View view = View.inflate(this, R.layout.dialog_notice, null);
        goSetcameraDialog = new Dialog(this, R.style.dialog);
        goSetcameraDialog.setContentView(view);
        goSetcameraDialog.setCanceledOnTouchOutside(false);
        goSetcameraDialog.setCancelable(false);
        Button gotoset = (Button) goSetcameraDialog
                .findViewById(R.id.notice_yesbtn);
        Button canclebtn = (Button) goSetcameraDialog
                .findViewById(R.id.notice_canclebtn);
        TextView tv1_dia = (TextView) goSetcameraDialog.findViewById(R.id.notice_tv1);
        TextView tv2_dia = (TextView) goSetcameraDialog.findViewById(R.id.notice_tv2);
        gotoset.setText(getString(R.string.setting));
        canclebtn.setText(getString(R.string.cancel));
        tv1_dia.setText(getString(R.string.notifications));
        tv2_dia.setText(getString(R.string.Word_noticecamera));
        gotoset.setOnClickListener(new View.OnClickListener() {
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
        WindowManager.LayoutParams params = goSetcameraDialog.getWindow()
                .getAttributes();
    }
    private void collect() {
        // The request is chosen from the cached state. The local flag and icon change only after
        // the server answers, and a failed call clears iscollection in the error handler.
        if (bean.isCollect()) {
            doHttp(VideoServices.class).cancelCollect(videoId).compose(IoMainTransformer.create(VideoDetailsActivity.this)).subscribe(model -> {
                iscollection = false;
                refreshCollect(false);
                bean.setCollect(false);
            }, e -> iscollection = false);
        } else {
            // Adding sends the logged-in user id with the id from bean, while cancelling uses
            // videoId from the intent.
            CollectBody body = new CollectBody();
            body.setUserId(UserHelper.getUserBean().getSpace().getUserId());
            body.setVideoId(bean.getId());
            doHttp(VideoServices.class).addCollect(body).compose(IoMainTransformer.create(VideoDetailsActivity.this)).subscribe(model -> {
                iscollection = false;
                refreshCollect(true);
                bean.setCollect(true);
            }, e -> iscollection = false);
        }
    }

    /**
     * The server returns the new praised state, and the cached count moves by one in that
     * direction: 4 becomes 5 when true and 3 when false. The row is looked up by the position
     * captured at tap time, and the whole list is then redrawn.
     */
    private void commentPraise(String replyId, int position) {
        doHttp(VideoServices.class).commentPraise(replyId).compose(IoMainTransformer.create(VideoDetailsActivity.this)).subscribe(model -> {
            if (model.isSuccess()) {
                Boolean praised = model.getData();
                int praiseNum ;
                VideoCommentsBean commentsBean = commentAdapter.getData().get(position);
                commentsBean.setIsPraise(praised);
                if (praised) {
                    praiseNum = commentsBean.getPraiseNum() + 1;
                    commentsBean.setPraiseNum(praiseNum);
                } else {
                    praiseNum = commentsBean.getPraiseNum() - 1;
                    commentsBean.setPraiseNum(praiseNum);
                }
                commentAdapter.notifyDataSetChanged();
            }
        }, Throwable::printStackTrace);
    }
    /**
     * Parses the player's current-time label into a number through StringUtils. Any exception
     * during the read or parse yields 0.
     */
    private long getCurrentTime() {
        long time = 0;
        try {
            time = StringUtils.getTimeFormStr(brarelioPlayer.currentTimeTextView.getText().toString());
        } catch (Exception e) {
        }
        return time;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Installs the player action hook on each resume, and onDestroy clears it. For logged-in
        // users, the event type marked below posts a VideoRecordEvent with this video id and the
        // current position.
        Jzvd.setJzUserAction(new JZUserActionStd() {
                                 @Override
                                 public void onEvent(int type, Object url, int screen, Object... objects) {
                                     if (UserHelper.isLogin()) {
                                         // 0: start icon clicked
                                         if (type == 0) {
                                             // The position is read from a view, so the post is
                                             // made on the main thread.
                                             runOnUiThread(() -> EventBus.getDefault().post(new VideoRecordEvent(videoId, getCurrentTime())));
                                         }
                                     }
                                 }
                             }
        );
        // Registering on each resume pairs with the unregister call in onPause.
        Sensor accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onRestart() {
        Jzvd.goOnPlayOnResume();
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first and returns true when it handles it. Only otherwise
        // does the activity close.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(mSensorEventListener);
        Jzvd.clearSavedProgress(this, null);
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * With add true, a toggle from the server is applied: the praise flag is stored and the count
     * string moves by one, for example "12" becomes "13". A count string containing the
     * ten-thousand unit text is not a plain integer and is left as it is. With add false, only the
     * icon and text are redrawn from bean.
     */
    private void refreshPraise(boolean praised, boolean add) {

        if (add) {
            bean.setPraise(praised);
            if (!bean.getPraiseNumsStr().contains(getString(R.string.ten_thousand))) {
                int praiseNum = Integer.parseInt(bean.getPraiseNumsStr());
                if (praised) {
                    praiseNum = praiseNum + 1;
                    bean.setPraiseNumsStr(String.valueOf(praiseNum));
                } else {
                    praiseNum = praiseNum - 1;
                    bean.setPraiseNumsStr(String.valueOf(praiseNum));
                }
            }
        }
        if (bean.getPraiseNum() < 0) {
            bean.setPraiseNum(0);
        }
        Drawable drawable = getDrawable(praised ? R.drawable.video_like : R.drawable.video_unlike);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
        tvPraise.setCompoundDrawables(drawable, null, null, null);
        tvPraise.setText(bean.getPraiseNumsStr());
    }
    /**
     * Toggles this user's praise on the video. The server answers with the new state, which
     * refreshPraise applies with add set to true.
     */
    private void likes() {
        VideoDetailsActivity activity=this;
        doHttp(VideoServices.class).praise(bean.getId()).compose(IoMainTransformer.create()).subscribe(model -> {
            // The click guard is cleared once the server answers, so later like taps are handled.
            activity.islikeclick = false;
            if (model.isSuccess()){
                // The icon and count are refreshed with the returned state only on success.
                activity.refreshPraise(model.getData(), true);
            }
        }, e -> activity.islikeclick = false);
    }

    /**
     * Sends the user id when logged in and null otherwise, so the returned record carries per-user
     * flags such as praise, collect and follow. A non-success answer or a network error shows a
     * message and closes the screen.
     */
    public void getVideoDetail() {
        doHttp(VideoServices.class).detail(videoId,UserHelper.isLogin()?UserHelper.getUserBean().getSpace().getUserId():null)
                .compose(IoMainTransformer.create(VideoDetailsActivity.this))
                .compose(ProgressTransformer.create(VideoDetailsActivity.this))
                .subscribe(new Observer<ApiModel<VideoDetailBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        loadingStart();
                    }

                    @Override
                    public void onNext(ApiModel<VideoDetailBean> bean) {
                        // The record is stored first because getCommentData and getYouLike read
                        // bean. The page reset makes a reload after following start again at page
                        // 1.
                        if (bean.isSuccess()) {
                            initWithDetail(bean.getData());
                            commentPage = 1;
                            getCommentData();
                            getYouLike();
                        } else {
                            ToastUtils.showT(VideoDetailsActivity.this, bean.getMsg());
                            finish();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showT(VideoDetailsActivity.this, getString(R.string.network_anomaly));
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        loadingComplete();
                    }
                });
    }

    /**
     * Requests 10 comments for commentPage. Page 1 replaces the list and later pages append. A
     * page shorter than 10 ends load-more, so 7 items means no further pages. An unsuccessful or
     * empty answer also ends loading and sets the no-comment empty view.
     */
    private void getCommentData() {
        VideoDetailsActivity activity=this;
        doHttp(VideoServices.class).commentPage(commentPage, 10,Integer.MAX_VALUE,bean.getId())
                .doOnSubscribe(disposable ->  { })
                .compose(IoMainTransformer.create(VideoDetailsActivity.this))
                .subscribe(model -> {
                    if(model.isSuccess()&&model.getData()!=null&&model.getData().getRecords().size()>0){
                        List<VideoCommentsBean> recodesItems = model.getData().getRecords();
                        if (commentPage==1){
                            activity.commentAdapter.setNewData(recodesItems);
                        }else {
                            activity.commentAdapter.addData(recodesItems);
                        }
                        if (recodesItems.size() < 10) {
                            commentAdapter.loadMoreEnd();
                        } else {
                            commentAdapter.loadMoreComplete();
                        }
                    }else{
                        activity.commentAdapter.loadMoreEnd();
                        activity.commentAdapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_comment)));
                    }

                },e -> {
                    // The counter steps back after a failure but never goes below 1, so a retry
                    // asks for the same page.
                    if (commentPage > 1) {
                        commentPage--;
                    }
                    commentAdapter.loadMoreFail();
                    activity.commentAdapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_comment)));
                    e.printStackTrace();
                });
    }


    @Override
    protected void onDestroy() {
        // The hook set in onResume refers to this activity through its callback, so it is removed
        // before destruction.
        Jzvd.setJzUserAction(null);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Returns the praise text, comment count and praise flag with RESULT_OK so the caller can
        // update its entry. If the detail never loaded, no result is set. The player's back button
        // and a failed detail load also end up here.
        if (bean != null) {
            Intent intent = new Intent();
            intent.putExtra("PraiseNumsStr", bean.getPraiseNumsStr());
            intent.putExtra("CommentNum", bean.getCommentNum());
            intent.putExtra("isPraise", bean.isPraise());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
    /**
     * After storage permission is granted, checks whether a download of this video exists to pick
     * the icon. The mission is built from the image, the download url, the title plus an extension
     * taken from the url, and the video folder. The downloaded icon is shown only to logged-in
     * users, and a denied permission leaves the icon unchanged.
     */
    private void isDowned() {
        new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (aBoolean) {
                EyesMission mission = new EyesMission(bean.getImage(), bean.getDownloadUrl(), bean.getTitle() + StringUtils.getMimeType(bean.getDownloadUrl()),
                        Constants.VIDEOPATH, true);
                RxDownload.INSTANCE.isExists(mission).toObservable()
                        .compose(IoMainTransformer.create())
                        .subscribe(b ->{
                            if(!b){
                                downloadIv.setImageResource(R.drawable.xiazai);
                            }else{
                                if(UserHelper.isLogin()){
                                    downloadIv.setImageResource(R.drawable.downed);
                                }
                            }
                        });
            }
        });
    }
    private void downLoad() {
        // An empty url, or one with no dot, is rejected because the file extension is taken from
        // the url.
        if (StringUtils.isEmpty(bean.getDownloadUrl())||!bean.getDownloadUrl().contains(".")){
            ToastUtils.showT(VideoDetailsActivity.this,getString(R.string.cannot_download));
            return;
        }
        new com.tbruyelle.rxpermissions2.RxPermissions(VideoDetailsActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(IoMainTransformer.create())
                .subscribe(aBoolean -> {
            if (aBoolean) {
            EyesMission mission = new EyesMission(bean.getImage(),bean.getDownloadUrl(),bean.getTitle() + StringUtils.getMimeType(bean.getDownloadUrl()),Constants.VIDEOPATH,true);
            RxDownload.INSTANCE.isExists(mission).toObservable()
                    .compose(IoMainTransformer.create())
                    .subscribe(b ->{
                  // When no mission exists, one is created and started. Otherwise the stored
                  // missions with the same url report either finished, at 100 percent, or still
                  // downloading.
                  if(!b){
                        // The icon switches to downloaded as soon as the task is created, before
                        // any bytes arrive.
                        downloadIv.setImageResource(R.drawable.downed);
                        ToastUtils.showT(this,getString(R.string.start_downloading));
                        RxDownload.INSTANCE.create(mission,true).toObservable().compose(IoMainTransformer.create()).subscribe();
                  }else{
                      RxDownload.INSTANCE.getAllMission().subscribe(missions -> {
                          for (Mission mission1 : missions) {
                              if(mission1.getUrl().equals(bean.getDownloadUrl())){
                                  int percent = ((EyesMission) mission1).getPercent();
                                  if (percent==100){
                                      ToastUtils.showT(this,getString(R.string.already_downloaded));
                                  }else {
                                        ToastUtils.showT(this,getString(R.string.downloading));
                                  }
                              }
                          }
                      });

                  }
            });
        } });
    }


    /**
     * Fills the screen from a fresh record. The header is attached to the comment adapter only
     * when neither adapter holds it yet, so later reloads keep it on whichever tab has it.
     */
    private void initWithDetail(VideoDetailBean data) {
        this.bean = data;
        if (commentAdapter.getHeaderLayoutCount() == 0 && mayBeAdapter.getHeaderLayoutCount() == 0) {
            ViewParent oldParent = header.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(header);
            }
            commentAdapter.addHeaderView(header);
        }
        int vt = this.bean.getVt();
        Log.e("initWithDetail111", "视频类型"+vt);
        isDowned();
        if (data.getTitle() != null) {
            setTitle(data.getTitle());
        }
        // Compares the video owner's uid with the logged-in user's id. For the user's own videos
        // the follow button is hidden.
        boolean isme = UserHelper.isLogin()&&data.getSpaceVo().getUid().equals(UserHelper.getUserBean().getId());

        tvVideoName.setText(data.getTitle());
        tvCommentNumber.setText(data.getCommentNumsStr());

        brarelioPlayer.setUp(new JZDataSource(this.bean.getUrl(), this.bean.getTitle()), 0);

        brarelioPlayer.backButton.setVisibility(View.VISIBLE);

        // The player's top bar is pushed down by the status bar height and made transparent, so
        // its back button sits below the status bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) brarelioPlayer.topContainer.getLayoutParams();
        int statusBarHeight = UIUtils.getStatusBarHeight(this);//获取顶部状态栏高度
        layoutParams.topMargin = statusBarHeight;
        brarelioPlayer.topContainer.setLayoutParams(layoutParams);
        brarelioPlayer.topContainer.setBackgroundColor(0);
        brarelioPlayer.backButton.setOnClickListener(v -> finish());
        rvComment.scrollToPosition(0);

        // Passing false only redraws the praise icon and text from the loaded flag, without
        // changing the count.
        refreshPraise(data.isPraise(), false);
        refreshCollect(data.isCollect());

         GlideUtils.displayImage(this.bean.getImage(),OnlineVideoInfo_imgiv);
        if (isme) {
            tvFollow.setVisibility(View.GONE);
        } else {
            tvFollow.setVisibility(View.VISIBLE);
            if (this.bean.getSpaceVo().getIsFocus()) {
                tvFollow.setBackgroundResource(R.drawable.shape_concerned);
                tvFollow.setText(getString(R.string.already_concerned));
                tvFollow.setTextColor(Color.parseColor("#FF999999"));
            } else {
                tvFollow.setBackgroundResource(R.drawable.shape_unconcerned);
                tvFollow.setText(getString(R.string.subscribe));
                tvFollow.setTextColor(Color.parseColor("#ffffffff"));
            }

        }
        tvVideoDuration.setText(StringUtils.formatTime(data.getVtime()));
        tvPraise.setText(this.bean.getPraiseNumsStr());
        tvPlayNumber.setText( this.bean.getPlayNumsStr());
        tvReleaseTime.setText(StringUtils.stampToDate(this.bean.getCreateTime(), "MM-dd"));
        tvFansNumber.setText(String.format(getString(R.string.format_fans), StringUtils.formatCount(this.bean.getSpaceVo().getFansNums())));
        tvVideoDetail.setText(data.getDesc());
        tvName.setText(this.bean.getSpaceVo().getNickname());
        GlideUtils.displayCircleImage(this.bean.getSpaceVo().getAvatar(), ivHeadIcon);
        ivHeadIcon.setUid(data.getSpaceVo().getUid());
    }

    /**
     * Draws the drawable at its intrinsic size into a new bitmap, using an alpha format unless the
     * drawable reports itself opaque. A drawable with no intrinsic size reports -1, and
     * Bitmap.createBitmap rejects that size.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Only redraws the icon. Callers update bean's collect flag separately.
     */
    private void refreshCollect(boolean collect) {
        ivCollect.setImageDrawable(getDrawable(collect ? R.drawable.collect : R.drawable.uncollect));
    }
}
