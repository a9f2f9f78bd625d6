/*
 * Binds ChoiceClassificationActivity's recyclerView after super has bound the shared title bar
 * views, searching the decor view when no source is given. unbind nulls this level's target first,
 * so a second call throws. It then clears recyclerView and calls super.unbind for the base fields.
 */
package cn.calrivel.app.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class ChoiceClassificationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChoiceClassificationActivity target;

  @UiThread
  public ChoiceClassificationActivity_ViewBinding(ChoiceClassificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceClassificationActivity_ViewBinding(ChoiceClassificationActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChoiceClassificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
