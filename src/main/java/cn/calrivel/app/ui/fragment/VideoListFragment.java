/*
 * Shows one row per child category of a VideoTypeBean, and each row is filled by its own video
 * request to VideoServices.vListByType. The bean comes from the fragment arguments, init builds
 * the adapter with the current display mode and adds the header, and onRefresh reloads the banner
 * plus every child row. Refreshes run when the fragment becomes visible, or when it resumes while
 * visible. If visibility arrives before init has created the adapter, onVisible retries every 100
 * ms through a main-thread handler, whose pending posts are cleared when the fragment is hidden or
 * its view destroyed.
 */
package cn.calrivel.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.VideoTypeAdapter;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.PageBean;
import cn.calrivel.app.bean.VideoListBean;
import cn.calrivel.app.bean.VideoTypeBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.widget.EmptyView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class VideoListFragment extends BrarelioHomeBaseFragment{

    /**
     * Argument key, the simple class name of VideoTypeBean, under which newInstance stores the
     * serialized bean.
     */
    private static final String ARG_PARAM =  VideoTypeBean.class.getSimpleName();
    VideoTypeAdapter videoAdapter;

    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private VideoTypeBean videoTypeBean;
    /**
     * Page sent by getVideoData; nothing in this class changes it, so each row asks for the first
     * ten records.
     */
    private int page = 1;
    /**
     * True between onVisible and onUnVisible; onResume refreshes only while it is set.
     */
    public boolean isHomePageDisplay = false;
    /**
     * Bound to the main looper so the delayed onVisible retry runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static  VideoListFragment newInstance(VideoTypeBean param1) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoTypeBean = (VideoTypeBean)getArguments().getSerializable(ARG_PARAM);
        }

    }

    @Override
    protected void init(){
        // A new adapter is built on every call, including calls from changeViewDisplayMode, so the
        // display mode and the first label are applied again.
        videoAdapter = new VideoTypeAdapter();
        // The first label is only set when the category has at least one child.
        if (videoTypeBean.getChildren() != null && !videoTypeBean.getChildren().isEmpty()) {
            videoAdapter.setFisrtLable(videoTypeBean.getChildren().get(0).getTypeName());
        }
        videoAdapter.setItemDisplayMode(getDispalyMode());
        // A span count of 1 makes the grid a single vertical column with one category per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 1) {
            @Override
            public boolean canScrollVertically() {  // if you want to support horizontal layout, change canScrollHorizontally
                return true;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        videoAdapter.bindToRecyclerView(recyclerView);
        // Rows start as the child categories; getVideoData fills in their videos later.
        videoAdapter.setNewData(videoTypeBean.getChildren());
        if (videoTypeBean.getChildren() != null) {
            Log.i("devtrace","init videoTypeBean.getChildren().size()="+videoTypeBean.getChildren().size());
        }
        videoAdapter.setEmptyView(new EmptyView(requireContext()));
        // The refresh layout is looked up in the hosting activity's view hierarchy, not in this
        // fragment's, which requires the context to be an Activity.
        mSwipeRefreshLayout = (SwipeRefreshLayout) ((Activity) requireContext()).findViewById(R.id.swipeRefreshLayout);
        addHeaderView(videoAdapter);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_video_list;
    }

    protected void scrollTo(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void getVideoData(String typeId){
        doHttp(VideoServices.class).vListByType(page,10,typeId)
                .compose(IoMainTransformer.create())
                .subscribe(new Observer<ApiModel<PageBean<VideoListBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiModel<PageBean<VideoListBean>> response) {
                        Log.i("devtrace","getVideoData id="+typeId);
                        if (response.getData() != null) {
                            // Each response goes to the row whose type id matches, so the
                            // per-child requests can finish in any order.
                            videoAdapter.setItemData(typeId,response.getData().getRecords());
                        } else {
                            Log.i("VideoListFragment", "getData is null");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Both terminal callbacks stop the activity's swipe indicator, so a failed
                        // request does not leave it spinning.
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

    public void onRefresh(){
        // Issues one banner request plus one request per child; a category with 4 children
        // triggers 5 requests.
        getBannerData();
        if (videoTypeBean.getChildren() != null){
            for (VideoTypeBean v : videoTypeBean.getChildren()){
                getVideoData(v.getId());
            }
        }
    }

    public void changeViewDisplayMode(){
        // Rebuilds the adapter with the toggled mode, then refetches each row, because the new
        // adapter holds only the categories.
        switchDisplayMode();
        init();
        if (videoTypeBean.getChildren() != null){
            for (VideoTypeBean v : videoTypeBean.getChildren()){
                getVideoData(v.getId());
            }
        }
    }


    @Override public void onResume(){
        super.onResume();
        // Resume refreshes only when the adapter exists and this fragment is the displayed page.
        if (videoAdapter != null && isHomePageDisplay) {
            onRefresh();
        }
    }

    @Override
    protected void onUnVisible() {
        super.onUnVisible();
        // Drops a pending onVisible retry so it cannot fire after the page is hidden.
        handler.removeCallbacksAndMessages(null);
        isHomePageDisplay = false;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override protected void onVisible(){
        super.onVisible();
        showDisplayModeIcon();
        isHomePageDisplay = true;
        if (videoAdapter != null) {
            onRefresh();
        } else {
            // init has not built the adapter yet, so this tries again in 100 ms; each retry
            // repeats the icon update and the super call.
            handler.postDelayed(this::onVisible, 100);
        }
    }

}
