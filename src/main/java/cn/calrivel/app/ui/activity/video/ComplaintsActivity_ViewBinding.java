/*
 * Binds ComplaintsActivity's list, radio group and text field to views by id and sends
 * publish-button clicks to onViewClicked; unbind reverses this and may run only once.
 */
package cn.calrivel.app.ui.activity.video;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;

public class ComplaintsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ComplaintsActivity target;

  /**
   * Kept only so unbind can detach its listener, since the activity has no field for this button.
   */
  private View btPublishView;

  @UiThread
  public ComplaintsActivity_ViewBinding(ComplaintsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplaintsActivity_ViewBinding(final ComplaintsActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is missing or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_publish, "method 'onViewClicked'");
    btPublishView = view;
    // Quick repeated clicks are debounced, and the clicked view is not passed on because
    // onViewClicked takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
      }

  @Override
  public void unbind() {
    ComplaintsActivity target = this.target;
    // A second unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

        target.recyclerView = null;
        target.radioGroup = null;
        target.etContent = null;

          // Detaching the listener drops its reference to the activity.
          btPublishView.setOnClickListener(null);
          btPublishView = null;

      super.unbind();
  }
}
