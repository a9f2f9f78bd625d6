/*
 * Shows the blacklist as a paged list, ten records per page, and lets the user toggle a listed
 * person's blacklist state after a confirmation dialog. init sets up the adapter and loads page 1
 * through getFans. Reaching the end of the list makes the adapter call onLoadMoreRequested, which
 * advances page and loads again. Confirming in the dialog calls toggleBlack for that row, then
 * resets page to 1 and reloads, so the list is replaced rather than appended.
 */
package cn.calrivel.app.ui.activity;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.BlackListAdapter;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.BackListBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.widget.CustomLoadMoreView;
import cn.calrivel.app.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * @description: 黑名单
 */
public class BlacklistActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    BlackListAdapter adapter;
    Dialog removeBlackDialog;
    /**
     * One-based page counter shared by getFans and onLoadMoreRequested; getFans reads it to choose
     * between replacing and appending rows.
     */
    private int page = 1;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_blacklist;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.blacklists));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new BlackListAdapter());
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_black_people)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_follow) {
                showRemoveBlackDialog(position);
            }
        });
        getFans();
    }

    /**
     * Builds a fresh dialog on every tap that cannot be cancelled by touching outside or pressing
     * back, so only its two buttons close it. position is captured now and looked up in the
     * adapter data only when confirm is pressed.
     */
    private void showRemoveBlackDialog(final int position) {
        View view = View.inflate(this, R.layout.dialog_notice, null);
        removeBlackDialog = new Dialog(this, R.style.dialog);
        removeBlackDialog.setContentView(view);
        removeBlackDialog.setCanceledOnTouchOutside(false);
        removeBlackDialog.setCancelable(false);
        Button btn1 = (Button) removeBlackDialog.findViewById(R.id.notice_yesbtn);
        Button btn2 = (Button) removeBlackDialog.findViewById(R.id.notice_canclebtn);
        TextView notice_tv1 = (TextView) removeBlackDialog.findViewById(R.id.notice_tv1);
        TextView notice_tv2 = (TextView) removeBlackDialog.findViewById(R.id.notice_tv2);
        btn1.setText(getString(R.string.confirm));
        btn2.setText(getString(R.string.cancel));
        notice_tv1.setText(getString(R.string.notifications));
        notice_tv2.setText(getString(R.string.cancel_black));
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The row is read by index at confirm time, so it is whatever sits at that
                // position in the adapter data then.
                BackListBean bean = adapter.getData().get(position);
                toggleBlack(bean.getBlackUserId());
                removeBlackDialog.dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                removeBlackDialog.dismiss();
            }
        });
        removeBlackDialog.show();
        removeBlackDialog.getWindow().getAttributes();
    }

    /**
     * Sends the current user's id together with the listed user's id; the list is refreshed only
     * after a response arrives.
     */
    private void toggleBlack(String blackUserId) {
        doHttp(UserServices.class).toggleBlack(UserHelper.getUserBean().getId(), blackUserId)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        Toast.makeText(this, getString(R.string.Success_operation), Toast.LENGTH_SHORT).show();

                        // Going back to page 1 makes getFans replace the whole list with fresh data
                        // rather than add a page after the change.
                        page = 1;
                        getFans();
                    }

                }, throwable -> {
                });
    }

    private void getFans() {
        doHttp(UserServices.class).blackList(page, 10)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess() && model.getData() != null) {
                        List<BackListBean> list = model.getData().getRecords();
                        // Page 1 replaces the adapter data, which also covers the reload after a
                        // toggle; any later page appends.
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        // A page shorter than 10 is treated as the last one, e.g. 7 records ends
                        // load-more and shows the no-more view. Exactly 10 keeps load-more open,
                        // so when the total is a multiple of 10 one more request is needed before
                        // paging ends.
                        if (list.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // Both an unsuccessful response or null data and a network error lead to
                        // the adapter's load-more failure state.
                        adapter.loadMoreFail();
                        if (page > 1) {
                            page--;
                        }
                    }
                }, throwable -> {
                    adapter.loadMoreFail();
                    if (page > 1) {
                        page--;
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Called by the adapter when the list is scrolled to its end; page is advanced before the
        // fetch so getFans appends.
        page++;
        getFans();
    }
}
