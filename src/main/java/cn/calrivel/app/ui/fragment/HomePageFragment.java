package cn.calrivel.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.HomePageVideoAdapter;
import cn.calrivel.app.api.HomePageServices;
import cn.calrivel.app.api.MessageServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.bean.VideoTypeBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.Getmore2dto3dActivity;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.ui.activity.system.MessageNotificationActivity;
import cn.calrivel.app.ui.activity.video.ChannelClassificationActivity;
import cn.calrivel.app.ui.activity.video.SearchActivity;
import cn.calrivel.app.utils.PreferenceUtils;
import cn.calrivel.app.utils.UserHelper;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_more)
    RelativeLayout rlMore;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.home_line)
    LinearLayout home_line;
    @BindView(R.id.notice)
    ImageView notice;
    @BindView(R.id.point)
    ImageView point;
    @BindView(R.id.display_mode)
    ImageView displayMode;
    public boolean isShow = true;//控制红点
    private int userNumber;//登录后服务的消息数量
    private int systemNumber;//未登录后服务的消息数量
    private int save_userNumber;//记录用户登录后服务消息，再次登录比较用
    private int save_systemNumber;//记录未登录服务的消息，再次打开比较新消息
    private static final String TAG = "HomePageFragment";
    @BindView(R.id.redpacket_move)
    ImageView redpacket_move;

    private HomePageVideoAdapter homePageVideoAdapter;
    private String mUserId = null;
    private boolean outlogin = false;
    private String h5PublishVideo= "https://photo.vendor.example/h5/activity/redBag/info.html";

    public static HomePageFragment newInstance() {
        Bundle args = new Bundle();
        HomePageFragment fragment = new HomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void init() {
        Log.e("onVisible111","init111");
        if (UserHelper.isLogin()) {
            mUserId = UserHelper.getUserBean().getId();
        }
        getPayDisplay();
        getTotalNum();
        initVideoType();
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 获取视频分类
     */
    private void initVideoType() {
        Observable<ApiModel<List<VideoTypeBean>>> observable = null;
        if (UserHelper.isLogin()) {
            observable = doHttp(HomePageServices.class).getMyType(UserHelper.getUserBean().getId());
        } else {
            observable = doHttp(HomePageServices.class).getType();
        }
        observable.compose(IoMainTransformer.create(this)).subscribe(new Observer<ApiModel<List<VideoTypeBean>>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiModel<List<VideoTypeBean>> listApiModel) {
                if (listApiModel.isSuccess()) {
                    initTab(listApiModel.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onComplete() {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
    //是否显示H5红包动画
    private void getPayDisplay(){
        doHttp(UserServices.class).getPayDisplay().compose(IoMainTransformer.create(this)).subscribe((apiModel)->{
            if(Integer.parseInt(apiModel.getData().toString())==1){
                redpacket_move.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.redpacket_move).into(redpacket_move);
            }else {
                redpacket_move.setVisibility(View.GONE);
            }
        }, Throwable::printStackTrace);
    }

    /**
     * 初始化Tab
     */
    private void initTab(List<VideoTypeBean> data) {
        boolean isZh = isZh(getContext());

        homePageVideoAdapter = new HomePageVideoAdapter(getContext(), getChildFragmentManager(), data, isZh);
        viewPager.setAdapter(homePageVideoAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(TokenBean tokenBean) {
        initVideoType();
        onRefresh();
    }


    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected void onVisible() {
        String info = PreferenceUtils.getString("info", "");
        Log.e("onVisible111","init222");
        super.onVisible();

        if (mUserId != null) {
            Log.e("onVisible111","退出登录测试" + mUserId);
            if (UserHelper.isLogin() && UserHelper.getUserBean() != null) {
                if (mUserId != UserHelper.getUserBean().getId()) {
                    mUserId = UserHelper.getUserBean().getId();
                }
            }
            getTotalNum();
        }

        if (homePageVideoAdapter != null && viewPager != null && homePageVideoAdapter.getBaseFragments().size() > 0) {
            BaseFragment baseFragment = homePageVideoAdapter.getBaseFragments().get(viewPager.getCurrentItem());
            if (baseFragment instanceof VideoListFragment) {
                onRefresh();
                ((VideoListFragment) baseFragment).isHomePageDisplay = true;
            }
        }

        // 退出登录判断
        Bundle bundle = getArguments();
        if (bundle != null) {
            outlogin = bundle.getBoolean("outlogin");
        }
        if (outlogin == true) {
            initVideoType();
        }
    }


    @Override
    protected void onUnVisible() {
        Log.e("onVisible111","init333");
        super.onUnVisible();
        if (homePageVideoAdapter != null && viewPager != null && homePageVideoAdapter.getBaseFragments().size() > 0) {
            BaseFragment baseFragment = homePageVideoAdapter.getBaseFragments().get(viewPager.getCurrentItem());
            if (baseFragment instanceof VideoListFragment) {
                ((VideoListFragment) baseFragment).isHomePageDisplay = false;
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.e("onVisible111","init444"+"的requestCode是"+requestCode+"--"+"resultCode是"+resultCode);
        initVideoType();
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void getTotalNum() {
        if (UserHelper.isLogin()) {
            SharedPreferences sharedPrefereces = getActivity().getSharedPreferences("sharelogin", Context.MODE_PRIVATE);
            save_userNumber = sharedPrefereces.getInt(mUserId + "loginNum", 0);
            sysAnduserNumber();
        } else {
            SharedPreferences sharedPrefereces = getActivity().getSharedPreferences("sharenotlogin", Context.MODE_PRIVATE);
            save_systemNumber = sharedPrefereces.getInt("NotloginNum", 0);

            sysNumber();
        }
    }

    private void sysNumber() {
        doHttp(MessageServices.class).systemtotalNumber().compose(IoMainTransformer.create(this))
                .subscribe((apiModel) -> {
                    if (apiModel.getData() != null) {
                        SharedPreferences sharedPrefereces = getActivity().getSharedPreferences("sharenotlogin", Context.MODE_PRIVATE);
                        systemNumber = Integer.parseInt(apiModel.getData().toString());
                        Log.i(TAG,"sysAnduserNumber接口中1 未登录服务数="+systemNumber);
                        if (systemNumber > 0 && systemNumber > save_systemNumber) {
                            isShow = true;
                        } else {
                            isShow = false;
                        }
                        if (point != null) {
                            point.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    private void sysAnduserNumber() {
        doHttp(MessageServices.class).sys_usertotalNumber().compose(IoMainTransformer.create(this))
                .subscribe((apiModel) -> {
                    if (apiModel.getData() != null) {
                        SharedPreferences sharedPrefereces = getActivity().getSharedPreferences("sharelogin", Context.MODE_PRIVATE);
                        userNumber = Integer.parseInt(apiModel.getData().toString());
                        Log.i(TAG,"sysAnduserNumber接口中 userNumber="+userNumber+"--save_userNumber="+save_userNumber);
                        if (userNumber > 0 && userNumber > save_userNumber) {
                            isShow = true;
                        } else {
                            isShow = false;
                        }
                        if (point != null) {
                            point.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    @OnClick({R.id.rl_more, R.id.et_search, R.id.notice, R.id.display_mode,R.id.redpacket_move})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.rl_more:
                /**跳转频道编辑*/
                if (UserHelper.isLogin()) {
                    startActivityForResult(new Intent(requireContext(), ChannelClassificationActivity.class), 888);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.et_search:
                startActivity(SearchActivity.class);
                break;
            case R.id.notice:
                if(isFastClick()){
                    return;
                }
                isShow = false;
                if (point != null) {
                    point.setVisibility(View.INVISIBLE);
                }
                if (UserHelper.isLogin()) {
                    SharedPreferences sharedPrefereces = getActivity().getSharedPreferences("sharelogin", Context.MODE_PRIVATE);
                    sharedPrefereces.edit().putInt(mUserId + "loginNum", userNumber).commit();
                    save_userNumber = userNumber;
                } else {
                    SharedPreferences sharedPrefereces = getActivity().getSharedPreferences("sharenotlogin", Context.MODE_PRIVATE);
                    sharedPrefereces.edit().putInt("NotloginNum", systemNumber).commit();
                    save_systemNumber = systemNumber;
                }
                startActivity(MessageNotificationActivity.class);
                break;
            case R.id.display_mode:
                BaseFragment currentFragment = homePageVideoAdapter.getBaseFragments().get(viewPager.getCurrentItem());
                if (currentFragment instanceof VideoListFragment) {
                    ((VideoListFragment) currentFragment).changeViewDisplayMode();
                } else if (currentFragment instanceof RecomdListFragment) {
                    ((RecomdListFragment) currentFragment).changeViewDisplayMode();
                } else if (currentFragment instanceof BrarelioShortVideoFragment) {
                    ((BrarelioShortVideoFragment) currentFragment).changeViewDisplayMode();
                }
                break;
            case R.id.redpacket_move:
                startActivity(Getmore2dto3dActivity.class,new Intent().putExtra("url",h5PublishVideo));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        try{
            playNetCheck();
            if (UserHelper.isLogin()&&UserHelper.getUserBean()!=null) {
                mUserId = UserHelper.getUserBean().getId();
            }
            getTotalNum();
            BaseFragment currentFragment = homePageVideoAdapter.getBaseFragments().get(viewPager.getCurrentItem());
            if (currentFragment instanceof VideoListFragment) {
                ((VideoListFragment) currentFragment).onRefresh();
            } else if (currentFragment instanceof RecomdListFragment) {
                ((RecomdListFragment) currentFragment).onRefresh();
            } else if (currentFragment instanceof BrarelioShortVideoFragment) {
                ((BrarelioShortVideoFragment) currentFragment).onRefresh();
            }
            Log.i(TAG,"HomePageFragment onRefresh try111");
        }catch (Exception e){
            Log.e(TAG,"HomePageFragment onRefresh e="+e);
            e.printStackTrace();
            initVideoType();
        }

    }

}
