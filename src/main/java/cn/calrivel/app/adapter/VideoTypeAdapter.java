/*
 * Shows one row per video category, and each row holds a nested non-scrolling RecyclerView driven
 * by its own VideoAdapter. Two maps keyed by category key the videos and the child adapters. Data
 * can arrive before or after a row is bound. If it comes first, convert seeds the new child
 * adapter from datas. If it comes later, setItemData pushes the list into the cached adapter. The
 * display mode and the first label name are read when rows are bound and when data arrives, so
 * both must be set before then.
 */
package cn.calrivel.app.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.VideoListBean;
import cn.calrivel.app.bean.VideoTypeBean;
import cn.calrivel.app.ui.activity.video.VideoListActivity;
import cn.calrivel.app.utils.LogUtils;
import cn.calrivel.app.widget.EmptyView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoTypeAdapter extends BaseAdapter<VideoTypeBean> {

    /**
     * These maps are keyed by category id in convert. The key passed to setItemData must equal
     * VideoTypeBean.getId() for the two paths to meet.
     */
    private Map<String, VideoAdapter> videoAdapters = new ConcurrentHashMap<>();
    private Map<String, List<VideoListBean>> datas = new ConcurrentHashMap<>();
    /**
     * This is the list index where the ad placeholder is inserted.
     */
    private int addId = 6;
    private int mItemMode = 1; // 0 grid layout, 1 list layout
    private String mFisrtLableName = null;

    public VideoTypeAdapter() {
        super(R.layout.item_video_type);
    }

    public void setItemData(String typeName, List<VideoListBean> videoListBeans) {
        try {
            // The ad is added only when the first video's type name equals the first label and the
            // list has more than 6 items. Eight items become nine, with the ad at index 6. The
            // caller's list is changed in place. A null list throws here, and the exception is
            // logged with nothing stored.
            if (videoListBeans.size() > addId && videoListBeans.get(0).getTypeName().equals(mFisrtLableName)) {
                videoListBeans.add(addId, new VideoListBean().setAd(true));
            }
            datas.put(typeName, videoListBeans);
            VideoAdapter videoAdapter = videoAdapters.get(typeName);
            if (videoAdapter != null)
                videoAdapter.setNewData(videoListBeans);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Grid mode uses 2 columns and list mode uses 1. Vertical scrolling is turned off so the outer
     * list handles scroll gestures.
     */
    private GridLayoutManager getLayouManager() {
        int spanCount;
        spanCount = mItemMode == 0 ? 2 : 1;
        return new GridLayoutManager(mContext, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoTypeBean item) {
        helper.setText(R.id.tv_type_name, item.getTypeName());
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // Taps on the nested RecyclerView are passed on as child clicks of this adapter.
        helper.addOnClickListener(R.id.recyclerView);
        // A new layout manager is made on every bind, so the span count follows the current mode.
        recyclerView.setLayoutManager(getLayouManager());
        // Reusing the cached adapter keeps its data, footer and empty view when a row is rebound.
        // It also keeps the mode it was given when it was created.
        if (videoAdapters.get(item.getId()) != null) {
            VideoAdapter videoAdapter = videoAdapters.get(item.getId());
            recyclerView.setAdapter(videoAdapter);
            recyclerView.setHasFixedSize(true);
        } else {
            VideoAdapter videoAdapter = new VideoAdapter(item.getTypeName(), false);
            videoAdapter.setItemDisplayMode(mItemMode);
            videoAdapter.bindToRecyclerView(recyclerView);
            // In grid mode an ad spans both columns, so it fills a whole row. Every other item
            // spans 1.
            videoAdapter.setSpanSizeLookup((gridLayoutManager, position) -> {
                int viewType = videoAdapter.getItemViewType(position);
                // banner items span the full width in grid layout
                return (viewType == 12345 && mItemMode != 1) ? 2 : 1;
            });
            Button footerView = (Button) View.inflate(mContext, R.layout.footer_more_load, null);
            // When the empty view shows, neither header nor footer is shown, so a category with no
            // videos shows no "more" button.
            videoAdapter.setHeaderFooterEmpty(false, false);
            // The footer opens the full list for this category, passing both its name and its id.
            footerView.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, VideoListActivity.class).putExtra("type", item.getTypeName()).putExtra("typeId", item.getId())));
            videoAdapter.setFooterView(footerView);
            EmptyView emptyView = new EmptyView(mContext);
            emptyView.setErrorMsg(mContext.getString(R.string.no_kind_video));
            videoAdapter.setEmptyView(emptyView);
            recyclerView.setHasFixedSize(true);
            // This covers data that arrived before the row was first bound.
            if (datas.get(item.getId()) != null) {
                videoAdapter.setNewData(datas.get(item.getId()));
            }
            videoAdapters.put(item.getId(), videoAdapter);
        }
    }

    /**
     * Only child adapters created after this call get the new mode. Cached ones keep their old
     * mode, although the layout manager's span count changes on the next bind.
     */
    public void setItemDisplayMode(int mode) {
        mItemMode = mode;
    }

    /**
     * setItemData reads this name, so it must be set before data arrives for the ad to be
     * inserted.
     */
    public void setFisrtLable(String lableName) {
        this.mFisrtLableName = lableName;
    }
}
