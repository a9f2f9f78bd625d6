/*
 * Binds SquareFragment's tab layout and view pager by id. It attaches two listeners to the publish
 * icon: a debounced click listener that calls onViewClicked, and a long-click listener that
 * returns onLongClick's result. unbind nulls the fields, detaches both listeners and throws if
 * called a second time.
 */
package cn.calrivel.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class SquareFragment_ViewBinding implements Unbinder {
  private SquareFragment target;

  /**
   * Keeps the publish icon so both of its listeners can be removed in unbind.
   */
  private View view2131296632;

  @UiThread
  public SquareFragment_ViewBinding(final SquareFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // One view carries both listeners, so the description names both methods in case the lookup
    // fails.
    view = Utils.findRequiredView(source, R.id.iv_publish, "method 'onViewClicked' and method 'onLongClick'");
    view2131296632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The fragment's return value is passed straight back to the view, which decides whether
        // the long press was consumed.
        return target.onLongClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    // Both the click and long-click listeners are cleared before the reference is dropped, so the
    // view no longer refers to the fragment.
    view2131296632.setOnClickListener(null);
    view2131296632.setOnLongClickListener(null);
    view2131296632 = null;
  }
}
