/*
 * Binds VideoCacheActivity's recyclerView field to the R.id.recyclerView view and clears it again.
 * The base binding runs first, then the field is looked up in the given root view, which defaults
 * to the window's decor view.
 */
package cn.calrivel.app.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class VideoCacheActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VideoCacheActivity target;

  @UiThread
  public VideoCacheActivity_ViewBinding(VideoCacheActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCacheActivity_ViewBinding(VideoCacheActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no RecyclerView under this id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoCacheActivity target = this.target;
    // A second unbind fails because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
