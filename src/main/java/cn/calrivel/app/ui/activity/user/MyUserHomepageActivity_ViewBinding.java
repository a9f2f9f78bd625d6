/*
 * Binds MyUserHomepageActivity's nine view fields to required views inside the source view, using
 * the window's decor view when no source is given. The publish button is both stored in btPublish
 * and given a click listener that calls onViewClicked. unbind reverses all of this, and a second
 * call throws.
 */
package cn.calrivel.app.ui.activity.user;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;

public class MyUserHomepageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyUserHomepageActivity target;

  /**
   * Keeps the publish button view so that unbind can detach its click listener.
   */
  private View view2131296372;

  @UiThread
  public MyUserHomepageActivity_ViewBinding(MyUserHomepageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyUserHomepageActivity_ViewBinding(final MyUserHomepageActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'ivHeadIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_user_info, "field 'rlUserInfo'", LinearLayout.class);
    // The button is looked up once as a plain View, so the same instance is cast into btPublish
    // and also given the listener. The description string names both the field and the method for
    // the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.bt_publish, "field 'btPublish' and method 'onViewClicked'");
    target.btPublish = Utils.castView(view, R.id.bt_publish, "field 'btPublish'", Button.class);
    view2131296372 = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap does
    // not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvLikesPeople = Utils.findRequiredViewAsType(source, R.id.tv_likes_people, "field 'tvLikesPeople'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    MyUserHomepageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadIcon = null;
    target.tvUserName = null;
    target.tvFollow = null;
    target.tvFans = null;
    target.rlUserInfo = null;
    target.btPublish = null;
    target.recyclerView = null;
    target.tvLikesPeople = null;
    target.tabLayout = null;

    // The listener is removed before the reference is dropped, so the button no longer holds a
    // reference to the unbound activity.
    view2131296372.setOnClickListener(null);
    view2131296372 = null;

    super.unbind();
  }
}
