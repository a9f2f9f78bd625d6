/*
 * ButterKnife binding for AboutActivity: the constructor finds the version TextView in the source
 * view (the window's decor view by default) and stores it in the activity's field. unbind clears
 * that field and the target, then runs the base unbind.
 */
package cn.calrivel.app.ui.activity.system;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;

public class AboutActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    super(target, source);

    this.target = target;

    target.aboutus_appversionname = Utils.findRequiredViewAsType(source, R.id.aboutus_appversionname, "field 'aboutus_appversionname'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aboutus_appversionname = null;

    super.unbind();
  }
}
