// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): the load-more
// row: its layout, the ids of its loading / load-fail / load-end views, and its status.
package com.chad.library.adapter.base.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int status = STATUS_DEFAULT;
    private boolean endRowHidden = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.status = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return status;
    }

    /**
     * 按状态显示加载中、加载失败或没有更多
     */
    public void convert(BaseViewHolder holder) {
        setVisible(holder, getLoadingViewId(), status == STATUS_LOADING);
        setVisible(holder, getLoadFailViewId(), status == STATUS_FAIL);
        setVisible(holder, getLoadEndViewId(), status == STATUS_END);
    }

    private void setVisible(BaseViewHolder holder, int viewId, boolean visible) {
        if (viewId != 0 && holder.getView(viewId) != null) {
            holder.setGone(viewId, visible);
        }
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.endRowHidden = loadMoreEndGone;
    }

    /**
     * 没有 load-end view 时，加载结束后整行不再显示
     */
    public final boolean isLoadEndGone() {
        return getLoadEndViewId() == 0 || endRowHidden;
    }

    /**
     * 建出这一行的 view，默认按 getLayoutId() 填充
     */
    public View createView(ViewGroup parent) {
        // The library's 2.x LoadMoreView has no such method; there the adapter inflates
        // getLayoutId() itself.
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    public abstract @LayoutRes int getLayoutId();

    protected abstract @IdRes int getLoadingViewId();

    protected abstract @IdRes int getLoadFailViewId();

    protected abstract @IdRes int getLoadEndViewId();
}
