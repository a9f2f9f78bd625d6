/*
 * ButterKnife binding for BindingPhoneActivity: it fills tvPhone, etAuth and tvGetAuthCode from
 * the source view and sends debounced clicks on the code button and the next-step button to
 * onViewClicked. unbind undoes this in order: target, fields, listeners, then the base binding.
 */
package cn.calrivel.app.ui.activity.system;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;

public class BindingPhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BindingPhoneActivity target;

  private View tvGetAuthCodeView;
  private View btNextStepView;

  @UiThread
  public BindingPhoneActivity_ViewBinding(BindingPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingPhoneActivity_ViewBinding(final BindingPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etAuth = Utils.findRequiredViewAsType(source, R.id.et_auth, "field 'etAuth'", EditText.class);
    // One lookup serves both the field and the click listener, and castView then checks that this
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'tvGetAuthCode' and method 'onViewClicked'");
    target.tvGetAuthCode = Utils.castView(view, R.id.tv_get_auth_code, "field 'tvGetAuthCode'", TextView.class);
    tvGetAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next_step, "method 'onViewClicked'");
    btNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindingPhoneActivity target = this.target;
    // Throws on a second call because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.etAuth = null;
    target.tvGetAuthCode = null;

    // The listeners are removed so the views stop holding the activity through the anonymous
    // classes.
    tvGetAuthCodeView.setOnClickListener(null);
    tvGetAuthCodeView = null;
    btNextStepView.setOnClickListener(null);
    btNextStepView = null;

    super.unbind();
  }
}
