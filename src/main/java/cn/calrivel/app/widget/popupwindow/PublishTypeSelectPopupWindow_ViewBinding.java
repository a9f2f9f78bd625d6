/*
 * Connects the three clickable views of a PublishTypeSelectPopupWindow to its onViewClicked
 * method. Each view is found in the source view, given a debouncing click listener that forwards
 * to the target, and kept in a field. unbind can then remove those listeners. After unbind, the
 * views no longer reach the window, and a second unbind throws.
 */
package cn.calrivel.app.widget.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class PublishTypeSelectPopupWindow_ViewBinding implements Unbinder {
  private PublishTypeSelectPopupWindow target;

  /**
   * The three view fields keep references so unbind can clear their listeners.
   */
  private View view2131297111;

  private View view2131297112;

  private View view2131297057;

  @UiThread
  public PublishTypeSelectPopupWindow_ViewBinding(final PublishTypeSelectPopupWindow target,
      View source) {
    this.target = target;

    View view;
    // Throws when the view is missing, so all three stored views are non-null after construction.
    view = Utils.findRequiredView(source, R.id.tv_publish_picture, "method 'onViewClicked'");
    view2131297111 = view;
    // The debouncing listener suppresses rapid repeated clicks before calling doClick, which
    // forwards the clicked view so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish_video, "method 'onViewClicked'");
    view2131297112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view2131297057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The null check makes a second call throw before any view field, already null by then, is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops the views' references to the anonymous listeners, which hold
    // the target.
    view2131297111.setOnClickListener(null);
    view2131297111 = null;
    view2131297112.setOnClickListener(null);
    view2131297112 = null;
    view2131297057.setOnClickListener(null);
    view2131297057 = null;
  }
}
