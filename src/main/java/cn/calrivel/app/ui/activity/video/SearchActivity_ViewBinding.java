/*
 * Binds SearchActivity's search icon, text field, cancel label and two recycler views from its
 * layout, and sends debounced clicks on tv_cancel to onViewClicked(). Every lookup is required, so
 * a missing view or one of the wrong type throws while binding. unbind clears the fields and the
 * cancel listener and may run only once.
 */
package cn.calrivel.app.ui.activity.video;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SearchActivity target;

    /**
     * Kept so unbind can detach the cancel listener.
     */
    private View tvCancelClickView;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Binds against the decor view, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        super(target, source);

        this.target = target;

        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        View view;
        // tv_cancel is looked up once and serves both as the tvCancel field and as the click
        // source.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
        target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'rvHot'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // A repeated unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSearch = null;
        target.etSearch = null;
        target.tvCancel = null;
        target.rvHistory = null;
        target.rvHot = null;

        tvCancelClickView.setOnClickListener(null);
        tvCancelClickView = null;

        // Base bindings are released after this class's own, the reverse of binding order.
        super.unbind();
    }
}
