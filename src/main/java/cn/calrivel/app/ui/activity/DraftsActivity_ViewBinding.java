/*
 * Binds DraftsActivity's recyclerView after super binds the shared title bar views, searching the
 * decor view when no source is given. unbind nulls this level's target so a repeated call throws,
 * clears recyclerView, and then lets super.unbind clear the base fields.
 */
package cn.calrivel.app.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class DraftsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DraftsActivity target;

  @UiThread
  public DraftsActivity_ViewBinding(DraftsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DraftsActivity_ViewBinding(DraftsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DraftsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
