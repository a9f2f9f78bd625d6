/*
 * Wires BrarelioMyVideoActivity's view fields from a root view, by default the window's decor
 * view, and clears them on unbind. The superclass binding runs first on bind and last on unbind.
 */
package cn.calrivel.app.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.dsbridge.DWebView;

/**
 * Binds the four views of BrarelioMyVideoActivity by id; each lookup throws if the layout lacks that
 * id.
 */
public class BrarelioMyVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only until unbind; null marks the bindings as cleared.
   */
  private BrarelioMyVideoActivity target;

  @UiThread public BrarelioMyVideoActivity_ViewBinding(BrarelioMyVideoActivity target) {
    // Uses the decor view, so the activity's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrarelioMyVideoActivity_ViewBinding(BrarelioMyVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.dwebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'dwebView'", DWebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.muxer_pb, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressBarNum = Utils.findRequiredViewAsType(source, R.id.muxer_pb_num, "field 'mProgressBarNum'", TextView.class);
    target.mPBLayout = Utils.findRequiredViewAsType(source, R.id.muxer_pb_layout, "field 'mPBLayout'", RelativeLayout.class);
  }

  @Override public void unbind() {
    BrarelioMyVideoActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dwebView = null;
    target.mProgressBar = null;
    target.mProgressBarNum = null;
    target.mPBLayout = null;

    // This class's fields are cleared before the superclass clears its own.
    super.unbind();
  }
}
