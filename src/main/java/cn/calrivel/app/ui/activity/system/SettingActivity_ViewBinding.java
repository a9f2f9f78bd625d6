/*
 * Wires the settings screen. It binds the logout button to the login_out field and attaches a
 * debounced click listener to each of eight views, and every listener calls
 * SettingActivity.onViewClicked with the clicked view. Each of those views is kept in its own
 * field so unbind can detach its listener. Every view looked up here must exist in source when the
 * constructor runs, or the lookup throws.
 */
package cn.calrivel.app.ui.activity.system;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;

public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingActivity target;

  /**
   * The view2131427... fields hold the clicked views only so unbind can remove their listeners.
   * Seven of the eight views have no field on the target.
   */
  private View view2131427622;
  private View view2131427616;
  private View view2131427617;
  private View view2131427618;
  private View view2131427619;
  private View view2131427615;
  private View view2131427620;
  private View view2131427621;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Without an explicit root, lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The button is fetched once and used both for the login_out field and for the click listener,
    // which is why the description names both.
    view = Utils.findRequiredView(source, R.id.bt_login_out, "field 'login_out' and method 'onViewClicked'");
    target.login_out = Utils.castView(view, R.id.bt_login_out, "field 'login_out'", Button.class);
    view2131427622 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views have no target field. onViewClicked receives only the view itself, so
    // it can tell these rows apart only through that view, for example by its id.
    view = Utils.findRequiredView(source, R.id.rl_account_security, "method 'onViewClicked'");
    view2131427616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onViewClicked'");
    view2131427617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'onViewClicked'");
    view2131427618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_score, "method 'onViewClicked'");
    view2131427619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_information, "method 'onViewClicked'");
    view2131427615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_Privacy, "method 'onViewClicked'");
    view2131427620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_Terms, "method 'onViewClicked'");
    view2131427621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_out = null;

    // Each listener is removed before its reference is dropped, so a click on a view that outlives
    // the binding no longer reaches the activity.
    view2131427622.setOnClickListener(null);
    view2131427622 = null;
    view2131427616.setOnClickListener(null);
    view2131427616 = null;
    view2131427617.setOnClickListener(null);
    view2131427617 = null;
    view2131427618.setOnClickListener(null);
    view2131427618 = null;
    view2131427619.setOnClickListener(null);
    view2131427619 = null;
    view2131427615.setOnClickListener(null);
    view2131427615 = null;
    view2131427620.setOnClickListener(null);
    view2131427620 = null;
    view2131427621.setOnClickListener(null);
    view2131427621 = null;

    // The base binding is released last, after this level's field and listeners.
    super.unbind();
  }
}
