// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): an
// OnItemTouchListener that turns a tap on a data row into onSimpleItemClick(adapter, view, position).
package com.chad.library.adapter.base.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat tapDetector;
    private RecyclerView recyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv) {
            recyclerView = rv;
            tapDetector = new GestureDetectorCompat(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    // Here every single tap on a data row is an item click, even over a child
                    // registered with addOnClickListener, and there is no long-click or
                    // pressed-state handling; the library's SimpleClickListener gives those cases
                    // their own callbacks.
                    onTap(event);
                    return false;
                }
            });
        }
        tapDetector.onTouchEvent(e);
        return false;
    }

    private void onTap(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
        int type = vh.getItemViewType();
        // 头部、尾部、空视图、加载更多不算条目
        if (type == BaseQuickAdapter.ROW_HEADER || type == BaseQuickAdapter.ROW_FOOTER
                || type == BaseQuickAdapter.ROW_EMPTY || type == BaseQuickAdapter.ROW_LOAD_MORE) {
            return;
        }
        int position = vh.getLayoutPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        onSimpleItemClick(adapter, child, position - adapter.getHeaderLayoutCount());
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (tapDetector != null) {
            tapDetector.onTouchEvent(e);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);
}
