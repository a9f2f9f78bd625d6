/*
 * Lists the signed-in user's collected videos in a paged, pull-to-refresh list of ten per page,
 * and a tap on a row opens VideoDetailsActivity with that row's videoId. init starts no load;
 * onResume, onRefresh and load-more all call getVideoCollectionRecord. That method replaces the
 * rows on page 1 and appends them on later pages. A false isSuccess, null data or a network error
 * goes to onLoadFailed, which moves page back and marks load-more as failed. The list field keeps
 * only the most recently fetched page, and showBottomDialog reads it by position to cancel a
 * collection.
 */
package cn.calrivel.app.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.CollectionRecordAdapter;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.CollectBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.ui.activity.video.VideoDetailsActivity;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.widget.CustomLoadMoreView;
import cn.calrivel.app.widget.EmptyView;
import cn.calrivel.app.widget.popupwindow.BottomSelectorsPopupWindow;
import cn.calrivel.app.widget.popupwindow.ShowBottomDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.functions.Consumer;

import java.util.List;

public class CollectionVideoFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    CollectionRecordAdapter adapter;
    /**
     * Holds only the records of the most recently fetched page, not all of the adapter's data.
     */
    private List<CollectBean> list;
    private BottomSelectorsPopupWindow bottomSelectorsPopupWindow;
    private int page=1;
    private ShowBottomDialog showdia;
    public static CollectionVideoFragment newInstance() {
        CollectionVideoFragment collectionVideoFragment=new CollectionVideoFragment();
        return collectionVideoFragment;
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_local_list;
    }

    @Override
    protected void init() {
        showdia=new ShowBottomDialog();
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter=new CollectionRecordAdapter();
        // bindToRecyclerView attaches the adapter to the list, so the load-more listener and empty
        // view below act on this RecyclerView.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(this,recyclerView);
        adapter.setEmptyView(new EmptyView(requireContext()).setErrorMsg(getString(R.string.no_data)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {});
        // The row's videoId is the only thing passed to the details screen.
        adapter.setOnItemClickListener((adapter1, view, position) -> startActivity(VideoDetailsActivity.class,
                new Intent().putExtra("videoId",adapter.getItem(position).getVideoId())));
    }
    private void showBottomDialog(int position) {
        Dialog dialog = new Dialog(getContext(),R.style.DialogTheme);
        dialog.setContentView(View.inflate(getContext(),R.layout.dialog,null));
        Window window = dialog.getWindow();
        //设置dialog在最底部
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_pop);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        View collection = dialog.findViewById(R.id.tv_take_photo);


        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The videoId comes from the list field, which holds only the last fetched page,
                // at this position.
                cancelcollect(position,list.get(position).getVideoId());
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Removes the row only if the server confirms the cancellation.
     */
    private void cancelcollect(int position,String videoId) {
        doHttp(VideoServices.class).cancelCollect(videoId).compose(IoMainTransformer.create(this))
                .subscribe(new Consumer<ApiModel<Boolean>>() {
                    @Override
                    public void accept(ApiModel<Boolean> booleanApiModel) throws Exception {
                        if (booleanApiModel.isSuccess()){
                            adapter.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, throwable -> throwable.printStackTrace());
    }

    private void getVideoCollectionRecord() {

        // Reads the id from UserHelper's user bean and sends it with each page request, so a
        // signed-in user is needed here.
        doHttp(VideoServices.class).collects(page,10, UserHelper.getUserBean().getId())
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe((model)->{
                    // The spinner stops before the result is checked, so it stops on success and
                    // on a failed model alike.
                    swipeRefreshLayout.setRefreshing(false);
                    if (model.isSuccess()){
                        if (model.getData()!=null){
                            list = model.getData().getRecords();
                            if (page == 1) {
                                adapter.setNewData(list);
                            } else {
                                adapter.addData(list);
                            }
                            // Fewer than ten records means there are no more pages, so load-more
                            // ends. A full page allows the next request.
                            if (list.size() < 10) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A successful response with no data is handled like a failure.
                            onLoadFailed();
                        }
                    } else {
                        onLoadFailed();
                    }

                }, throwable -> {
                    onLoadFailed();
                    swipeRefreshLayout.setRefreshing(false);
                });
    }

    /**
     * Moves page back after any failed load so that the next load-more asks for the same page
     * again. For example, a failure on page 3 leaves page at 2, and page 1 stays at 1.
     */
    private void onLoadFailed() {
        if (page > 1) {
            page--;
        }
        adapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        getVideoCollectionRecord();
    }

    @Override
    public void onRefresh() {
        page=1;
        getVideoCollectionRecord();
    }

    /**
     * Reloads on every resume, starting again from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();

        page=1;
        getVideoCollectionRecord();
        // This redraws the current rows at once, before the response arrives; the response then
        // replaces them with page 1.
        adapter.notifyDataSetChanged();
    }
}
