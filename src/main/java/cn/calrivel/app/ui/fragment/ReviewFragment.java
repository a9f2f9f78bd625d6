/*
 * Lists one user's videos page by page, with pull-to-refresh and load-more. If the logged-in user
 * owns the uid, the request filters by the status argument; otherwise it lists another user's
 * videos by uid. onRefresh resets page to 1 and onLoadMoreRequested raises it; both go through
 * getVideos, which replaces or appends results and always stops the refresh spinner.
 */
package cn.calrivel.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.ReviewAdapter;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.PageBean;
import cn.calrivel.app.bean.VideoListBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.widget.CustomLoadMoreView;
import cn.calrivel.app.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;

import java.util.List;

public class ReviewFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String UID = "uid";
    private static final String STATUS = "status";
    private ReviewAdapter adapter;
    private String uid;
    private int status;
    private int page = 1;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public static ReviewFragment newInstance(String uid, int status) {
        ReviewFragment fragment = new ReviewFragment();
        Bundle args = new Bundle();
        args.putString(UID, uid);
        args.putInt(STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If a key is missing, the defaults are uid "-1" and status 1; with no arguments at
            // all, uid stays null.
            uid = getArguments().getString(UID, "-1");
            status = getArguments().getInt(STATUS, 1);
        }
    }

    @Override
    protected void init() {
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 1));
        recyclerView.setAdapter(adapter = new ReviewAdapter());
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setEmptyView(new EmptyView(requireContext()).setErrorMsg(getString(R.string.no_review_video)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        swipeRefreshLayout.setOnRefreshListener(this);
        getVideos();
    }

    private void getVideos() {
        Observable<ApiModel<PageBean<VideoListBean>>> observable;
        // The own-videos query, filtered by status, is used only when someone is logged in and uid
        // equals the current user's id. In every other case, including uid "-1", the query is by
        // other user with uid.
        if (UserHelper.isLogin() && uid.equals(UserHelper.getUserBean().getId())) {
            observable = doHttp(VideoServices.class).videoPageByUser(page, 10, null, null, status);
        } else observable = doHttp(VideoServices.class).videoPageByOtherUser(page, 10, null, null, uid);
        // Both the thread-switching transformer and the progress transformer are given this
        // fragment.
        observable.compose(IoMainTransformer.create(this)).compose(ProgressTransformer.create(this)).subscribe(apiModel -> {
            List<VideoListBean> list = apiModel.getData().getRecords();
            if (page == 1) {
                adapter.setNewData(list);
            } else adapter.addData(list);
            // Ten items per page: for example, 4 records ends loading with loadMoreEnd, while 10
            // records calls loadMoreComplete so the next page can be requested.
            if (list.size() < 10) {
                adapter.loadMoreEnd();
            } else adapter.loadMoreComplete();
            swipeRefreshLayout.setRefreshing(false);
        }, throwable -> {
            throwable.printStackTrace();
            // On failure the page is rolled back only above 1. loadMoreFail runs even on page 1,
            // and the spinner stops in both the success and failure paths.
            if (page > 1) page--;
            adapter.loadMoreFail();
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request; the error handler undoes this if the request
        // fails.
        page++;
        getVideos();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getVideos();
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_review_video;
    }
}
