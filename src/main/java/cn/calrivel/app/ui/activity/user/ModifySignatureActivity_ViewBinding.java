/*
 * Generated ButterKnife binder for ModifySignatureActivity. It assigns the signature EditText and
 * the counter TextView from the given root view, or from the window's decor view when none is
 * passed. unbind clears both fields.
 */
package cn.calrivel.app.ui.activity.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;

public class ModifySignatureActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ModifySignatureActivity target;

  @UiThread
  public ModifySignatureActivity_ViewBinding(ModifySignatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifySignatureActivity_ViewBinding(ModifySignatureActivity target, View source) {
    super(target, source);

    this.target = target;

    // Both lookups throw at bind time if an id is missing or has the wrong view type.
    target.etSignature = Utils.findRequiredViewAsType(source, R.id.et_signature, "field 'etSignature'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ModifySignatureActivity target = this.target;
    // Guards against a second unbind; target becomes null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSignature = null;
    target.tvCount = null;

    super.unbind();
  }
}
