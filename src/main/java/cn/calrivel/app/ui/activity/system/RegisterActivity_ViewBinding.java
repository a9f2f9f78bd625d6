/*
 * Connects the registration layout to its activity. Five views are stored in fields, and four
 * views (code link, register button, agreement and privacy links) get click listeners that call
 * the same onViewClicked with the clicked view, which switches on its id. Each clickable view is
 * also kept in this binding so that unbind can detach its listener after the activity's fields are
 * cleared. The agreement and privacy links are kept only here, because the activity has no fields
 * for them.
 */
package cn.calrivel.app.ui.activity.system;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;
import cn.calrivel.app.widget.ClearEditText;

public class RegisterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RegisterActivity target;

  /**
   * The four clickable views are held so unbind can remove their listeners, including views the
   * activity never stores.
   */
  private View view2131297083;

  private View view2131296373;

  private View view2131297052;

  private View view2131297108;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", ClearEditText.class);
    target.etAuth = Utils.findRequiredViewAsType(source, R.id.et_auth, "field 'etAuth'", EditText.class);
    // One lookup serves both the field and the click handler, and the description names both for
    // the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'tvGetAuthCode' and method 'onViewClicked'");
    target.tvGetAuthCode = Utils.castView(view, R.id.tv_get_auth_code, "field 'tvGetAuthCode'", TextView.class);
    view2131297083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onViewClicked'");
    target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
    view2131296373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only view with no field in the activity, so only this binding holds it.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    view2131297052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onViewClicked'");
    view2131297108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Target fields are nulled first, then listeners are removed from the saved views, and then the
   * base class unbinds; a second call throws.
   */
  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.etAuth = null;
    target.tvGetAuthCode = null;
    target.etPassword = null;
    target.btRegister = null;

    // Removing the listeners stops late clicks from calling onViewClicked on the released
    // activity.
    view2131297083.setOnClickListener(null);
    view2131297083 = null;
    view2131296373.setOnClickListener(null);
    view2131296373 = null;
    view2131297052.setOnClickListener(null);
    view2131297052 = null;
    view2131297108.setOnClickListener(null);
    view2131297108 = null;

    super.unbind();
  }
}
