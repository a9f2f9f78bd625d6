/*
 * Binds a CommentPopupWindow by finding the reply EditText and its RelativeLayout in the source
 * view and storing them in the window's fields. unbind clears those fields and drops the stored
 * window, so it can run only once per binding.
 */
package cn.calrivel.app.widget.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class CommentPopupWindow_ViewBinding implements Unbinder {
  private CommentPopupWindow target;

  @UiThread
  public CommentPopupWindow_ViewBinding(CommentPopupWindow target, View source) {
    this.target = target;

    // Throws instead of returning null when the view is missing or has the wrong type, so both
    // fields are non-null after construction.
    target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", EditText.class);
    target.rlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'rlReply'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentPopupWindow target = this.target;
    // A second call finds target already null and throws. The target is cleared before its fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReply = null;
    target.rlReply = null;
  }
}
