/*
 * Lets the user pick video categories from a four-column grid and returns the choices to the
 * caller. getTypes fetches the category tree and flattens it into one list for the adapter, each
 * parent followed by its direct children. Tapping a cell toggles its selected state and adds the
 * item to or removes it from selects. The confirm menu returns selects with RESULT_OK as a
 * parcelable list under the "data" extra, then finishes.
 */
package cn.calrivel.app.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.BaseAdapter;
import cn.calrivel.app.api.HomePageServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.VideoTypeBean;
import cn.calrivel.app.http.IoMainTransformer;

import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 选择分类
 */
public class ChoiceClassificationActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    BaseAdapter<VideoTypeBean> adapter;
    /**
     * Picked items in tap order; it starts empty, so confirming without any taps returns an empty
     * list.
     */
    ArrayList<VideoTypeBean> selects;
    private List<VideoTypeBean> lists;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_choice_classification;
    }

    @Override
    protected void init() {
        setTitle("分类");
        setTextMenu(getString(R.string.confirm), v -> {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("data", selects));
            finish();
        });
        selects = new ArrayList<>();

        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new BaseAdapter<VideoTypeBean>(R.layout.item_cassify_choice) {
            @Override
            protected void convert(BaseViewHolder helper, VideoTypeBean item) {
                helper.setText(R.id.text, item.getTypeName());
                helper.itemView.setSelected(selects.contains(item));
                helper.itemView.setOnClickListener(view -> {
                    // The view's selected flag, just flipped, decides whether the item is added to
                    // selects or removed from it.
                    view.setSelected(!view.isSelected());
                    if (view.isSelected()) {
                        selects.add(item);
                    } else {
                        selects.remove(item);
                    }
                });
            }
        };
        adapter.bindToRecyclerView(recyclerView);
        getTypes();
    }

    private void getTypes() {
        doHttp(HomePageServices.class).getType()
                .compose(IoMainTransformer.create(this))
                .subscribe(new Observer<ApiModel<List<VideoTypeBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApiModel<List<VideoTypeBean>> model) {
                        // A failed response, or an error that reaches the empty onError, leaves
                        // the grid as it was.
                        if (model.isSuccess()) {
                            // A new list is built on each success, and only one level of children
                            // is expanded: parents A with children A1 and A2, and B with none,
                            // give A, A1, A2, B.
                            lists = new ArrayList<>();
                            for (VideoTypeBean one : model.getData()) {
                                lists.add(one);
                                if (one.getChildren() != null) {
                                    lists.addAll(one.getChildren());
                                }
                            }
                            adapter.setNewData(lists);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
