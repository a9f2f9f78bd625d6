/*
 * ButterKnife binding that connects AccountSecurityActivity to its layout. The constructor stores
 * the phone label in tvPhone and attaches a debouncing click listener to each of the five rows,
 * and every listener forwards to onViewClicked. Each row is kept in a field so unbind can detach
 * its listener later. unbind clears the field, the listeners and the target, then calls the base
 * unbind.
 */
package cn.calrivel.app.ui.activity.system;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;

public class AccountSecurityActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AccountSecurityActivity target;

  private View rlBindPhoneView;
  private View rlBindEmailView;
  private View rlBindQqView;
  private View rlBindWeiboView;
  private View rlModifyPasswordView;

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and names
    // the field in the message.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_bind_phone, "method 'onViewClicked'");
    rlBindPhoneView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, then passes the clicked view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bind_email, "method 'onViewClicked'");
    rlBindEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bind_qq, "method 'onViewClicked'");
    rlBindQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bind_weibo, "method 'onViewClicked'");
    rlBindWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_password, "method 'onViewClicked'");
    rlModifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountSecurityActivity target = this.target;
    // target is set to null before anything is cleared, so a second unbind throws here instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    rlBindPhoneView.setOnClickListener(null);
    rlBindPhoneView = null;
    rlBindEmailView.setOnClickListener(null);
    rlBindEmailView = null;
    rlBindQqView.setOnClickListener(null);
    rlBindQqView = null;
    rlBindWeiboView.setOnClickListener(null);
    rlBindWeiboView = null;
    rlModifyPasswordView.setOnClickListener(null);
    rlModifyPasswordView = null;

    super.unbind();
  }
}
