/*
 * Binds PublishActivity's content field and media list from the layout, and clears both on unbind
 * before the base class unbinds.
 */
package cn.calrivel.app.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class PublishActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PublishActivity target;

    @UiThread
    public PublishActivity_ViewBinding(PublishActivity target) {
        // Searches from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishActivity_ViewBinding(PublishActivity target, View source) {
        super(target, source);

        this.target = target;

        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PublishActivity target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etContent = null;
        target.recyclerView = null;

        super.unbind();
    }
}
