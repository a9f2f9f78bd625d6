/*
 * Binds the RecyclerView and SwipeRefreshLayout of CollectionArticleFragment from the fragment's
 * view and nulls both fields in unbind. There is no base binding, so the class implements Unbinder
 * itself.
 */
package cn.calrivel.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class CollectionArticleFragment_ViewBinding implements Unbinder {
  private CollectionArticleFragment target;

  @UiThread
  public CollectionArticleFragment_ViewBinding(CollectionArticleFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view found has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionArticleFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
