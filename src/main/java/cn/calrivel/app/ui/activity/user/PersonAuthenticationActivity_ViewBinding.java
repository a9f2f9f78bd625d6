/*
 * Binds PersonAuthenticationActivity's image1 and image2 fields to required views inside the
 * source view. It also wires the tv_idcard1, tv_idcard2 and submit clicks to the single
 * onViewClicked(View) method. unbind clears the image fields, detaches all three listeners and
 * throws if it is called twice.
 */
package cn.calrivel.app.ui.activity.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;

public class PersonAuthenticationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PersonAuthenticationActivity target;

  /**
   * These three fields keep the clickable views, so unbind can remove their listeners after target
   * is gone.
   */
  private View view2131297084;

  private View view2131297085;

  private View view2131296986;

  @UiThread
  public PersonAuthenticationActivity_ViewBinding(PersonAuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonAuthenticationActivity_ViewBinding(final PersonAuthenticationActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
    // Each clickable view only triggers the method, so it is found as a plain View with no cast
    // and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_idcard1, "method 'onViewClicked'");
    view2131297084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that onViewClicked can switch on its id and tell the
        // three buttons apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_idcard2, "method 'onViewClicked'");
    view2131297085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    view2131296986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonAuthenticationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image1 = null;
    target.image2 = null;

    // Removing each listener drops the button's reference to the activity before the stored view
    // is cleared.
    view2131297084.setOnClickListener(null);
    view2131297084 = null;
    view2131297085.setOnClickListener(null);
    view2131297085 = null;
    view2131296986.setOnClickListener(null);
    view2131296986 = null;

    super.unbind();
  }
}
