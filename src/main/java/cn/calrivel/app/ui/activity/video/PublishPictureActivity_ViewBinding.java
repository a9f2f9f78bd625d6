/*
 * Binds PublishPictureActivity's recyclerView field to the view with id recyclerView after the
 * base binding's work, and clears it again on unbind.
 */
package cn.calrivel.app.ui.activity.video;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;

public class PublishPictureActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PublishPictureActivity target;

  @UiThread
  public PublishPictureActivity_ViewBinding(PublishPictureActivity target) {
    // The one-argument form looks up views under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishPictureActivity_ViewBinding(PublishPictureActivity target, View source) {
    super(target, source);

    this.target = target;

    // The description string names the field in the error raised when the view is absent or of
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PublishPictureActivity target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
