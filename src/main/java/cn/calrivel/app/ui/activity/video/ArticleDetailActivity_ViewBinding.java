/*
 * Binds ArticleDetailActivity's fields to the views in its layout by id, and wires four text views
 * to its click handler. The constructor looks up every view under the given root and casts it to
 * its field's type. It keeps the four clickable views so that unbind can detach their listeners.
 * unbind undoes all of this and may run only once; afterwards the activity's view fields are null.
 */
package cn.calrivel.app.ui.activity.video;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;
import cn.calrivel.app.widget.HeadIcon;

public class ArticleDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only until unbind and null afterwards, which is how a second unbind is detected.
   */
  private ArticleDetailActivity target;

  /**
   * Kept apart from the activity's fields so their click listeners can still be removed in unbind
   * after those fields are nulled.
   */
  private View tvShareView;
  private View tvCommentView;
  private View tvLikesView;
  private View tvFollowView;

  @UiThread
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    // The base binding runs first and binds whatever fields the parent activity declares.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is absent or the view is
    // of another type, so layout ids and field types must stay in step.
    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'ivHeadIcon'", HeadIcon.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvArticleDetail = Utils.findRequiredViewAsType(source, R.id.tv_article_detail, "field 'tvArticleDetail'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The description names both the field and the method, so an error message points at both uses
    // of this view.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    tvShareView = view;
    // Share, comment, likes and follow all call the same onViewClicked with the clicked view, so
    // the activity must tell them apart by that view; the debouncing listener drops repeated
    // clicks that arrive in quick succession.
    tvShareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    tvCommentView = view;
    tvCommentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_likes, "field 'tvLikes' and method 'onViewClicked'");
    target.tvLikes = Utils.castView(view, R.id.tv_likes, "field 'tvLikes'", TextView.class);
    tvLikesView = view;
    tvLikesView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    tvFollowView = view;
    tvFollowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
    target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", EditText.class);
    target.rlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'rlReply'", RelativeLayout.class);
    target.acframeLayout = Utils.findRequiredViewAsType(source, R.id.acframeLayout, "field 'acframeLayout'", FrameLayout.class);
    target.acSquare_imgiv = Utils.findRequiredViewAsType(source, R.id.acSquare_imgiv, "field 'acSquare_imgiv'", ImageView.class);
    target.acsplayer_button = Utils.findRequiredViewAsType(source, R.id.acsplayer_button, "field 'acsplayer_button'", ImageView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadIcon = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvArticleDetail = null;
    target.tabLayout = null;
    target.recyclerView = null;
    target.tvShare = null;
    target.tvComment = null;
    target.tvLikes = null;
    target.tvFollow = null;
    target.rvImages = null;
    target.etReply = null;
    target.rlReply = null;
    target.acframeLayout = null;
    target.acSquare_imgiv = null;
    target.acsplayer_button = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, each of which
    // captures the activity.
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    tvLikesView.setOnClickListener(null);
    tvLikesView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;

    // Parent bindings are cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
