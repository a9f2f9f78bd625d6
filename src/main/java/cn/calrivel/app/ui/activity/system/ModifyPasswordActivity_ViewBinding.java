/*
 * Wires the password-change layout into its activity. The three text fields are looked up by id,
 * and the action button is both stored as a field and given a click listener that calls
 * onViewClicked. The button view is also kept in this binding so that unbind can remove its
 * listener after clearing the target's fields. The base binding unbinds last.
 */
package cn.calrivel.app.ui.activity.system;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;

public class ModifyPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyPasswordActivity target;

  /**
   * Keeps the clickable view itself, because the target's button field is nulled in unbind before
   * the listener is removed.
   */
  private View view2131296368;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etMakePassword = Utils.findRequiredViewAsType(source, R.id.et_make_password, "field 'etMakePassword'", EditText.class);
    // findRequiredView throws if the id is absent from the layout, and castView then checks that
    // the view is a Button.
    view = Utils.findRequiredView(source, R.id.bt_action, "field 'bt_action' and method 'onViewClicked'");
    target.bt_action = Utils.castView(view, R.id.bt_action, "field 'bt_action'", Button.class);
    view2131296368 = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, which limits duplicate
    // password requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any repeat call hits the exception above.
    this.target = null;

    target.etOldPassword = null;
    target.etNewPassword = null;
    target.etMakePassword = null;
    target.bt_action = null;

    view2131296368.setOnClickListener(null);
    view2131296368 = null;

    super.unbind();
  }
}
