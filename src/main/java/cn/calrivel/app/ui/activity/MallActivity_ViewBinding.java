/*
 * Binds MallActivity's browser field to the R.id.view view and clears it again on unbind, with its
 * base class binding first and unbinding last.
 */
package cn.calrivel.app.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.calrivel.app.R;

import com.youzan.androidsdkx5.YouzanBrowser;

public class MallActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MallActivity target;

    @UiThread
    public MallActivity_ViewBinding(MallActivity target) {
        // Uses the window's decor view as the root to search for the view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MallActivity_ViewBinding(MallActivity target, View source) {
        super(target, source);

        this.target = target;

        target.youzanBrowser = Utils.findRequiredViewAsType(source, R.id.view, "field 'youzanBrowser'", YouzanBrowser.class);
    }

    @Override
    public void unbind() {
        MallActivity target = this.target;
        // unbind may run only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.youzanBrowser = null;

        super.unbind();
    }
}
