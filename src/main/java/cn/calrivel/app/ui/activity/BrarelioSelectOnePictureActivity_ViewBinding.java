/*
 * Binds BrarelioSelectOnePictureActivity's grid and refresh layout by id from a root view, by
 * default the window's decor view, and nulls them on unbind. Each lookup throws if the layout
 * lacks its id.
 */
package cn.calrivel.app.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class BrarelioSelectOnePictureActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set at bind and nulled at unbind, so null means the bindings are already cleared.
   */
  private BrarelioSelectOnePictureActivity target;

  @UiThread public BrarelioSelectOnePictureActivity_ViewBinding(BrarelioSelectOnePictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrarelioSelectOnePictureActivity_ViewBinding(BrarelioSelectOnePictureActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override public void unbind() {
    BrarelioSelectOnePictureActivity target = this.target;
    // A repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;

    // The superclass binding is cleared after this class's own fields.
    super.unbind();
  }
}
