/*
 * Binds LaunchActivity's image, countdown label and video views from the layout and routes clicks
 * on the countdown label to onViewClicked. The constructor fills the activity's fields after the
 * base binding. unbind clears those fields and the click listener, and it may run only once.
 */
package cn.calrivel.app.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class LaunchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LaunchActivity target;

  private View viewOperationCountDown;

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target) {
    // When no root view is given, the views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    super(target, source);

    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    View view;
    target.operationCountDown = Utils.castView(view = Utils.findRequiredView(source, R.id.operation_count_down, "field 'operationCountDown' and method 'onViewClicked'"), R.id.operation_count_down, "field 'operationCountDown'", TextView.class);
    // The debouncing listener ignores further clicks until the first one has been handled, so a
    // quick double tap reaches onViewClicked once.
    viewOperationCountDown = view; view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", VideoView.class);
  }

  @Override
  public void unbind() {
    LaunchActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.operationCountDown = null;
    target.video = null;

    viewOperationCountDown.setOnClickListener(null);
    viewOperationCountDown = null;

    super.unbind();
  }
}
