// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): a RecyclerView
// adapter of a layout and a data list, with header/footer/empty rows, item and child clicks,
// multi-type layouts, an alpha load animation and load-more paging.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int ALPHAIN = 0x00000001;

    public static final int ROW_HEADER = -2;
    public static final int ROW_LOAD_MORE = -3;
    public static final int ROW_FOOTER = -4;
    public static final int ROW_EMPTY = -5;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private RecyclerView mRecyclerView;
    private MultiTypeDelegate<T> mMultiTypeDelegate;
    private SpanSizeLookup mSpanSizeLookup;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean emptyViewEnabled = true;
    private boolean headerWithEmpty = true;
    private boolean footerWithEmpty = true;

    private boolean fadeIn = false;
    private int lastAnimatedPosition = -1;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private LoadMoreView mLoadMoreView = new PlainLoadMoreView();
    private boolean loadMoreEnabled = false;
    private boolean hasMorePages = false;
    private boolean loadingMore = false;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    // ---------------- 数据 ----------------

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * 列表直接作为 adapter 的数据（不复制）；也收子类型的列表，如 ArticleDetailActivity 的点赞列表
     */
    @SuppressWarnings("unchecked")
    public void setNewData(@Nullable List<? extends T> data) {
        this.mData = data == null ? new ArrayList<T>() : (List<T>) data;
        if (mRequestLoadMoreListener != null) {
            hasMorePages = true;
            loadMoreEnabled = true;
            loadingMore = false;
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(@NonNull T data) {
        mData.add(data);
        notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
        refreshIfEmptinessChanged(1);
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        refreshIfEmptinessChanged(newData.size());
    }

    public void setData(int index, @NonNull T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public void remove(int position) {
        mData.remove(position);
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        refreshIfEmptinessChanged(0);
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    /**
     * 数据从空变为非空（或变空）时空视图要换掉，整表刷新
     */
    private void refreshIfEmptinessChanged(int size) {
        if (mData.size() == size) {
            notifyDataSetChanged();
        }
    }

    // ---------------- RecyclerView ----------------

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // There is no guard against binding twice; the library throws a RuntimeException when the
        // adapter already has a RecyclerView.
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        mMultiTypeDelegate = multiTypeDelegate;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return mMultiTypeDelegate;
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.mSpanSizeLookup = spanSizeLookup;
    }

    @Override
    public int getItemCount() {
        if (emptyRowCount() == 1) {
            int count = 1;
            if (headerWithEmpty && getHeaderLayoutCount() != 0) {
                count++;
            }
            if (footerWithEmpty && getFooterLayoutCount() != 0) {
                count++;
            }
            return count;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + loadMoreRowCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (emptyRowCount() == 1) {
            boolean header = headerWithEmpty && getHeaderLayoutCount() != 0;
            switch (position) {
                case 0:
                    return header ? ROW_HEADER : ROW_EMPTY;
                case 1:
                    return header ? ROW_EMPTY : ROW_FOOTER;
                default:
                    return ROW_FOOTER;
            }
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return ROW_HEADER;
        }
        int index = position - headers;
        if (index < mData.size()) {
            return typeOf(index);
        }
        index -= mData.size();
        if (index < getFooterLayoutCount()) {
            return ROW_FOOTER;
        }
        return ROW_LOAD_MORE;
    }

    protected int typeOf(int position) {
        if (mMultiTypeDelegate != null) {
            return mMultiTypeDelegate.typeOf(mData, position);
        }
        return super.getItemViewType(position);
    }

    private static boolean isExtraRow(int type) {
        return type == ROW_EMPTY || type == ROW_HEADER || type == ROW_FOOTER || type == ROW_LOAD_MORE;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case ROW_LOAD_MORE:
                holder = createBaseViewHolder(mLoadMoreView.createView(parent));
                holder.itemView.setOnClickListener(v -> {
                    // 加载失败时点击重试
                    if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                        notifyItemChanged(loadMoreRowPosition());
                    }
                });
                break;
            case ROW_HEADER:
                holder = createBaseViewHolder(mHeaderLayout);
                break;
            case ROW_FOOTER:
                holder = createBaseViewHolder(mFooterLayout);
                break;
            case ROW_EMPTY:
                holder = createBaseViewHolder(mEmptyLayout);
                break;
            default:
                int layoutId = mMultiTypeDelegate != null ? mMultiTypeDelegate.getLayoutId(viewType) : mLayoutResId;
                holder = createBaseViewHolder(mLayoutInflater.inflate(layoutId, parent, false));
                listenForItemClicks(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    private void listenForItemClicks(final K holder) {
        if (mOnItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || mOnItemClickListener == null) {
                return;
            }
            mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
        });
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // This always builds a plain BaseViewHolder, while the library creates the adapter's own
        // holder subclass K by reflection. An adapter typed with a subclass K has to override this
        // method.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        requestMoreAtLastRow(position);
        switch (holder.getItemViewType()) {
            case ROW_LOAD_MORE:
                mLoadMoreView.convert(holder);
                break;
            case ROW_HEADER:
            case ROW_FOOTER:
            case ROW_EMPTY:
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // 头部、尾部、空视图和加载更多占满一行
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (isExtraRow(type)) {
                        return gridManager.getSpanCount();
                    }
                    return mSpanSizeLookup != null ? mSpanSizeLookup.getSpanSize(gridManager, position) : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        // Extra rows only skip the fade here. The library also makes them full-span under a
        // StaggeredGridLayoutManager, which this stub never does, so only a GridLayoutManager gets
        // full-width extra rows (through onAttachedToRecyclerView).
        if (isExtraRow(holder.getItemViewType())) {
            return;
        }
        if (fadeIn && holder.getLayoutPosition() > lastAnimatedPosition) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f);
            animator.setDuration(300);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            lastAnimatedPosition = holder.getLayoutPosition();
        }
    }

    // ---------------- 动画 ----------------

    public void openLoadAnimation() {
        this.fadeIn = true;
    }

    /**
     * 只有 ALPHAIN 一种：条目首次出现时淡入
     */
    public void openLoadAnimation(int animationType) {
        // The argument is ignored and every type fades in; the library also offers SCALEIN,
        // SLIDEIN_BOTTOM, SLIDEIN_LEFT and SLIDEIN_RIGHT.
        this.fadeIn = true;
    }

    // ---------------- 头部 / 尾部 / 空视图 ----------------

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newRowLayout(header.getContext());
        }
        int index = mHeaderLayout.getChildCount();
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        return index;
    }

    public int setFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newRowLayout(footer.getContext());
        }
        if (mFooterLayout.getChildCount() > 0) {
            mFooterLayout.removeViewAt(0);
            mFooterLayout.addView(footer, 0);
        } else {
            mFooterLayout.addView(footer);
            notifyDataSetChanged();
        }
        return 0;
    }

    private static LinearLayout newRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * 空视图显示时头部、尾部是否同时显示（默认都显示）
     */
    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        headerWithEmpty = isHeadAndEmpty;
        footerWithEmpty = isFootAndEmpty;
    }

    public void setEmptyView(View emptyView) {
        boolean insert = false;
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            mEmptyLayout.setLayoutParams(layoutParams);
            insert = true;
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        emptyViewEnabled = true;
        if (insert && emptyRowCount() == 1) {
            notifyDataSetChanged();
        }
    }

    private int emptyRowCount() {
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0 || !emptyViewEnabled) {
            return 0;
        }
        return mData.size() == 0 ? 1 : 0;
    }

    // ---------------- 点击 ----------------

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Long clicks are not supported, since the library's OnItemLongClickListener and
     * OnItemChildLongClickListener have no counterpart here.
     */
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    @Nullable
    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    // ---------------- 加载更多 ----------------

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        enableLoadMore(requestLoadMoreListener);
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        enableLoadMore(requestLoadMoreListener);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    private void enableLoadMore(RequestLoadMoreListener requestLoadMoreListener) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
        hasMorePages = true;
        loadMoreEnabled = true;
        loadingMore = false;
    }

    public void setLoadMoreView(LoadMoreView loadingView) {
        this.mLoadMoreView = loadingView;
    }

    private int loadMoreRowCount() {
        if (mRequestLoadMoreListener == null || !loadMoreEnabled) {
            return 0;
        }
        if (!hasMorePages && mLoadMoreView.isLoadEndGone()) {
            return 0;
        }
        return mData.size() == 0 ? 0 : 1;
    }

    private int loadMoreRowPosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    /**
     * 绑定到最后一行（加载更多行）时请求下一页，直到 complete/end/fail 前只请求一次
     */
    private void requestMoreAtLastRow(int position) {
        // The request fires only at the very last row; the library's setPreLoadNumber, which lets
        // it start that many rows earlier, does not exist here.
        if (loadMoreRowCount() == 0 || position < getItemCount() - 1) {
            return;
        }
        if (mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        if (!loadingMore) {
            loadingMore = true;
            if (mRecyclerView != null) {
                mRecyclerView.post(() -> mRequestLoadMoreListener.onLoadMoreRequested());
            } else {
                mRequestLoadMoreListener.onLoadMoreRequested();
            }
        }
    }

    public void loadMoreComplete() {
        if (loadMoreRowCount() == 0) {
            return;
        }
        loadingMore = false;
        hasMorePages = true;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(loadMoreRowPosition());
    }

    public void loadMoreEnd() {
        if (loadMoreRowCount() == 0) {
            return;
        }
        loadingMore = false;
        hasMorePages = false;
        if (mLoadMoreView.isLoadEndGone()) {
            notifyItemRemoved(loadMoreRowPosition());
        } else {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
            notifyItemChanged(loadMoreRowPosition());
        }
    }

    public void loadMoreFail() {
        if (loadMoreRowCount() == 0) {
            return;
        }
        loadingMore = false;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyItemChanged(loadMoreRowPosition());
    }

    /**
     * 没设 setLoadMoreView 时用的加载更多行，view 在代码里建
     */
    private static class PlainLoadMoreView extends LoadMoreView {

        private final int loadingId = View.generateViewId();
        private final int failId = View.generateViewId();
        private final int endId = View.generateViewId();

        @Override
        public View createView(ViewGroup parent) {
            Context context = parent.getContext();
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            FrameLayout root = new FrameLayout(context);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setPadding(pad, pad, pad, pad);
            LinearLayout loading = new LinearLayout(context);
            loading.setId(loadingId);
            loading.setGravity(Gravity.CENTER);
            ProgressBar progressBar = new ProgressBar(context);
            loading.addView(progressBar, new LinearLayout.LayoutParams(pad * 2, pad * 2));
            TextView loadingText = new TextView(context);
            loadingText.setText("正在加载...");
            loadingText.setPadding(pad, 0, 0, 0);
            loading.addView(loadingText);
            root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(text(context, failId, "加载失败，请点我重试"), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(text(context, endId, "没有更多数据"), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return root;
        }

        private static TextView text(Context context, int id, String text) {
            TextView textView = new TextView(context);
            textView.setId(id);
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);
            return textView;
        }

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        protected int getLoadingViewId() {
            return loadingId;
        }

        @Override
        protected int getLoadFailViewId() {
            return failId;
        }

        @Override
        protected int getLoadEndViewId() {
            return endId;
        }
    }
}
