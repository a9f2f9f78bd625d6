/*
 * Shows one user's videos as a two-column grid with pull-to-refresh and paging. Arguments given to
 * newInstance are read in onCreate, init builds the adapter and triggers the first load, and each
 * load picks an endpoint by whether the logged-in user owns the uid. Both refresh and load-more go
 * through getVideos, which uses the shared page counter to decide whether to replace or append
 * results.
 */
package cn.calrivel.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.VideoAdapter;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.PageBean;
import cn.calrivel.app.bean.VideoListBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.widget.CustomLoadMoreView;
import cn.calrivel.app.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;

import java.util.List;

public class HomePageVideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Bundle keys for the arguments; the own-videos flag uses the literal "isMyself" instead.
     */
    private static final String UID = "uid";
    private static final String STATUS = "status";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private VideoAdapter adapter;
    private String uid;
    private boolean isMyself;
    /**
     * One-based page index shared by refresh, load-more and the response handlers.
     */
    private int page = 1;
    private int status;

    public static HomePageVideoFragment newInstance(String uid, int status, boolean isMyself) {
        HomePageVideoFragment fragment = new HomePageVideoFragment();
        Bundle args = new Bundle();
        args.putString(UID, uid);
        args.putInt(STATUS, status);
        args.putBoolean("isMyself", isMyself);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If a key is absent, uid falls back to "-1", status to 1 and isMyself to false.
            uid = getArguments().getString(UID, "-1");
            status = getArguments().getInt(STATUS, 1);
            isMyself = getArguments().getBoolean("isMyself", false);
        }
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_home_page_video;
    }

    @Override
    protected void init() {
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        // The adapter starts with no data; the first response fills it through setNewData.
        adapter = new VideoAdapter(null, isMyself);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setEmptyView(new EmptyView(requireContext()).setErrorMsg(getString(R.string.no_released_video)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        swipeRefreshLayout.setOnRefreshListener(this);
        getVideos();
    }


    private void getVideos() {
        Observable<ApiModel<PageBean<VideoListBean>>> iobservable = null;
        // The logged-in user's own list is filtered by status, while anyone else's is fetched by
        // uid; both request 10 items per page.
        if (UserHelper.isLogin() && uid.equals(UserHelper.getUserBean().getId())) {
            iobservable = doHttp(VideoServices.class).videoPageByUser(page, 10, null, null, status);
        } else {
            iobservable = doHttp(VideoServices.class).videoPageByOtherUser(page, 10, null, null, uid);
        }
        iobservable.compose(IoMainTransformer.create(this))
                .subscribe(result -> {
                    List<VideoListBean> records = result.getData().getRecords();
                    // Page 1 replaces the list, so a refresh discards earlier pages; later pages
                    // append.
                    if (page == 1) {
                        adapter.setNewData(records);
                    } else {
                        adapter.addData(records);
                    }
                    // A short page marks the end: 7 records stop further load-more, while exactly
                    // 10 leave it open, so a final full page costs one more request returning
                    // fewer.
                    if (records.size() < 10) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }, e -> {
                    e.printStackTrace();
                    // Rolls back the increment made by onLoadMoreRequested so the next attempt
                    // refetches the same page: page 3 failing returns to 2, and the retry asks for
                    // 3 again.
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                    swipeRefreshLayout.setRefreshing(false);
                });
    }
    @Override
    public void onLoadMoreRequested() {
        // Advanced before the request; the error handler undoes it on failure.
        page++;
        getVideos();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the response replace the adapter's data rather than append.
        page = 1;
        getVideos();
    }
}
