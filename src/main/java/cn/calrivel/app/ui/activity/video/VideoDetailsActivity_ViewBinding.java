/*
 * Looks up the video-details views by id in the given root view and stores them, cast to their
 * types, in the activity's fields. The views that react to taps get a listener that sends the tap
 * to the activity's single onViewClicked method. Those views are also kept in this object's own
 * fields, so unbind can remove the listeners after the activity's fields are nulled. Construct
 * this object after the layout is set. Call unbind exactly once, when the activity goes away, and
 * no bound view should be used after that.
 */
package cn.calrivel.app.ui.activity.video;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;
import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;
import cn.calrivel.app.widget.HeadIcon;

public class VideoDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the activity until unbind, and null here means the bindings were already cleared, which
   * unbind checks first.
   */
  private VideoDetailsActivity target;

  /**
   * Each of these raw view references exists only so unbind can detach its click listener; the
   * typed field on the activity is nulled before the listeners are removed.
   */
  private View tvFollowView;

  private View ivExpandView;

  private View flLikesView;

  private View flCollectionView;

  private View flShareView;

  private View etReplyView;

  private View playerButtonView;

  private View flDownloadView;

  @UiThread
  public VideoDetailsActivity_ViewBinding(VideoDetailsActivity target) {
    // Searches the whole window through its decor view, so every id below must be somewhere in the
    // activity's inflated hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailsActivity_ViewBinding(final VideoDetailsActivity target, View source) {
    // The base binding runs first, so views bound by the parent class are ready before any of
    // these are assigned.
    super(target, source);

    this.target = target;

    View view;
    // A required lookup fails with an exception that quotes the description string if the id is
    // missing from the layout or the view has another type, so a layout change that drops or
    // retypes a view breaks here at startup.
    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'ivHeadIcon'", HeadIcon.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvFansNumber = Utils.findRequiredViewAsType(source, R.id.tv_fans_number, "field 'tvFansNumber'", TextView.class);
    // The view is found once and then used twice, cast into the activity field and given the click
    // listener, so both refer to the same instance.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    tvFollowView = view;
    // The debouncing listener drops quick repeated taps, so one tap triggers one onViewClicked
    // call even if the user taps several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every tappable view routes to this same method, so the activity has to tell them apart
        // by the id of the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_expand, "field 'ivExpand' and method 'onViewClicked'");
    target.ivExpand = Utils.castView(view, R.id.iv_expand, "field 'ivExpand'", ImageView.class);
    ivExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVideoDetail = Utils.findRequiredViewAsType(source, R.id.tv_video_detail, "field 'tvVideoDetail'", TextView.class);
    target.tvPlayNumber = Utils.findRequiredViewAsType(source, R.id.tv_play_number, "field 'tvPlayNumber'", TextView.class);
    target.tvCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_comment_number, "field 'tvCommentNumber'", TextView.class);
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
    target.tvReleaseTime = Utils.findRequiredViewAsType(source, R.id.tv_release_time, "field 'tvReleaseTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_likes, "field 'flLikes' and method 'onViewClicked'");
    target.flLikes = Utils.castView(view, R.id.fl_likes, "field 'flLikes'", FrameLayout.class);
    flLikesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_collection, "field 'flCollection' and method 'onViewClicked'");
    target.flCollection = Utils.castView(view, R.id.fl_collection, "field 'flCollection'", FrameLayout.class);
    flCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_share, "field 'flShare' and method 'onViewClicked'");
    target.flShare = Utils.castView(view, R.id.fl_share, "field 'flShare'", FrameLayout.class);
    flShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.et_reply, "field 'etReply' and method 'onViewClicked'");
    target.etReply = Utils.castView(view, R.id.et_reply, "field 'etReply'", EditText.class);
    etReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'rlReply'", RelativeLayout.class);
    // The activity field is named brarelioPlayer, but it is bound to the view whose id is player.
    target.brarelioPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'brarelioPlayer'", JzvdStd.class);
    target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    target.downloadIv = Utils.findRequiredViewAsType(source, R.id.download_iv, "field 'downloadIv'", ImageView.class);
    // This description uses the underscored field name, so any error for this view names
    // player_button.
    view = Utils.findRequiredView(source, R.id.player_button, "field 'player_button' and method 'onViewClicked'");
    target.player_button = Utils.castView(view, R.id.player_button, "field 'player_button'", ImageView.class);
    playerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.OnlineVideoInfo_imgiv = Utils.findRequiredViewAsType(source, R.id.OnlineVideoInfo_imgiv, "field 'OnlineVideoInfo_imgiv'", ImageView.class);
    // This view is bound only for its click, with no field on the activity, so its only reference
    // is flDownloadView here.
    view = Utils.findRequiredView(source, R.id.fl_download, "method 'onViewClicked'");
    flDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoDetailsActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so even if a later step throws, this binding is already marked
    // as cleared.
    this.target = null;

    target.ivHeadIcon = null;
    target.tvName = null;
    target.tvFansNumber = null;
    target.tvFollow = null;
    target.tvVideoName = null;
    target.ivExpand = null;
    target.tvVideoDetail = null;
    target.tvPlayNumber = null;
    target.tvCommentNumber = null;
    target.tvVideoDuration = null;
    target.tvReleaseTime = null;
    target.flLikes = null;
    target.flCollection = null;
    target.flShare = null;
    target.rvComment = null;
    target.etReply = null;
    target.rlReply = null;
    target.brarelioPlayer = null;
    target.tvPraise = null;
    target.ivCollect = null;
    target.tabLayout = null;
    target.header = null;
    target.downloadIv = null;
    target.player_button = null;
    target.OnlineVideoInfo_imgiv = null;

    // The listeners capture the activity, so removing them stops the views from keeping the
    // finished activity reachable.
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    ivExpandView.setOnClickListener(null);
    ivExpandView = null;
    flLikesView.setOnClickListener(null);
    flLikesView = null;
    flCollectionView.setOnClickListener(null);
    flCollectionView = null;
    flShareView.setOnClickListener(null);
    flShareView = null;
    etReplyView.setOnClickListener(null);
    etReplyView = null;
    playerButtonView.setOnClickListener(null);
    playerButtonView = null;
    flDownloadView.setOnClickListener(null);
    flDownloadView = null;

    // The parent's bindings are cleared last, the reverse of the order they were set up in the
    // constructor.
    super.unbind();
  }
}
