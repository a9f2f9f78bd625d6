/*
 * Binds ChannelClassificationActivity's two category grids to their views by id and clears them on
 * unbind, which may run only once.
 */
package cn.calrivel.app.ui.activity.video;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;

public class ChannelClassificationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChannelClassificationActivity target;

  @UiThread
  public ChannelClassificationActivity_ViewBinding(ChannelClassificationActivity target) {
    // Looks up the views under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelClassificationActivity_ViewBinding(ChannelClassificationActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.rvMyType = Utils.findRequiredViewAsType(source, R.id.rv_my_type, "field 'rvMyType'", RecyclerView.class);
    target.rvAllType = Utils.findRequiredViewAsType(source, R.id.rv_all_type, "field 'rvAllType'", RecyclerView.class);
    }

  @Override
  public void unbind() {
    ChannelClassificationActivity target = this.target;
    // A second call fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

        target.rvMyType = null;
        target.rvAllType = null;

      super.unbind();
  }
}
