/*
 * Binds ClearCacheActivity's two text views and two clickable rows from the layout, and sends
 * clicks on either row to the activity's onViewClicked(View). Passing the tapped view lets the
 * activity tell the rows apart. The one-argument constructor looks the views up in the window's
 * decor view. unbind reverses all of this and may run only once.
 */
package cn.calrivel.app.ui.activity.system;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;

public class ClearCacheActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ClearCacheActivity target;
    /**
     * Holds the first clickable row so unbind can detach its listener; view2131296871 does the
     * same for the second row.
     */
    private View view2131296872;
    private View view2131296871;

    @UiThread
    public ClearCacheActivity_ViewBinding(ClearCacheActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClearCacheActivity_ViewBinding(final ClearCacheActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
        target.tvPic = Utils.findRequiredViewAsType(source, R.id.tv_pic, "field 'tvPic'", TextView.class);
        view2131296872 = Utils.findRequiredView(source, R.id.rl_clear_cache_v, "method 'onViewClicked'");
        // ButterKnife's debouncing listener ignores further taps until the main thread has handled
        // the first, so a fast double tap does not run onViewClicked twice.
        view2131296872.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131296871 = Utils.findRequiredView(source, R.id.rl_clear_cache_p, "method 'onViewClicked'");
        view2131296871.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ClearCacheActivity target = this.target;
        // A second unbind finds target already null and fails here instead of detaching the
        // listeners again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVideo = null;
        target.tvPic = null;

        view2131296872.setOnClickListener(null);
        view2131296872 = null;
        view2131296871.setOnClickListener(null);
        view2131296871 = null;

        super.unbind();
    }
}
