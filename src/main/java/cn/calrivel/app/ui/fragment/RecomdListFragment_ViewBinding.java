/*
 * Extends the base fragment's binding so it also binds the recyclerView field. unbind clears that
 * field, then hands off to the base unbind, and throws if called twice.
 */
package cn.calrivel.app.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class RecomdListFragment_ViewBinding extends BrarelioHomeBaseFragment_ViewBinding {
  private RecomdListFragment target;

  @UiThread
  public RecomdListFragment_ViewBinding(RecomdListFragment target, View source) {
    // The base binding binds the inherited fields first.
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecomdListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
