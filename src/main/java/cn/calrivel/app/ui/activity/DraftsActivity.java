/*
 * Lists video drafts ten at a time, each row with a thumbnail, a publish button and an edit link.
 * init wires up the adapter and loads page 1 through getData, and reaching the list's end calls
 * onLoadMoreRequested for the next page. Publish sends pubDraft and, on success, removes that row
 * locally without a reload. Edit opens PublishThreeDVideoActivity with the draft passed as a
 * Serializable extra.
 */
package cn.calrivel.app.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.BaseAdapter;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.bean.DraftBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.ui.activity.video.PublishThreeDVideoActivity;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.widget.CustomLoadMoreView;
import cn.calrivel.app.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 草稿箱
 */
public class DraftsActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    BaseAdapter<DraftBean> adapter;
    /**
     * One-based page counter; getData reads it to decide between replacing and appending rows.
     */
    private int page = 1;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_drafts;
    }

    @Override
    protected void init() {
        setTitle("草稿箱");

        adapter = new BaseAdapter<DraftBean>(R.layout.item_draft) {
            @Override
            protected void convert(BaseViewHolder helper, DraftBean item) {
                GlideUtils.displayImage(item.getUrl(), (ImageView) helper.getView(R.id.iv_icon));
                // Registering both child views sends their clicks to the item-child listener below
                // instead of treating them as a whole-row click.
                helper.addOnClickListener(R.id.bt_publish).addOnClickListener(R.id.tv_edit);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(this, recyclerView);

        adapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_data)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.bt_publish) {
                // this.adapter is written out because the lambda's own adapter parameter hides the
                // field.
                publish(this.adapter.getData().get(position).getId(), position);
            } else if (view.getId() == R.id.tv_edit) {
                // The cast requires DraftBean to implement Serializable at runtime, and the
                // extra's key is the simple class name, DraftBean.
                startActivity(PublishThreeDVideoActivity.class,
                        new Intent().putExtra(DraftBean.class.getSimpleName(), (Serializable) this.adapter.getData().get(position)));
            }
        });
        getData();
    }

    private void publish(String draftId, int position) {
        doHttp(VideoServices.class).pubDraft(draftId)
                .compose(IoMainTransformer.create())
                .compose(ProgressTransformer.create(this, getString(R.string.being_released)))
                .subscribe(model -> {
                    // A failed publish shows no message and keeps the row in place.
                    if (model.isSuccess()) {
                        // Removes the row at the index captured when publish was tapped; page is
                        // not reset and nothing is fetched again.
                        adapter.remove(position);
                        ToastUtils.showT(DraftsActivity.this, getString(R.string.released_success));
                    }
                }, Throwable::printStackTrace);
    }

    public void getData() {
        doHttp(VideoServices.class).myDraft(page, 10)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(model -> {
                    // As on the blacklist screen, an unsuccessful response here calls
                    // loadMoreFail, just as an error does.
                    if (model.isSuccess() && model.getData() != null) {
                        List<DraftBean> list = model.getData().getRecords();
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        // A page shorter than 10 ends paging, e.g. 4 drafts on page 1 shows the
                        // no-more view at once.
                        if (list.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        if (page > 1) page--;
                        adapter.loadMoreFail();
                    }
                }, throwable -> {
                    if (page > 1) page--;
                    adapter.loadMoreFail();
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // The adapter calls this at the end of the list; page is advanced first so getData
        // appends.
        page++;
        getData();
    }
}
