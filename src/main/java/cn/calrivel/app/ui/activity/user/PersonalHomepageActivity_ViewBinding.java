/*
 * Connects the views in the page's layout to PersonalHomepageActivity's fields through
 * ButterKnife, failing when a required id is missing or has the wrong type. The four clickable
 * views, tv_follow, tv_fans, bt_publish and iv_praise, forward clicks to onViewClicked through
 * DebouncingOnClickListener. Each of those views is also kept in its own field so unbind can
 * detach the listener later.
 */
package cn.calrivel.app.ui.activity.user;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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

public class PersonalHomepageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PersonalHomepageActivity target;

  private View view2131297081;

  private View view2131297079;

  private View view2131296372;

  private View view2131296631;

  @UiThread
  public PersonalHomepageActivity_ViewBinding(PersonalHomepageActivity target) {
    // Uses the window's decor view as the root to search, so all ids must be inside the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalHomepageActivity_ViewBinding(final PersonalHomepageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'ivHeadIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    View view;
    // Fetched as a plain View first because the same view is both cast into the field and given a
    // listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    view2131297081 = view;
    // DebouncingOnClickListener filters quick repeated clicks before calling doClick, which
    // forwards the view to the activity's single handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans, "field 'tvFans' and method 'onViewClicked'");
    target.tvFans = Utils.castView(view, R.id.tv_fans, "field 'tvFans'", TextView.class);
    view2131297079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCharm = Utils.findRequiredViewAsType(source, R.id.tv_charm, "field 'tvCharm'", TextView.class);
    target.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_user_info, "field 'rlUserInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_publish, "field 'btPublish' and method 'onViewClicked'");
    target.btPublish = Utils.castView(view, R.id.bt_publish, "field 'btPublish'", Button.class);
    view2131296372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_View, "field 'recyclerView'", RecyclerView.class);
    target.tvLikesPeople = Utils.findRequiredViewAsType(source, R.id.tv_likes_people, "field 'tvLikesPeople'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_praise, "field 'ivPraise' and method 'onViewClicked'");
    target.ivPraise = Utils.castView(view, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
    view2131296631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalHomepageActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the activity holding no views after unbinding.
    target.ivHeadIcon = null;
    target.tvUserName = null;
    target.tvFollow = null;
    target.tvFans = null;
    target.tvCharm = null;
    target.rlUserInfo = null;
    target.btPublish = null;
    target.recyclerView = null;
    target.tvLikesPeople = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tvSignature = null;
    target.ivPraise = null;

    // Listeners are removed before the view fields are nulled, so the views stop referencing the
    // target through their listeners.
    view2131297081.setOnClickListener(null);
    view2131297081 = null;
    view2131297079.setOnClickListener(null);
    view2131297079 = null;
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
    view2131296631.setOnClickListener(null);
    view2131296631 = null;

    // The base binding clears its own fields last, after this class's state is gone.
    super.unbind();
  }
}
