/*
 * Wires the activity's view fields and click handlers by looking up each view by id under a source
 * view, and undoes that wiring in unbind. Seven views pass their clicks to onViewClicked through
 * debouncing listeners, and the binding keeps its own reference to each so it can detach them
 * later; five more views are only assigned to fields. select_video gets a listener but no field.
 * unbind may run only once: it nulls the target's fields, removes every listener and then lets the
 * base binding release its part.
 */
package cn.calrivel.app.ui.activity.video;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;

/**
 * Binds the views and click handlers for Brarelio2dto3dActivity, and releases them in unbind.
 */
public class Brarelio2dto3dActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null in unbind, which uses that null to detect a second call.
   */
  private Brarelio2dto3dActivity target;

  private View btUploadView;
  private View getmoreNumView;
  private View publishImgivView;
  private View agreeView;
  private View protocolView;
  private View previewView;
  private View selectVideoView;

  @UiThread
  public Brarelio2dto3dActivity_ViewBinding(Brarelio2dto3dActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Brarelio2dto3dActivity_ViewBinding(final Brarelio2dto3dActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent, so a layout missing any
    // of these views fails at bind time instead of at first use.
    view = Utils.findRequiredView(source, R.id.bt_upload, "field 'btUpload' and method 'onViewClicked'");
    target.btUpload = Utils.castView(view, R.id.bt_upload, "field 'btUpload'", Button.class);
    btUploadView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it enables itself again on a
    // later main-thread pass, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.getmore_num, "field 'get2to3_num' and method 'onViewClicked'");
    target.get2to3_num = Utils.castView(view, R.id.getmore_num, "field 'get2to3_num'", TextView.class);
    getmoreNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_imgiv, "field 'publishimgiv' and method 'onViewClicked'");
    target.publishimgiv = Utils.castView(view, R.id.publish_imgiv, "field 'publishimgiv'", ImageView.class);
    publishImgivView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree, "field 'agree' and method 'onViewClicked'");
    target.agree = Utils.castView(view, R.id.agree, "field 'agree'", RadioButton.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener; onActivityResult and clearData switch its visibility.
    target.selectvideo = Utils.findRequiredViewAsType(source, R.id.tv_selectvideo, "field 'selectvideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.protocol, "field 'protocol' and method 'onViewClicked'");
    target.protocol = Utils.castView(view, R.id.protocol, "field 'protocol'", TextView.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.preview, "field 'preview' and method 'onViewClicked'");
    target.preview = Utils.castView(view, R.id.preview, "field 'preview'", LinearLayout.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.muxer_pb, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressBarNum = Utils.findRequiredViewAsType(source, R.id.muxer_pb_num, "field 'mProgressBarNum'", TextView.class);
    target.mPBLayout = Utils.findRequiredViewAsType(source, R.id.muxer_pb_layout, "field 'mPBLayout'", RelativeLayout.class);
    target.freetimes = Utils.findRequiredViewAsType(source, R.id.free_times, "field 'freetimes'", TextView.class);
    // Only the click is bound, and no field receives this view.
    view = Utils.findRequiredView(source, R.id.select_video, "method 'onViewClicked'");
    selectVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Brarelio2dto3dActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btUpload = null;
    target.get2to3_num = null;
    target.publishimgiv = null;
    target.agree = null;
    target.selectvideo = null;
    target.protocol = null;
    target.preview = null;
    target.mProgressBar = null;
    target.mProgressBarNum = null;
    target.mPBLayout = null;
    target.freetimes = null;

    // The listeners are removed because they are anonymous classes that hold the activity, so the
    // views stop keeping it alive.
    btUploadView.setOnClickListener(null);
    btUploadView = null;
    getmoreNumView.setOnClickListener(null);
    getmoreNumView = null;
    publishImgivView.setOnClickListener(null);
    publishImgivView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    selectVideoView.setOnClickListener(null);
    selectVideoView = null;

    // The base binding is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
