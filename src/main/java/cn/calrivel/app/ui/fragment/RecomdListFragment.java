/*
 * Shows a paged list of videos in a RecyclerView, either for one video type or as general
 * recommendations, with pull-to-refresh and load-more. init builds the layout manager and adapter
 * from the display mode and loads page 1. onLoadMoreRequested raises page and onRefresh resets it
 * to 1; both then call getRecommendData, whose observer replaces or appends data depending on
 * page. The refresh spinner belongs to the host activity's layout, and it is stopped when a
 * request completes or fails.
 */
package cn.calrivel.app.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.RecomdListAdapter;
import cn.calrivel.app.api.HomePageServices;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.PageBean;
import cn.calrivel.app.bean.VideoListBean;
import cn.calrivel.app.bean.VideoTypeBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.widget.CustomLoadMoreView;
import cn.calrivel.app.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class RecomdListFragment extends BrarelioHomeBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * The argument key is the class's simple name, so newInstance and onCreate use the same key.
     */
    private static final String ARG_PARAM = VideoTypeBean.class.getSimpleName();
    private VideoTypeBean videoTypeBean;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    RecomdListAdapter mRecomdAdapter;
    private int page = 1;
    private ProgressDialog progressDialog;

    /**
     * Built with no Looper argument, so it uses the Looper of the thread that creates the
     * fragment; only a message with what 2000 does anything, which is dismissing the dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2000) {
                dismissDialog();

            }
        }
    };
    public static RecomdListFragment newInstance(VideoTypeBean param1) {
        RecomdListFragment fragment = new RecomdListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If there are no arguments, videoTypeBean stays null and getRecommendData falls back
            // to general recommendations.
            videoTypeBean = (VideoTypeBean) getArguments().getSerializable(ARG_PARAM);
        }
    }

    private GridLayoutManager getLayouManager() {
        // Display mode 0 gives a two-column grid; any other value gives a single column.
        int spanCount = 0 == getDispalyMode() ? 2 : 1;
        return new GridLayoutManager(getContext(), spanCount);
    }

    @Override
    protected void init() {
        // init is run again by changeViewDisplayMode, so each call builds a new layout manager and
        // adapter and reloads from page 1.
        recyclerView.setLayoutManager(getLayouManager());
        mRecomdAdapter = new RecomdListAdapter();
        mRecomdAdapter.setItemDisplayMode(getDispalyMode());
        mRecomdAdapter.bindToRecyclerView(recyclerView);
        mRecomdAdapter.setOnLoadMoreListener(this, recyclerView);
        mRecomdAdapter.setEmptyView(new EmptyView(requireContext()).setErrorMsg(getString(R.string.no_data)));
        mRecomdAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        // The swipe layout is looked up in the hosting activity, not in this fragment's view, so
        // the activity layout must contain that id.
        mSwipeRefreshLayout = (SwipeRefreshLayout) ((Activity) requireContext()).findViewById(R.id.swipeRefreshLayout);

        page = 1;
        getRecommendData();
        initBanner();
        addHeaderView(mRecomdAdapter);
    }

    /**
     * The reference is cleared even when the dialog is not showing, and exceptions from dismiss
     * are caught and only printed.
     */
    private void dismissDialog(){
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss(); // When the task is over, close the dialog

            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The context is cast to Activity. The dialog is shown only if that activity is not finishing;
     * back can cancel it but an outside touch cannot.
     */
    private void showDialog(Context context) {
        progressDialog=new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing() && !((Activity) context).isFinishing()) {
            progressDialog.show();
        }
    }
    protected void scrollTo(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * Refresh also checks the network and reloads the banner before requesting page 1 again.
     */
    public void onRefresh() {
        playNetCheck();
        getBannerData();
        page = 1;
        getRecommendData();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        showDisplayModeIcon();

    }

    public void changeViewDisplayMode() {
        // Toggles the mode, then rebuilds the list through init, which reloads page 1 in the new
        // layout.
        switchDisplayMode();
        init();
    }

    private void getRecommendData() {
        Observable<ApiModel<PageBean<VideoListBean>>> observable = null;
        // The type-specific list is used only when a type is set and its activity flag is not 1.
        // Example: activity 0 calls vListByShortVideoType, while activity 1 or a null bean calls
        // getrecommendId; both request 10 items per page.
        if(videoTypeBean!=null && videoTypeBean.getActivity() != 1)
        {
            observable = doHttp(VideoServices.class).vListByShortVideoType(this.page, 10, videoTypeBean.getId(), 2);
        }
        else
        {
            observable = doHttp(HomePageServices.class).getrecommendId(this.page, 10);
        }
        observable.compose(IoMainTransformer.create())
                .subscribe(new Observer<ApiModel<PageBean<VideoListBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiModel<PageBean<VideoListBean>> apiModel) {
                        // A response with no data, or one that is not successful, changes nothing
                        // here; onComplete still stops the spinner.
                        if (apiModel.getData() != null && apiModel.isSuccess()) {
                            List<VideoListBean> list = apiModel.getData().getRecords();
                            // Page 1 replaces the adapter's data, and later pages append to it.
                            if (page == 1) {
                                mRecomdAdapter.setNewData(list);
                            } else {
                                mRecomdAdapter.addData(list);
                            }
                            // A short page ends paging. Example: 7 records is fewer than 10, so
                            // loadMoreEnd shows the no-more view; exactly 10 records calls
                            // loadMoreComplete and allows another request.
                            if (list.size() < 10) {
                                mRecomdAdapter.loadMoreEnd();
                            } else {
                                mRecomdAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Past page 1, an error rolls the page counter back and marks load-more
                        // as failed; either way the refresh spinner stops.
                        if (page > 1) {
                            page--;
                            mRecomdAdapter.loadMoreFail();
                        }
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // On success the refresh spinner stops here, because onNext does not stop
                        // it.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        Log.i("RecomdListFragment","onLoadMoreRequested page=" +page);
        // The page is raised before the request; if the request fails, onError rolls it back.
        page++;
        getRecommendData();
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_recomdvideo_list;
    }
}
