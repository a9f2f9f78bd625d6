/*
 * Binds CollectionRecordActivity's tab layout and view pager after super binds the shared title
 * bar views. Both views are required, so a missing or wrongly typed one fails during construction.
 * unbind clears both fields before super.unbind clears the base ones, and a second unbind throws
 * because this level's target is already null.
 */
package cn.calrivel.app.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class CollectionRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CollectionRecordActivity target;

  @UiThread
  public CollectionRecordActivity_ViewBinding(CollectionRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionRecordActivity_ViewBinding(CollectionRecordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CollectionRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    super.unbind();
  }
}
