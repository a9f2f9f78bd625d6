/*
 * Generated ButterKnife binder that puts the nickname ClearEditText into
 * ModifyNickNameActivity.etName. unbind nulls it and can run only once.
 */
package cn.calrivel.app.ui.activity.user;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;
import cn.calrivel.app.widget.ClearEditText;

public class ModifyNickNameActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyNickNameActivity target;

  @UiThread
  public ModifyNickNameActivity_ViewBinding(ModifyNickNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyNickNameActivity_ViewBinding(ModifyNickNameActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails at bind time if et_name is missing or is not a ClearEditText.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
  }

  @Override
  public void unbind() {
    ModifyNickNameActivity target = this.target;
    // Throws on a second unbind, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;

    super.unbind();
  }
}
