/*
 * Binds BaseActivity's shared title bar, right-hand title, toolbar and status bar views when
 * constructed, and clears them on unbind. Subclass bindings call the two-argument constructor
 * through super and call this unbind last, so each level nulls only its own fields. With no source
 * view it searches the window's decor view, and a missing or wrongly typed view makes the
 * ButterKnife lookup throw during construction.
 */
package cn.calrivel.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.all_title_id, "field 'title'", AppCompatTextView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.all_title_right, "field 'titleRight'", AppCompatTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.all_main_toolbar, "field 'toolbar'", Toolbar.class);
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind is rejected with an exception, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.titleRight = null;
    target.toolbar = null;
    target.statusBar = null;
  }
}
