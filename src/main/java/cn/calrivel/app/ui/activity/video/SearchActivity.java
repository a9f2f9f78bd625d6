/*
 * Search entry screen: opens the soft keyboard on the search field, fills two four-column grids
 * with the user's search history and hot search terms fetched from VideoServices, and starts
 * SearchResultActivity with the chosen term. History is requested only for a logged-in user, while
 * hot terms are always requested. Tapping any grid cell or pressing the keyboard's search action
 * ends in onSelect, the single route to the result screen; tv_cancel finishes the activity.
 */
package cn.calrivel.app.ui.activity.video;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.adapter.BaseAdapter;
import cn.calrivel.app.api.VideoServices;
import cn.calrivel.app.bean.HistoryBean;
import cn.calrivel.app.bean.HotSearchBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.widget.EmptyView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    /**
     * Both adapters show plain strings taken from the response beans, and each cell's click calls
     * onSelect with that cell's own text.
     */
    BaseAdapter<String> historyAdapter;
    BaseAdapter<String> hotSearchAdapter;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.rv_hot)
    RecyclerView rvHot;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected boolean hasToolBar() {
        return false;
    }

    @Override
    protected void init() {

        //显示软键盘
        etSearch.setFocusable(true);
        // The field is made touch-focusable and given focus before showSoftInput, because the
        // keyboard is shown for the focused view.
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearch, 0);

        // Adapters must exist before the requests below start, since their callbacks call
        // setNewData on them.
        initAdapter();

        if (UserHelper.isLogin()) {
            getHistory();
        }
        getHot();
    }

    private void initAdapter() {
        historyAdapter = new BaseAdapter<String>(R.layout.item_search) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.text, item);
                helper.itemView.setOnClickListener(v -> onSelect(item));
            }
        };
        // Only the history grid has an empty view, so a logged-out user or an empty history sees
        // the no-history message, while an empty hot grid stays blank.
        historyAdapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_search_history)));
        rvHistory.setLayoutManager(new GridLayoutManager(this, 4));
        historyAdapter.bindToRecyclerView(rvHistory);

        hotSearchAdapter = new BaseAdapter<String>(R.layout.item_search) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.text, item);
                helper.itemView.setOnClickListener(v -> onSelect(item));
            }
        };
        rvHot.setLayoutManager(new GridLayoutManager(this, 4));
        hotSearchAdapter.bindToRecyclerView(rvHot);

        // Labels the keyboard's action key and maps the IME search action to onSelect with the
        // trimmed text; an empty string is passed on as it is.
        etSearch.setImeActionLabel(this.getString(R.string.search), EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSelect(v.getText().toString().trim());
            }
            // Returning false also lets the default editor action handling run.
            return false;
        });

    }

    /**
     * 搜索
     *
     * @param key
     */
    final void onSelect(String key) {
        // etSearch is the shared element named search, so the field can animate into the result
        // screen; the key travels as the searchKey extra that SearchResultActivity reads.
        ActivityOptionsCompat activityOptionsCompat =
                ActivityOptionsCompat.makeSceneTransitionAnimation(this, etSearch, "search");
        ActivityCompat.startActivity(this,
                new Intent(this, SearchResultActivity.class)
                        .putExtra("searchKey", key),
                activityOptionsCompat.toBundle());
    }

    private void getHot() {
        // Each HotSearchBean is reduced to its content string before replacing the grid's data; a
        // failure is only printed, leaving the grid as it was.
        doHttp(VideoServices.class).hotSearch(0, 100).compose(IoMainTransformer.create(this))
                .subscribe(listApiModel -> {
                    List<String> list = new ArrayList<>();
                    for (HotSearchBean bean : listApiModel.getData()) {
                        list.add(bean.getContent());
                    }
                    hotSearchAdapter.setNewData(list);
                }, Throwable::printStackTrace);
    }

    private void getHistory() {
        // Unlike the hot request, this one also composes ProgressTransformer; records from the
        // paged payload are reduced to their content strings.
        doHttp(VideoServices.class).searchHis(1, 10)
                .compose(IoMainTransformer.create(this)).compose(ProgressTransformer.create(this))
                .subscribe(historyBeanPageBeanApiModel -> {
                    List<String> list = new ArrayList<>();
                    for (HistoryBean bean : historyBeanPageBeanApiModel.getData().getRecords()) {
                        list.add(bean.getContent());
                    }
                    historyAdapter.setNewData(list);
                }, Throwable::printStackTrace);
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        finish();
    }
}
