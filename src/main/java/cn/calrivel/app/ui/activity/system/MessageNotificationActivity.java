/*
 * Shows notification messages as a paged list with pull-to-refresh and load-more. getData asks for
 * a page of 10 records, using the user message endpoint when logged in and the public one
 * otherwise; page 1 replaces the list and later pages are appended. onLoadMoreRequested raises
 * page before loading and onRefresh resets it to 1. When a later page fails, getData lowers page
 * again so the next load-more requests the same page.
 */
package cn.calrivel.app.ui.activity.system;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.MessageNotificationAdapter;
import cn.calrivel.app.api.MessageServices;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.widget.CustomLoadMoreView;
import cn.calrivel.app.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 消息通知
 */
public class MessageNotificationActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private MessageNotificationAdapter adapter;
    /**
     * Number of the last requested page; starts at 1 and is shared by refresh, load-more and both
     * result paths in getData.
     */
    private int page = 1;

    @Override
    protected void init() {
        setTitle(getString(R.string.notification));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new MessageNotificationAdapter());

        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_data)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        // The first load runs with page 1 before the refresh listener is attached.
        getData();
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    //----------------------------------------------------------------------------------------------
    //消息通知
    //----------------------------------------------------------------------------------------------
    public void getData() {
        (UserHelper.isLogin()
                ? doHttp(MessageServices.class).sys_userMsg(page, 10)//登录的
                : doHttp(MessageServices.class).systemMsg(page, 10))//没登录的
                .compose(IoMainTransformer.create(this))
                .subscribe(k -> {
                    if (k.isSuccess()) {
                        // If data is null, a load-more is marked failed and its page step undone.
                        // The refresh indicator is stopped either way.
                        if (k.getData() != null) {
                            List data = k.getData().getRecords();
                            if (page == 1) {
                                adapter.setNewData(data);
                            } else {
                                adapter.addData(data);
                            }

                            // Fewer than 10 records marks the last page: 7 records calls
                            // loadMoreEnd, which shows the no-more view, while exactly 10 calls
                            // loadMoreComplete and allows another load.
                            if (data.size() < 10) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                            //测试
                            Log.e("onRefresh11", "请求数据--" + page);
                        }
                    }
                    // An unsuccessful response on page 1 leaves page and the load-more state as
                    // they were.
                    if ((!k.isSuccess() || k.getData() == null) && page > 1) {
                        page--;
                        adapter.loadMoreFail();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }, k -> {
                    // A thrown error undoes a load-more step without dropping below 1; a failure
                    // on page 3 sets page back to 2, so the next scroll asks for page 3 again.
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                    swipeRefreshLayout.setRefreshing(false);
                    k.printStackTrace();
                });

    }

    @Override
    public void onLoadMoreRequested() {
        // page is raised before the request, and getData lowers it again if the request fails.
        page++;
        getData();
        //测试
        Log.e("onRefresh11", "加载更多--" + page);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_message_notification;
    }

    @Override
    public void onRefresh() {
        // Resetting to the first page makes the response replace the list instead of being
        // appended.
        page = 1;
        getData();
        swipeRefreshLayout.setRefreshing(false);
        //测试
        Log.e("onRefresh11", "刷新--" + page);
    }

}
