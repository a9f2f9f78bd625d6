/*
 * Generated ButterKnife binder for CompanyAuthenticationActivity. It finds the four form views by
 * id, puts them into the activity's fields, and wires the picture row to onViewClicked. unbind
 * clears all of it once.
 */
package cn.calrivel.app.ui.activity.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;

public class CompanyAuthenticationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private CompanyAuthenticationActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View rlCompanyPicView;

  @UiThread
  public CompanyAuthenticationActivity_ViewBinding(CompanyAuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyAuthenticationActivity_ViewBinding(final CompanyAuthenticationActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has the wrong type. The
    // quoted text names the field in that error.
    target.etCompanyName = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'etCompanyName'", EditText.class);
    target.etCompanyAddress = Utils.findRequiredViewAsType(source, R.id.et_company_address, "field 'etCompanyAddress'", EditText.class);
    target.etCompanyNumber = Utils.findRequiredViewAsType(source, R.id.et_company_number, "field 'etCompanyNumber'", EditText.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    View view;
    // DebouncingOnClickListener drops rapid repeat taps, so the picker is not opened twice.
    view = Utils.findRequiredView(source, R.id.rl_company_pic, "method 'onViewClicked'");
    rlCompanyPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CompanyAuthenticationActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCompanyName = null;
    target.etCompanyAddress = null;
    target.etCompanyNumber = null;
    target.ivImage = null;

    // Removes the listener so the view no longer holds a reference back to the activity.
    rlCompanyPicView.setOnClickListener(null);
    rlCompanyPicView = null;

    super.unbind();
  }
}
