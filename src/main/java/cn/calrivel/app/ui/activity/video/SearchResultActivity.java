/*
 * Shows paged video results for a search key received as the searchKey extra, and re-runs the
 * search when the keyboard's search action is pressed. The page number and key are shared state: a
 * new search or a refresh resets page to 1 and replaces the list, while a load-more request
 * increments page and appends. getData uses the page size of 10 to decide whether more pages
 * remain, and rolls page back when a request fails.
 */
package cn.calrivel.app.ui.activity.video;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.VideoListAdapter;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.widget.CustomLoadMoreView;
import cn.calrivel.app.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class SearchResultActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private String key;
    /**
     * One-based page that getData requests; callers set it before calling getData.
     */
    private int page = 1;
    private VideoListAdapter adapter;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initializationData(Intent intent) {
        // The key is stored before the base handling runs; it is passed to searchVideo and shown
        // in etSearch as received.
        key = intent.getStringExtra("searchKey");
        super.initializationData(intent);
    }

    private void getData() {
        doHttp(VideoServices.class).searchVideo(page, 10, key).compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this)).subscribe(videoDetailListBeanApiModel -> {
                    // Page 1 replaces the adapter's data and later pages append to it.
                    List list = videoDetailListBeanApiModel.getData().getRecords();
                    if (page == 1) {
                        adapter.setNewData(list);
                    } else {
                        adapter.addData(list);
                    }
                    // A short page is taken as the last one: with size 10, a page of 7 ends
                    // loading, while a full page of 10 keeps load-more open for the next page.
                    if (list.size() < 10) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                }, throwable -> {
                    // Undoes the increment from onLoadMoreRequested so a retry asks for the same
                    // page; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                });
    }

    @Override
    protected void init() {
        adapter = new VideoListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tied to recyclerView, so reaching the end of the list calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_data)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        recyclerView.setAdapter(adapter);

        etSearch.setText(key);
        etSearch.setImeActionLabel(this.getString(R.string.search), EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The trimmed text replaces key before the emptiness check; a non-empty key
                // restarts from page 1.
                key = v.getText().toString().trim();
                if (key.isEmpty()) {
                    ToastUtils.showT(this, this.getString(R.string.enter_keywords));
                    return false;
                }
                page = 1;
                getData();
            }
            return false;
        });

        // First request, using the key from the intent.
        getData();
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        getData();
    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }
}
