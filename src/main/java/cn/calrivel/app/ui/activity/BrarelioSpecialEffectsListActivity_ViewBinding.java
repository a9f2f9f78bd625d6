/*
 * Binds the list view of BrarelioSpecialEffectsListActivity after the base binding has run, and
 * clears it again in unbind before the base class unbinds.
 */
package cn.calrivel.app.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class BrarelioSpecialEffectsListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BrarelioSpecialEffectsListActivity target;

  @UiThread
  public BrarelioSpecialEffectsListActivity_ViewBinding(BrarelioSpecialEffectsListActivity target) {
    // With no explicit root, all lookups start at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrarelioSpecialEffectsListActivity_ViewBinding(BrarelioSpecialEffectsListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if R.id.list_iew is missing from source or is not a ListView, and the message names
    // the field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_iew, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    BrarelioSpecialEffectsListActivity target = this.target;
    // unbind may run only once; a second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    super.unbind();
  }
}
