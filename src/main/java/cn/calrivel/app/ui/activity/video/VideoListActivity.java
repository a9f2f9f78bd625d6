/*
 * Shows a paged, pull-to-refresh list of videos for one category, whose title and id come from the
 * launching intent. Every page comes from vListByType with a page size of 10. A refresh goes back
 * to page 1 and replaces the adapter's data, while a load-more request moves to the next page and
 * appends. A short page tells the adapter there is no more to load.
 */
package cn.calrivel.app.ui.activity.video;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.VideoListAdapter;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.widget.CustomLoadMoreView;
import cn.calrivel.app.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 视频 视频列表
 */
public class VideoListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private String type;
    private String typeId;

    private VideoListAdapter adapter;
    /**
     * The page number is 1-based, and page 1 is the only value that makes a response replace the
     * list instead of appending to it.
     */
    private int page = 1;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_list;
    }

    @Override
    protected void initializationData(Intent intent) {
        type = intent.getStringExtra("type");
        typeId = intent.getStringExtra("typeId");
        super.initializationData(intent);
    }

    @Override
    protected void init() {
        // The title is the raw type extra, so it is null if the launcher did not supply it.
        setTitle(type);

        adapter = new VideoListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Binding the listener to the RecyclerView lets the adapter call onLoadMoreRequested when
        // the user scrolls near the end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(1);
        adapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_data)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        getData();
    }

    private void getData() {
        // The page size of 10 here must match the size check below, or the end of the list will be
        // detected wrongly.
        doHttp(VideoServices.class).vListByType(page, 10, typeId)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(model -> {
                    // An unsuccessful response, or one without data, leaves the list unchanged and,
                    // as an error does, rolls back the page and marks the load-more as failed.
                    if (model.isSuccess() && model.getData() != null) {
                        List records = model.getData().getRecords();
                        if (page == 1) {
                            adapter.setNewData(records);
                        } else {
                            adapter.addData(records);
                        }
                        // For example, if page 3 returns 4 records, the list ends. If it returns
                        // exactly 10, one more request follows, and an empty page 4 (0 < 10) then
                        // ends the list.
                        if (records.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        if (page > 1) {
                            page -= 1;
                        }
                        adapter.loadMoreFail();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }, e -> {
                    if (page > 1) {
                        page -= 1;
                    }
                    adapter.loadMoreFail();
                    swipeRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                });
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 before the request is what makes the success branch call setNewData.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, so the response is treated as an append.
        page += 1;
        getData();
    }
}
