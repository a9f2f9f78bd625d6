/*
 * Connects a PublishFragment to its inflated view. It looks up three buttons and a text view by
 * resource id and stores them in the fragment's fields. Clicks on those three buttons and on one
 * more view all go to the fragment's single onViewClicked handler, which gets the clicked view so
 * it can tell them apart. The clicked views are also kept here so unbind can detach their
 * listeners; unbind clears everything and may run only once.
 */
package cn.calrivel.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class PublishFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private PublishFragment target;

  /**
   * Each view field keeps one clicked view, so unbind can remove its listener after the fragment's
   * own fields are cleared.
   */
  private View view2131296959;

  private View view2131296777;

  private View view2131296939;

  private View view2131296376;

  @UiThread
  public PublishFragment_ViewBinding(final PublishFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found in source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.special, "field 'special' and method 'onViewClicked'");
    target.special = Utils.castView(view, R.id.special, "field 'special'", Button.class);
    view2131296959 = view;
    // The debouncing listener ignores rapid repeat clicks before passing the click on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish, "field 'publish' and method 'onViewClicked'");
    target.publish = Utils.castView(view, R.id.publish, "field 'publish'", Button.class);
    view2131296777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.short_video, "field 'shortvideo' and method 'onViewClicked'");
    target.shortvideo = Utils.castView(view, R.id.short_video, "field 'shortvideo'", Button.class);
    view2131296939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This text view is bound as a field only; with no listener it needs no view field, and unbind
    // just nulls it.
    target.grab_redpacket = Utils.findRequiredViewAsType(source, R.id.grab_redpacket, "field 'grab_redpacket'", TextView.class);
    // This view gets a click listener but no fragment field, so only the view field here refers to
    // it.
    view = Utils.findRequiredView(source, R.id.btn_2dto3d, "method 'onViewClicked'");
    view2131296376 = view;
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
    PublishFragment target = this.target;
    // A second unbind call fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.special = null;
    target.publish = null;
    target.shortvideo = null;
    target.grab_redpacket = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which refer to
    // the fragment.
    view2131296959.setOnClickListener(null);
    view2131296959 = null;
    view2131296777.setOnClickListener(null);
    view2131296777 = null;
    view2131296939.setOnClickListener(null);
    view2131296939 = null;
    view2131296376.setOnClickListener(null);
    view2131296376 = null;
  }
}
