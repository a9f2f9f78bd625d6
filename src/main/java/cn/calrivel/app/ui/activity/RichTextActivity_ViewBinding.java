/*
 * Binds RichTextActivity's tvExplore field to the R.id.tv_explore view and clears it again. The
 * base binding runs first, then the field is looked up in the given root view, which defaults to
 * the window's decor view.
 */
package cn.calrivel.app.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class RichTextActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RichTextActivity target;

  @UiThread
  public RichTextActivity_ViewBinding(RichTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RichTextActivity_ViewBinding(RichTextActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no TextView under tv_explore, so a bad layout fails at bind time.
    target.tvExplore = Utils.findRequiredViewAsType(source, R.id.tv_explore, "field 'tvExplore'", TextView.class);
  }

  @Override
  public void unbind() {
    RichTextActivity target = this.target;
    // Unbinding twice fails, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExplore = null;

    super.unbind();
  }
}
