/*
 * Binds the activity's views and click handlers. The constructor looks up each required view under
 * source, casts it to its field type and stores it on the activity. Five clickable views get
 * debounced listeners that all forward to onViewClicked, and each of these views is also kept in a
 * field so unbind can detach its listener. unbind clears every field it set, then calls the
 * superclass, and it may run only once.
 */
package cn.calrivel.app.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class BrarelioMuxerVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BrarelioMuxerVideoActivity target;

  /**
   * These fields hold the clickable views only so unbind can remove their listeners.
   */
  private View view2131296925;

  private View view2131296926;

  private View view2131296761;

  private View view2131296937;

  private View view2131296719;

  @UiThread
  public BrarelioMuxerVideoActivity_ViewBinding(BrarelioMuxerVideoActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrarelioMuxerVideoActivity_ViewBinding(final BrarelioMuxerVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string names the field and method for the error raised when the view is
    // missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.select_image, "field 'mSelectImage' and method 'onViewClicked'");
    target.mSelectImage = Utils.castView(view, R.id.select_image, "field 'mSelectImage'", Button.class);
    view2131296925 = view;
    // The debouncing listener suppresses rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mShowImage = Utils.findRequiredViewAsType(source, R.id.show_image, "field 'mShowImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.select_video, "field 'mSelectVideo' and method 'onViewClicked'");
    target.mSelectVideo = Utils.castView(view, R.id.select_video, "field 'mSelectVideo'", Button.class);
    view2131296926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mShowVideo = Utils.findRequiredViewAsType(source, R.id.show_video, "field 'mShowVideo'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.muxer_pb, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressBarNum = Utils.findRequiredViewAsType(source, R.id.muxer_pb_num, "field 'mProgressBarNum'", TextView.class);
    target.mPBLayout = Utils.findRequiredViewAsType(source, R.id.muxer_pb_layout, "field 'mPBLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.play_video, "field 'mPlayBtn' and method 'onViewClicked'");
    target.mPlayBtn = Utils.castView(view, R.id.play_video, "field 'mPlayBtn'", Button.class);
    view2131296761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_video, "field 'mshareBtn' and method 'onViewClicked'");
    target.mshareBtn = Utils.castView(view, R.id.share_video, "field 'mshareBtn'", Button.class);
    view2131296937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mWaitText = Utils.findRequiredViewAsType(source, R.id.muxer_wait, "field 'mWaitText'", TextView.class);
    // The muxer button has no field on the activity; it is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.muxer_video, "method 'onViewClicked'");
    view2131296719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BrarelioMuxerVideoActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectImage = null;
    target.mShowImage = null;
    target.mSelectVideo = null;
    target.mShowVideo = null;
    target.mProgressBar = null;
    target.mProgressBarNum = null;
    target.mPBLayout = null;
    target.mPlayBtn = null;
    target.mshareBtn = null;
    target.mWaitText = null;

    view2131296925.setOnClickListener(null);
    view2131296925 = null;
    view2131296926.setOnClickListener(null);
    view2131296926 = null;
    view2131296761.setOnClickListener(null);
    view2131296761 = null;
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
    view2131296719.setOnClickListener(null);
    view2131296719 = null;

    // The superclass unbinds last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
