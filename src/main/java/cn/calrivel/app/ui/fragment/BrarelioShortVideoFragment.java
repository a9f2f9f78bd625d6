/*
 * Shows a paged list of short videos under a banner header, in two columns or one depending on the
 * display mode. init builds the adapter and grid, then loads page 1 and the banner. Scrolling near
 * the end calls onLoadMoreRequested, which advances page and reuses getShortVideodData, while
 * pull-to-refresh resets page to 1. Child clicks store the item index in mPosition, which the
 * detail result, playback and praise steps later read to find their item. Playback first checks
 * for a stored calibration, then the network state, possibly through a confirm dialog, before
 * starting the player activity.
 */
package cn.calrivel.app.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.BrarelioShortVideoAdapter;
import cn.calrivel.app.api.HomePageServices;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.BannerBean;
import cn.calrivel.app.bean.PageBean;
import cn.calrivel.app.bean.VideoListBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.ui.activity.user.PersonalHomepageActivity;
import cn.calrivel.app.ui.activity.video.BrarelioPlayShortVideoActivity;
import cn.calrivel.app.ui.activity.video.VideoDetailsActivity;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.widget.CustomLoadMoreView;
import cn.calrivel.app.widget.EmptyView;
import cn.calrivel.app.widget.cardbanner.MZBannerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarelio.eyes3dlibrary.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.OpenGLUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.List;

public class BrarelioShortVideoFragment extends BrarelioHomeBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "Eyes3dShortVideoFragment";
    /**
     * Set in onCreate and used by the adapter, the dialogs and the play intents, so init and the
     * click handlers rely on onCreate having run first.
     */
    private Context mContext;
    private static final String ARG_PARAM = VideoListBean.class.getSimpleName();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private BrarelioShortVideoAdapter mShortVideoAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * One-based page number sent with each list request; page 1 replaces the adapter data and
     * higher pages append to it.
     */
    private int page = 1;

    @BindView(R.id.banner)
    MZBannerView<BannerBean> banner;
    @BindView(R.id.banner_layout)
    LinearLayout mBannerLayout;

    private RxPermissions rxPermissions;
    private ProgressDialog progressDialog;

    Dialog activeDialog;// 矫正提示弹窗
    private static final int REQUEST_CODE_VIDEO_DETAIL = 100;
    /**
     * Data index of the last clicked item; onActivityResult and playbtnMethod read it, so it must
     * still point at the same item when they run.
     */
    private int mPosition = 0;

    Dialog gprDialog;//非wifi网络提示弹窗
    /**
     * True while a praise request is in flight; praise sets it and both outcomes of the request
     * clear it.
     */
    private boolean islikeclick;

    public static BrarelioShortVideoFragment newInstance() {
        BrarelioShortVideoFragment fragment = new BrarelioShortVideoFragment();
        return fragment;
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_shortvideo_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    /**
     * Reads the display mode again on each call, so after switchDisplayMode the returned grid has
     * the new column count.
     */
    private GridLayoutManager getLayouManager() {
        //获取模式
        int modle = getDispalyMode();
        //根据模式判断要显示的列数
        int rollNum = modle == 0 ? 2 : 1;
        return new GridLayoutManager(getContext(), rollNum);
    }

    /**
     * Builds a new adapter every time, so calling it again, as changeViewDisplayMode does, drops
     * the current list and reloads page 1.
     */
    @Override
    protected void init() {
        mShortVideoAdapter = new BrarelioShortVideoAdapter(mContext);
        //设置显示模式
        mShortVideoAdapter.setItemDisplayMode(getDispalyMode());
        //设置设置多列显示
        recyclerView.setLayoutManager(getLayouManager());
        mShortVideoAdapter.bindToRecyclerView(recyclerView);
        // The load-more listener watches the same RecyclerView the adapter was just bound to and
        // calls onLoadMoreRequested when the list nears its end.
        mShortVideoAdapter.setOnLoadMoreListener(this, recyclerView);

        mShortVideoAdapter.setEmptyView(new EmptyView(requireContext()).setErrorMsg(getString(R.string.no_data)));
        mShortVideoAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        // The refresh spinner lives in the hosting activity's layout, not in this fragment's, so
        // the host context must be an Activity for this cast.
        mSwipeRefreshLayout = ((Activity) requireContext()).findViewById(R.id.swipeRefreshLayout);
        // Every case except the avatar click stores the position in mPosition; the avatar case
        // passes the owner id straight to the profile page and leaves mPosition unchanged.
        mShortVideoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.short_video_detail:  //短视频列表项
                case R.id.tv_commentNum: //评论数量
                case R.id.tv_more: //短视频列表的更多布局视图
                case R.id.tv_video_name: //短视频标题
                case R.id.comment_detail: //短视频评论
                    mPosition=position;
                    Intent intent = new Intent().putExtra("videoId", mShortVideoAdapter.getData().get(position).getId());
                    intent.setClass(requireContext(), VideoDetailsActivity.class);
                    // Started for a result so that onActivityResult can copy back the comment and
                    // praise changes made on the detail screen.
                    startActivityForResult(intent, REQUEST_CODE_VIDEO_DETAIL);
                    break;
                case R.id.player_button: //短视频点击播放按钮
                case R.id.iv_video: //短视频封面
                    mPosition=position;
                    playPerssion();
                    break;
                case R.id.tv_praiseNum://点赞
                    mPosition=position;
                    praise(mShortVideoAdapter.getData().get(position).getId(),position);
                    break;
                case R.id.iv_head_icon://点击头像跳转个人主页
                    startActivity(PersonalHomepageActivity.class, new Intent().putExtra("uid", mShortVideoAdapter.getData().get(position).getOwnerId()));
                    break;

            }
        });
        // Resetting to page 1 before the first load makes the response replace the adapter data
        // rather than append to it.
        page = 1;
        getShortVideodData();
        initBanner();
        //添加头部
        addHeaderView(mShortVideoAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the detail screen with RESULT_OK are applied, and data is read without
        // a null check, so the detail screen must return an Intent.
        if (requestCode == REQUEST_CODE_VIDEO_DETAIL && resultCode == Activity.RESULT_OK) {
            int commentNum = data.getIntExtra("CommentNum", 0);//评论数
            String str=data.getStringExtra("PraiseNumsStr");//获取点赞信息
            Boolean isPraiseOpt= data.getBooleanExtra("isPraise",false);//是否点赞
            VideoListBean videoListBean = mShortVideoAdapter.getData().get(mPosition);
            // Praise fields change only when the returned display string differs. If the new
            // string lacks the ten-thousand marker, the numeric count moves by one in the
            // direction of isPraiseOpt: for example, "12" coming back as "13" with isPraise true
            // raises praiseNum from 12 to 13. Abbreviated strings leave praiseNum unchanged.
            if (!videoListBean.getPraiseNumsStr().equals(str)){
                videoListBean.setPraiseNumsStr(str);
                videoListBean.setPraise(isPraiseOpt);
                //刷新点赞
                if (!videoListBean.getPraiseNumsStr().contains(getString(R.string.ten_thousand))){
                    int praiseNum = videoListBean.getPraiseNum();
                    if (isPraiseOpt) {
                        praiseNum = praiseNum + 1;
                    } else {
                        praiseNum = praiseNum - 1;
                    }
                    videoListBean.setPraiseNum(praiseNum);
                }
            }
            if (commentNum != videoListBean.getCommentNum()){
                // 更新列表评论数
                videoListBean.setCommentNum(commentNum);
            }
            // The adapter position is the data index plus one, matching the header row added
            // through addHeaderView in init.
            mShortVideoAdapter.notifyItemChanged(mPosition+1);
        }
    }
    /**
     * Reacts only to messages whose what equals 2000, by dismissing the progress dialog; any other
     * message is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==2000){
                Log.i("RecomdListFragment","handleMessage--dismissDialog");
                dismissDialog();
            }
        }
    };

    /**
     * Clears the reference even when the dialog was not showing, so the next showDialog builds a
     * new one; exceptions from dismiss are printed and swallowed.
     */
    private void dismissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites any earlier progressDialog reference without dismissing it. The dialog is shown
     * only while the activity is not finishing, and back can cancel it but an outside touch
     * cannot.
     */
    private void showDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing() && !((Activity) context).isFinishing()) {
            progressDialog.show();
        }
    }

    //下拉刷新
    public void onRefresh() {
        playNetCheck();
        getBannerData();
        page = 1;
        getShortVideodData();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // 更改底部模式选择按钮
        showDisplayModeIcon();
    }

    /***
     * 转换显示模式  2D <-->  3D
     */
    public void changeViewDisplayMode() {
        switchDisplayMode();
        init();
    }

    //拿数据
    private void getShortVideodData() {
        doHttp(HomePageServices.class)
                .getShortVideoList(page, 10)
                .compose(IoMainTransformer.create())
                .subscribe(new Observer<ApiModel<PageBean<VideoListBean>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiModel<PageBean<VideoListBean>> model) {
                        if (model.isSuccess()) {
                            if (model.getData() != null) {
                                List<VideoListBean> newData = model.getData().getRecords();
                                if (page == 1) {
                                    mShortVideoAdapter.setNewData(newData);
                                } else {
                                    mShortVideoAdapter.addData(newData);
                                }
                                // A short page ends loading: 7 records calls loadMoreEnd, while
                                // exactly 10 calls loadMoreComplete so the next scroll requests
                                // page plus one.
                                if (newData.size() < 10) {
                                    mShortVideoAdapter.loadMoreEnd();
                                } else {
                                    mShortVideoAdapter.loadMoreComplete();
                                }
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On page 1 nothing is rolled back and only the refresh spinner is
                        // stopped.
                        if (page > 1) {
                            page--;
                            mShortVideoAdapter.loadMoreFail();
                        }
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }
    @Override
    public void onLoadMoreRequested() {
        Log.i("RecomdListFragment","onLoadMoreRequested"+" page="+ page);
        // The page number is advanced before the request and is rolled back if it fails, so a
        // failed page is requested again on the next load.
        page++;
        getShortVideodData();
    }

    /**
     * 点赞操作
     * @param videoId
     * @param position
     */
    private void praise(String videoId,int position) {
        // A user who is not logged in is sent to the login screen and no request is made.
        if(!UserHelper.isLogin()){
            startActivity(new Intent(getContext(),LoginActivity.class));
            return;
        }

        // Blocks a second praise request while one is pending; the flag clears when its answer or
        // an error arrives.
        if(islikeclick){
            return;
        }
        islikeclick=true;

        VideoListBean videoListBean =mShortVideoAdapter.getData().get(position);
        doHttp(VideoServices.class).praise(videoListBean.getId())
                .compose(IoMainTransformer.create())
                .subscribe((model) -> {
                    islikeclick=false;
                    if (model.isSuccess()){
                        // Applied only when the request succeeded, using the praise state the
                        // response carries.
                        refreshPraise(model.getData(),position);
                    }
                }, throwable -> islikeclick=false);
    }

    /**
     * 刷新点赞状态
     * @param isPraise
     * @param position
     */
    public void refreshPraise(boolean isPraise,int position) {
        VideoListBean videoListBean =mShortVideoAdapter.getData().get(position);
        videoListBean.setPraise(isPraise);
        // 刷新视频列表点赞
        if (isPraise) {
            videoListBean.setPraiseNum(videoListBean.getPraiseNum()+1);
        } else {
            videoListBean.setPraiseNum(videoListBean.getPraiseNum()-1);
        }
        if (!videoListBean.getPraiseNumsStr().contains(getString(R.string.ten_thousand))){
            int praiseNum = Integer.parseInt(videoListBean.getPraiseNumsStr());
            if (isPraise) {
                praiseNum = praiseNum + 1;
                videoListBean.setPraiseNumsStr(String.valueOf(praiseNum));
            } else {
                praiseNum = praiseNum - 1;
                videoListBean.setPraiseNumsStr(String.valueOf(praiseNum)) ;
            }
        }

        mShortVideoAdapter.notifyItemChanged(position+1);
    }

    /**
     * 视频播放操作
     */
    private void playPerssion() {
        if (OpenGLUtils.hasCalibration(mContext)) {
            playbtnNetCheck();
        } else {
            activeDia();
        }
    }
    /**
     * The buttons are relabelled: yes reads as set later and plays right away, while cancel reads
     * as calibrate now and opens CalibrationV3Activity without playing. Back and outside touches
     * are disabled, so one button has to be pressed.
     */
    private void activeDia() {
            View view = View.inflate(mContext, R.layout.dialog_notice, null);
            activeDialog = new Dialog(mContext, R.style.dialog);
            activeDialog.setContentView(view);
            activeDialog.setCanceledOnTouchOutside(false);
            activeDialog.setCancelable(false);
            Button yesBtn = activeDialog.findViewById(R.id.notice_yesbtn);
            Button cancleBtn = activeDialog.findViewById(R.id.notice_canclebtn);
            TextView notice_tv1 = activeDialog.findViewById(R.id.notice_tv1);
            TextView notice_tv2 = activeDialog.findViewById(R.id.notice_tv2);
            notice_tv1.setVisibility(View.GONE);
            notice_tv2.setText(R.string.proofreading_before);
            yesBtn.setText(R.string.setting_later);
            cancleBtn.setText(R.string.proofreading_immediately);
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activeDialog.dismiss();
                    playbtnNetCheck();
                }
            });
            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activeDialog.dismiss();
                    Intent intent = new Intent(mContext, CalibrationV3Activity.class);
                    startActivity(intent);
                }
            });
            activeDialog.show();
            activeDialog.getWindow().getAttributes();
        }

    /**
     * Branches on the code from getNetState: 111115 plays at once, 111116 asks first through
     * gprDia, and any other value only shows a toast without playing.
     */
    public void playbtnNetCheck() {
        //网络
        int netState = getNetState();
        if (netState == 111115) {
            playbtnMethod();
        } else if (netState == 111116) {
            //非wifi网络时先弹窗提示
            gprDia();
        } else {
            ToastUtils.showT(mContext, getString(R.string.checkbet_word));
        }
    }

    /**
     * Plays the item at mPosition, passing its id, url and title as separate extras plus the whole
     * bean as a Serializable under video_msg.
     */
    private void playbtnMethod() {
        long currentTime = System.currentTimeMillis();
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTimeStr = format.format(currentTime);
        Intent intent = new Intent(mContext, BrarelioPlayShortVideoActivity.class);
        VideoListBean videoListBean = mShortVideoAdapter.getData().get(mPosition);
        intent.putExtra("videoId", videoListBean.getId());//视频id
        intent.putExtra("urlOrPath", videoListBean.getUrl());//视频地址
        intent.putExtra("playName", videoListBean.getTitle());//视频名字
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_msg", videoListBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Uses the same notice layout as activeDia. Confirm starts playback and then closes the
     * dialog, cancel only closes it, and back and outside touches are disabled.
     */
    private void gprDia() {
            //获取view对象
            View view = View.inflate(mContext, R.layout.dialog_notice, null);
            gprDialog = new Dialog(mContext, R.style.dialog);

            gprDialog.setContentView(view);
            gprDialog.setCanceledOnTouchOutside(false);
            gprDialog.setCancelable(false);
            Button yesBtn = gprDialog.findViewById(R.id.notice_yesbtn);
            Button cancleBtn = gprDialog.findViewById(R.id.notice_canclebtn);
            TextView notice_tv1 = gprDialog.findViewById(R.id.notice_tv1);
            TextView notice_tv2 = gprDialog.findViewById(R.id.notice_tv2);

            yesBtn.setText(getString(R.string.confirm));
            cancleBtn.setText(getString(R.string.cancel));
            notice_tv1.setText(getString(R.string.notifications));
            notice_tv2.setText(getString(R.string.Word_gprdownload));

            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playbtnMethod();
                    gprDialog.dismiss();
                }
            });
            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gprDialog.dismiss();
                }
            });

            gprDialog.show();

            gprDialog.getWindow().getAttributes();
        }
}
