/*
 * Binds MypurseActivity's swipe layout, transaction list, withdraw button and total text, and
 * sends withdraw button clicks through a debouncing listener to onViewClicked. The button view is
 * kept in a field so that unbind can remove its listener after clearing the activity's fields.
 */
package cn.calrivel.app.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class MypurseActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MypurseActivity target;

    /**
     * Keeps the withdraw button view so that unbind can detach its click listener.
     */
    private View view2131296997;

    @UiThread
    public MypurseActivity_ViewBinding(MypurseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MypurseActivity_ViewBinding(final MypurseActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView_details = Utils.findRequiredViewAsType(source, R.id.recyclerView_wallet_details, "field 'recyclerView_details'", RecyclerView.class);
        // The view is found once and then cast, so the field and the click listener share the same
        // button.
        view = Utils.findRequiredView(source, R.id.t0_withdraw, "field 'withdraw' and method 'onViewClicked'");
        target.withdraw = Utils.castView(view, R.id.t0_withdraw, "field 'withdraw'", Button.class);
        view2131296997 = view;
        // The listener filters out rapid repeated clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    }

    @Override
    public void unbind() {
        MypurseActivity target = this.target;
        // A second unbind throws because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView_details = null;
        target.withdraw = null;
        target.total = null;

        // Removing the listener stops later clicks from reaching the unbound activity.
        view2131296997.setOnClickListener(null);
        view2131296997 = null;

        super.unbind();
    }
}
