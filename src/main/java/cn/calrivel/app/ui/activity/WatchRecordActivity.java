/*
 * Shows the user's watch records as a paged list with pull-to-refresh and load-more, and deletes
 * them either one at a time from an item's delete view or in bulk from an edit mode with
 * select-all. getWatchRecord fetches the current page in blocks of 10. Page 1 replaces both the
 * adapter data and mList, and later pages append to both. Both lists therefore hold the same bean
 * objects, so selection flags set through mList show up in the adapter. Every delete first passes
 * through the confirmation dialog in DeleteDialog. A bulk delete then reloads from page 1, while a
 * single delete removes the row locally.
 */
package cn.calrivel.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.WatchRecordAdapter;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.bean.UserRecordBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.ui.activity.video.VideoDetailsActivity;
import cn.calrivel.app.utils.activity.SlideRecyclerView;
import cn.calrivel.app.widget.CustomLoadMoreView;
import cn.calrivel.app.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class WatchRecordActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    @BindView(R.id.recyclerView_today)
    SlideRecyclerView recyclerViewToday;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.watchrecord_btnslinear)
    LinearLayout btnslinear;
    @BindView(R.id.record_allselectbtn)
    Button allselectbtn;
    @BindView(R.id.record_deletebtn)
    Button deletebtn;

    /**
     * Its data holds the same bean instances as mList, so changing a bean's selection flag only
     * needs notifyDataSetChanged to show up on screen.
     */
    private WatchRecordAdapter recordTodayAdapter;
    /**
     * Page number sent to the records endpoint. Refresh and bulk delete reset it to 1, load-more
     * increments it, and a failed load-more rolls it back.
     */
    private int page = 1;
    /**
     * All loaded records in display order. Selection toggling, select-all and the delete id list
     * are computed from it, so its indices must stay equal to adapter positions.
     */
    private List<UserRecordBean> mList = new ArrayList<>();
    Dialog deleteDia;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_watch_record;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.watch_history));
        // The text menu item toggles edit mode.
        setTextMenu(R.string.edit, v -> editclick());
        recordTodayAdapter = new WatchRecordAdapter(this);
        // Opens the video details screen, passing the id of the video in the tapped record as the
        // "videoId" extra.
        recordTodayAdapter.setOnItemClickListener((adapter1, view1, position1)
                -> startActivity(VideoDetailsActivity.class,
                new Intent().putExtra("videoId", recordTodayAdapter.getData().get(position1).getVideo().getId())));
        recyclerViewToday.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewToday.setAdapter(recordTodayAdapter);
        // Scrolling to the end of the recycler view calls onLoadMoreRequested on this activity.
        recordTodayAdapter.setOnLoadMoreListener(this, recyclerViewToday);
        recordTodayAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recordTodayAdapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_data)));
        recordTodayAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        // A tap on an item's tv_delete child starts the single-record path, type 2, with the
        // tapped position.
        recordTodayAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_delete:
                        DeleteDialog(null, position, 2);

                        break;
                    default:
                        break;
                }
            }
        });
        deletebtn.setOnClickListener(this);
        allselectbtn.setOnClickListener(this);
        // First load: page is still 1, so the result replaces the list.
        getWatchRecord();
        recordTodayAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void editclick() {
        // With nothing loaded, edit mode is never entered.
        if (mList.size() == 0) {
            return;
        }
        // The visibility of the button bar doubles as the edit-mode flag.
        if (btnslinear.getVisibility() == View.GONE) {
            btnslinear.setVisibility(View.VISIBLE);
            setTextMenuNoclick(R.string.cancel);
            recordTodayAdapter.setcheckVisible(true, false);
            // Entering edit mode always starts with no record selected.
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setIsselect(0);
            }
            Log.e("editclick111", "取消长度" + mList.size());

        } else {
            btnslinear.setVisibility(View.GONE);
            setTextMenuNoclick(R.string.edit);
            recordTodayAdapter.setcheckVisible(false, false);
            Log.e("editclick111", "编辑长度" + mList.size());
            // Resets the toggle label so the next edit session starts in the select-all state.
            allselectbtn.setText("全选");
        }
        recordTodayAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_allselectbtn:
                // The button's own label is the select-all state: while it reads "全选", a tap marks
                // every loaded record as selected and flips the label.
                if ("全选".equals(allselectbtn.getText())) {
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setIsselect(1);
                    }
                    allselectbtn.setText("全不选");
                } else {
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setIsselect(0);
                    }
                    allselectbtn.setText("全选");
                }
                recordTodayAdapter.notifyDataSetChanged();
                break;
            case R.id.record_deletebtn:
                List<Integer>pList=new ArrayList<>();
                String  idlist = "";
                // Builds a comma-separated id string and the matching positions. For example,
                // selected ids 7 and 9 at positions 0 and 2 give "7,9" and [0, 2].
                for (int i = 0; i < mList.size(); i++) {
                    UserRecordBean bean = mList.get(i);
                    if(bean.getIsselect()==1){
                        if (idlist.length() == 0) {
                            idlist = String.valueOf(bean.getId());
                        } else {
                            idlist = idlist + "," + bean.getId();
                        }
                        pList.add(i);
                    }
                }
                // When no record was selected, idlist is still empty and only a toast is shown.
                // Otherwise the bulk path (type 1) gets the id string and the position list.
                if(idlist=="")
                    Toast.makeText(this, "请选择要删除的播放记录", Toast.LENGTH_SHORT).show();
                else
                    DeleteDialog(idlist, pList, 1);
                break;
        }
    }

    /**
     * Confirms a delete before running it. For type 1, the String parameter is the id list and the
     * Object parameter is a List of positions. For type 2, the String is null and the Object is an
     * Integer position. The dialog cannot be dismissed by touching outside it or by pressing back.
     */
    private void DeleteDialog(String String, Object Object, int type) {
        View view = View.inflate(this, R.layout.dialog_notice, null);
        activeDialog = new Dialog(this, R.style.dialog);
        activeDialog.setContentView(view);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        Button yesbtn = activeDialog.findViewById(R.id.notice_yesbtn);
        Button canclebtn = activeDialog.findViewById(R.id.notice_canclebtn);
        TextView tv1 = activeDialog.findViewById(R.id.notice_tv1);
        TextView tv2 = activeDialog.findViewById(R.id.notice_tv2);
        tv1.setVisibility(View.GONE);
        tv2.setText(R.string.confirm_deleting);
        // The notice_yesbtn button is labelled cancel and only dismisses the dialog. The
        // notice_canclebtn button is labelled confirm and performs the delete.
        yesbtn.setText(R.string.cancel);
        canclebtn.setText(R.string.sure_btn);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
            }
        });
        canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();

                // Routes to the bulk delete for type 1. Any other type unboxes the Object
                // parameter as a single position.
                if (type == 1) {
                    deleteMethod(String, Object);
                } else {
                    DeleteRecord((Integer) Object);
                }
            }
        });
        activeDialog.show();
    }

    private void deleteMethod(String idlist, Object Object) {
        // Sends all selected ids in one request.
        doHttp(VideoServices.class).MassDeleteRecord(idlist)
                .compose(IoMainTransformer.create()).subscribe(modelApiModel -> {
            if (modelApiModel.getData() != null) {
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                List<Integer>pList=(List<Integer>)Object;
                // When every loaded record was selected, edit mode is left and the empty view is
                // installed again. For example, 10 loaded and 10 checked gives a pList size of 10,
                // equal to the mList size.
                if(pList.size()==mList.size()){
                    btnslinear.setVisibility(View.GONE);
                    setTextMenuNoclick(R.string.edit);
                    recordTodayAdapter.setcheckVisible(false, false);
                    recordTodayAdapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_data)));
                }else
                    btnslinear.setVisibility(View.VISIBLE);
            }
            // Runs after every response, whatever its data, so the list and mList are rebuilt from
            // page 1 of the server's current records.
            page = 1;
            getWatchRecord();
            recordTodayAdapter.notifyDataSetChanged();
        }, throwable -> throwable.printStackTrace());
    }

    /**
     * The position was captured when the delete view was tapped, and it indexes both mList and the
     * adapter.
     */
    private void DeleteRecord(int position) {
        String idList = String.valueOf(mList.get(position).getId());
        Log.i("TAG", "--------DeleteRecord idList=" + idList);
        doHttp(VideoServices.class).MassDeleteRecord(idList)
                .compose(IoMainTransformer.create()).subscribe(modelApiModel -> {
            if (modelApiModel.getData() != null) {
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                recordTodayAdapter.remove(position);
                // keep mList aligned with the adapter's positions
                mList.remove(position);
            }
        }, throwable -> throwable.printStackTrace());
    }


    /**
     * Requests page `page` with a page size of 10. The result is applied only when the response
     * reports success and carries data.
     */
    private void getWatchRecord() {
        doHttp(VideoServices.class).records(page, 10)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(videoApiModel -> {
                    if (videoApiModel.getData() != null && videoApiModel.isSuccess()) {
                        List<UserRecordBean> tempList = videoApiModel.getData().getRecords();
                        // Page 1 replaces the contents of mList instead of appending, so a refresh
                        // never duplicates records.
                        if (page == 1) {
                            recordTodayAdapter.setNewData(tempList);

                            mList.clear();
                            mList.addAll(tempList);
                            Log.e("editclick111222", "刷新长度" + tempList.size());
                        } else {
                            Log.e("editclick111222: ", "加载mlist时" + mList.size());
                            mList.addAll(tempList);
                            recordTodayAdapter.addData(tempList);
                            Log.e("editclick111222", "加载更多长度" + tempList.size() + "Mlist是-" + mList.size());
                        }
                        // A short page means the server has nothing further. For example, a third
                        // page with 4 records ends load-more, while a full page of 10 allows
                        // another request.
                        if (tempList.size() < 10) {
                            recordTodayAdapter.loadMoreEnd();
                        } else {
                            recordTodayAdapter.loadMoreComplete();
                        }
                    }
                    // Stops the refresh spinner after every response, including one without data.
                    swipeRefreshLayout.setRefreshing(false);
                }, throwable -> {
                    // Rolls back the increment made by onLoadMoreRequested so that a retry asks
                    // for the same page. For example, if page 2 fails, page returns to 1, and the
                    // next load-more requests 2 again.
                    if (page > 1) {
                        page--;
                    }
                    recordTodayAdapter.loadMoreFail();
                    swipeRefreshLayout.setRefreshing(false);
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // The increment must come before the fetch, since getWatchRecord reads the field.
        page++;
        getWatchRecord();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getWatchRecord();
        Log.e("onRefresh", "刷新");
        // The request is asynchronous, so this hides the spinner before the result arrives. The
        // response handler then hides it again.
        swipeRefreshLayout.setRefreshing(false);
    }
}
