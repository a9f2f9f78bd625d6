/*
 * Binds the publish-short-video screen's views from a root view into the activity's fields with
 * ButterKnife helpers, and sends clicks on five of them to one onViewClicked handler. The
 * constructor does every lookup, and an id that is missing or has the wrong view type throws
 * there. unbind undoes this once: it nulls the fields, detaches the listeners, then hands off to
 * the base binding. Both must run on the UI thread.
 */
package cn.calrivel.app.ui.activity.video;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;

public class PublishShortVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PublishShortVideoActivity target;

  /**
   * Click targets are kept here as well because unbind nulls the activity's fields before it
   * detaches listeners.
   */
  private View publishClickView;
  private View tomallClickView;
  private View selectVideoClickView;
  private View previewClickView;
  private View protocolClickView;

  @UiThread
  public PublishShortVideoActivity_ViewBinding(PublishShortVideoActivity target) {
    // The window's decor view is the root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishShortVideoActivity_ViewBinding(final PublishShortVideoActivity target, View source) {
    // The base binding fills its own fields before this class binds the screen-specific ones.
    super(target, source);

    this.target = target;

    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etSummary = Utils.findRequiredViewAsType(source, R.id.et_summary, "field 'etSummary'", EditText.class);
    View view;
    // The quoted description is used only in the exception message when the lookup fails.
    view = Utils.findRequiredView(source, R.id.bt_publish, "field 'btPublish' and method 'onViewClicked'");
    target.btPublish = Utils.castView(view, R.id.bt_publish, "field 'btPublish'", Button.class);
    publishClickView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap on publish is
    // handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All five views share this handler, so it has to tell them apart by the clicked view.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tomall, "field 'tomall' and method 'onViewClicked'");
    target.tomall = Utils.castView(view, R.id.tomall, "field 'tomall'", TextView.class);
    tomallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_video, "field 'select_video' and method 'onViewClicked'");
    target.select_video = Utils.castView(view, R.id.select_video, "field 'select_video'", LinearLayout.class);
    selectVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.preview, "field 'preview' and method 'onViewClicked'");
    target.preview = Utils.castView(view, R.id.preview, "field 'preview'", LinearLayout.class);
    previewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These three views get a field only and no click listener.
    target.publishimgiv = Utils.findRequiredViewAsType(source, R.id.publish_imgiv, "field 'publishimgiv'", ImageView.class);
    target.self = Utils.findRequiredViewAsType(source, R.id.self, "field 'self'", RadioButton.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.protocol, "field 'protocol' and method 'onViewClicked'");
    target.protocol = Utils.castView(view, R.id.protocol, "field 'protocol'", TextView.class);
    protocolClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PublishShortVideoActivity target = this.target;
    // A second unbind fails because target is cleared just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.etSummary = null;
    target.btPublish = null;
    target.tomall = null;
    target.select_video = null;
    target.preview = null;
    target.publishimgiv = null;
    target.self = null;
    target.agree = null;
    target.protocol = null;

    // Removing the listeners drops the anonymous listeners' hold on the activity, so a view that
    // outlives the screen does not keep it alive.
    publishClickView.setOnClickListener(null);
    publishClickView = null;
    tomallClickView.setOnClickListener(null);
    tomallClickView = null;
    selectVideoClickView.setOnClickListener(null);
    selectVideoClickView = null;
    previewClickView.setOnClickListener(null);
    previewClickView = null;
    protocolClickView.setOnClickListener(null);
    protocolClickView = null;

    // The base unbind runs last, after this class has released everything it bound.
    super.unbind();
  }
}
