/*
 * ButterKnife binding for ChangePhoneActivity. The constructor looks up tvPhone and etAuth as
 * EditText views and the code button as a TextView, and sends debounced clicks on the code and
 * next-step buttons to onViewClicked. It keeps both clickable views so unbind can remove their
 * listeners.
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

/**
 * Binds the phone and code inputs; the code button also carries the click listener for sending the
 * SMS code.
 */
public class ChangePhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangePhoneActivity target;

  private View tvGetAuthCodeView;
  private View btNextStepView;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    // Searches the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if R.id.tv_phone is missing or is not an EditText, since the activity reads typed
    // text from it.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
    target.etAuth = Utils.findRequiredViewAsType(source, R.id.et_auth, "field 'etAuth'", EditText.class);
    // The code button is both a bound field and the click target that calls onViewClicked.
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
    ChangePhoneActivity target = this.target;
    // A second unbind throws because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The timer callbacks in the activity check for this null before updating tvGetAuthCode.
    target.tvPhone = null;
    target.etAuth = null;
    target.tvGetAuthCode = null;

    tvGetAuthCodeView.setOnClickListener(null);
    tvGetAuthCodeView = null;
    btNextStepView.setOnClickListener(null);
    btNextStepView = null;

    super.unbind();
  }
}
