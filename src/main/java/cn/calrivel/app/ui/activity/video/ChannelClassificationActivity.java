/*
 * Lets the user move video categories between their chosen list and the list of remaining
 * categories. Both lists are loaded once from the server. In edit mode, tapping an item in either
 * grid sends an add or delete request and, on success, moves the item to the other grid. The
 * shared editable flag switches the add and delete icons and also acts as a lock: a tap clears it
 * while a request runs, and any response or an error sets it again. Going back or leaving
 * edit mode sets RESULT_OK for the caller.
 */
package cn.calrivel.app.ui.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.BaseAdapter;
import cn.calrivel.app.api.HomePageServices;
import cn.calrivel.app.bean.VideoTypeBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;

import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 频道分类
 */
public class ChannelClassificationActivity extends BaseActivity {
    /**
     * Chosen categories, shown in rvMyType; the unchosen ones live in allTypeAdapter and
     * rvAllType.
     */
    BaseAdapter<VideoTypeBean> mineTypeAdapter;
    BaseAdapter<VideoTypeBean> allTypeAdapter;
    @BindView(R.id.rv_my_type)
    RecyclerView rvMyType;
    @BindView(R.id.rv_all_type)
    RecyclerView rvAllType;
    /**
     * True in edit mode; also cleared while an add or delete request runs, so a second tap starts
     * nothing.
     */
    boolean editable;
    /**
     * When true, Chinese type names are shown, otherwise English ones; set once in init.
     */
    boolean isCH;

    @Override
    public void onBackPressed() {
        Log.e("onBackPressed", "后退");
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_channel_classification;
    }

    @Override
    protected void init() {
        setNavigation(R.drawable.back, v -> {
            setResult(RESULT_OK);
            finish();
        });
        setTitle(getString(R.string.channel_classification));
        // Toggles edit mode. Only leaving edit mode (editable true before the flip) sets
        // RESULT_OK. Both adapters then rebind so their icons follow the new state.
        setTextMenu(getString(R.string.edit), v -> {
            if (editable) setResult(RESULT_OK);
            editable = !editable;
            getTitleRight().setText(getString(editable ? R.string.confirm : R.string.edit));
            allTypeAdapter.notifyDataSetChanged();
            mineTypeAdapter.notifyDataSetChanged();
        });
        isCH = isZh(this);
        // The adapters must exist before getMineType, because its callback fills them.
        initAdapter();
        getMineType();
    }

    private void getAllType() {
    }

    @SuppressLint("CheckResult")
    private void getMineType() {
        doHttp(HomePageServices.class).getEditType()
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        List<VideoTypeBean> pl = new ArrayList<>();
                        // The response map holds the chosen categories under typeAdd and the
                        // candidates under typeDel.
                        List<VideoTypeBean> typeAdd = model.getData().get("typeAdd");
                        List<VideoTypeBean> typeDel = model.getData().get("typeDel");
                        mineTypeAdapter.setNewData(typeAdd);
                        // Candidates already in the chosen list are dropped, compared by
                        // VideoTypeBean equality; for example, typeAdd [A, B] and typeDel [B, C]
                        // leave only [C] for the second grid.
                        for (VideoTypeBean datum : typeDel) {
                            if (!mineTypeAdapter.getData().contains(datum)) {
                                pl.add(datum);
                            }
                        }
                        allTypeAdapter.setNewData(pl);
                        Log.e("getMineType", "成功");
                    }
                }, Throwable::printStackTrace);
    }

    private void initAdapter() {
        mineTypeAdapter = new BaseAdapter<VideoTypeBean>(R.layout.item_cassify_mine) {

            @Override
            protected void convert(BaseViewHolder holder, VideoTypeBean datum) {
                // The delete icon is visible only in edit mode.
                holder.setText(R.id.tv_name, isCH ? datum.getTypeName() : datum.getTypeNameEn())
                        .setGone(R.id.iv_del, editable);
                //防止双击
                proxyOnClickListener(2, holder.itemView, v -> {
                    if (editable) {
                        editable = false;
                        // getLayoutPosition is read at tap time, so it gives the item's current
                        // place after earlier moves.
                        delete(datum,holder.getLayoutPosition());
                    }
                });
            }
        };
        allTypeAdapter = new BaseAdapter<VideoTypeBean>(R.layout.item_cassify_all) {

            @Override
            protected void convert(BaseViewHolder holder, VideoTypeBean datum) {
                holder.setText(R.id.tv_name, isCH ? datum.getTypeName() : datum.getTypeNameEn())
                        .setGone(R.id.iv_add, editable);
                // Mirrors the chosen grid: in edit mode, a tap moves this category into the chosen
                // list through add.
                proxyOnClickListener(2, holder.itemView, v -> {
                    if (editable) {
                        editable = false;
                        add(datum,holder.getLayoutPosition());
                    }
                });
            }
        };

        // Both grids use four columns and compute their own height through MyGridLayoutManager.
        rvMyType.setLayoutManager(new MyGridLayoutManager(this, 4));
        mineTypeAdapter.bindToRecyclerView(rvMyType);
        mineTypeAdapter.openLoadAnimation();
        rvAllType.setLayoutManager(new MyGridLayoutManager(this, 4));
        allTypeAdapter.bindToRecyclerView(rvAllType);
    }

    /**
     * Grid layout manager that works out its height by measuring its items whenever the parent
     * does not fix the height exactly.
     */
    public static class MyGridLayoutManager extends GridLayoutManager {
        //We set the default child's width and height
        private static final int DEFAULT_CHILD_SIZE = 100;
        private final int[] childDimensions = new int[2];
        private int childSize = DEFAULT_CHILD_SIZE;
        private boolean hasChildSize;
        private static final int CHILD_WIDTH = 0;
        private static final int CHILD_HEIGHT = 1;
        /**
         * Output buffer reused by measureScrapChild; it holds the width at CHILD_WIDTH and the
         * height at CHILD_HEIGHT.
         */
        private int[] mMeasuredDimension = new int[2];

        public MyGridLayoutManager(Context context, int columnCount) {
            super(context, columnCount);
        }

        public MyGridLayoutManager(Context context, int columnCount, int orientation,
                                   boolean reverseLayout) {
            super(context, columnCount, orientation, reverseLayout);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                              int widthSpec, int heightSpec) {
            final int heightMode = MeasureSpec.getMode(heightSpec);
            int height = MeasureSpec.getSize(heightSpec);

            int vHeight = 0;

            // Each adapter item is measured in turn. If measuring throws
            // IndexOutOfBoundsException, the buffer still holds the previous item's size, and that
            // size is counted again.
            for (int k = 0; k < getItemCount(); k++) {
                try {
                    measureScrapChild(recycler, k, widthSpec,
                            MeasureSpec.makeMeasureSpec(k, MeasureSpec.UNSPECIFIED),
                            mMeasuredDimension);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                // Horizontal orientation takes the first item's height; vertical adds the height
                // of the first item in each row of getSpanCount() items.
                if (getOrientation() == HORIZONTAL) {
                    if (k == 0) {
                        vHeight = mMeasuredDimension[CHILD_HEIGHT];
                    }
                } else if (k % getSpanCount() == 0) {
                    // vertical: stack one height per row
                    vHeight += mMeasuredDimension[CHILD_HEIGHT];
                }
            }

            setMeasuredDimension(widthSpec, heightMode != MeasureSpec.EXACTLY ? vHeight : height);
        }

        private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                       int heightSpec, int[] measuredDimension) {
            // Takes a view for the position from the recycler and hands it back after measuring.
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The child's height spec combines the given spec, the vertical padding and the
                // child's layout height.
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(widthSpec, childHeightSpec);

                // Stored sizes include the child's margins.
                measuredDimension[CHILD_WIDTH] =
                        view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[CHILD_HEIGHT] =
                        view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                recycler.recycleView(view);
            }
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
        }
    }

    @SuppressLint("CheckResult")
    final void add(VideoTypeBean data,int position) {
        editable=false;
        doHttp(HomePageServices.class).addType(data.getId())
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        // On success, the item is appended to the chosen grid and removed from the
                        // other grid at the tapped position; editable comes back on any response or
                        // on error.
                        mineTypeAdapter.addData(data);
                        allTypeAdapter.remove(position);
                    }
                    editable=true;
                },e->editable=true);
    }

    @SuppressLint("CheckResult")
    final void delete(VideoTypeBean data,int position) {
        editable=false;
        doHttp(HomePageServices.class).delType(data.getId())
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        // The reverse of add: the item is removed from the chosen grid at the
                        // tapped position and appended to the other grid.
                        mineTypeAdapter.remove(position);
                        allTypeAdapter.addData(data);
                    }
                    editable=true;
                },e->editable=true);
    }

    public interface MyClickListener {
        void onClick(View v);
    }

    /**
     * Routes vv's clicks through an Observable and passes on only the first click in each window
     * of second seconds; with 2, clicks at 0 s, 1 s and 2.5 s deliver those at 0 s and 2.5 s. The
     * call replaces any click listener vv already had.
     */
    public void proxyOnClickListener(int second, View vv, final MyClickListener listener) {
        // The click listener is installed when the subscribe below runs, and each click emits vv.
        ObservableOnSubscribe subscribe = (ObservableOnSubscribe<View>) emitter -> vv.setOnClickListener(v -> emitter.onNext(vv));
        Observer observer = new Observer<View>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(View view) {
                listener.onClick(view);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        Observable.create(subscribe)
                //利用throttleFirst来防重复点击
                .throttleFirst(second, TimeUnit.SECONDS)
                //订阅
                .subscribe(observer);
    }


}
