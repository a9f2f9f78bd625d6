/*
 * ButterKnife binding. On construction it finds the view with id recyclerView in source and
 * assigns it to the target's field, failing if the view is missing or of another type. unbind
 * clears that field and the target reference, and a second unbind throws IllegalStateException.
 */
package cn.calrivel.app.widget.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class ClassifySelectPopupWindow_ViewBinding implements Unbinder {
  private ClassifySelectPopupWindow target;

  @UiThread
  public ClassifySelectPopupWindow_ViewBinding(ClassifySelectPopupWindow target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifySelectPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
