/*
 * Binds the home page fragment's views with ButterKnife: the constructor finds each required child
 * of the root view by id, stores it in the fragment's matching field, and routes clicks on five of
 * them to the fragment's single onViewClicked handler. unbind reverses this once: it nulls the
 * fragment fields, detaches the listeners and drops the kept view references.
 */
package cn.calrivel.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class HomePageFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call hits the null check and throws.
   */
  private HomePageFragment target;

  /**
   * These five untyped references exist only so unbind can detach the click listeners it set.
   */
  private View rlMoreView;
  private View etSearchView;
  private View noticeView;
  private View displayModeView;
  private View redpacketMoveView;

  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // For clickable views the untyped view is looked up first, then cast for the field, so the
    // same reference can be stored and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_more, "field 'rlMore' and method 'onViewClicked'");
    target.rlMore = Utils.castView(view, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
    rlMoreView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks before forwarding to doClick;
    // every clickable view shares onViewClicked, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivSearch and point are bound as fields only; no click listener is attached to them.
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.home_line = Utils.findRequiredViewAsType(source, R.id.home_line, "field 'home_line'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.notice, "field 'notice' and method 'onViewClicked'");
    target.notice = Utils.castView(view, R.id.notice, "field 'notice'", ImageView.class);
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.display_mode, "field 'displayMode' and method 'onViewClicked'");
    target.displayMode = Utils.castView(view, R.id.display_mode, "field 'displayMode'", ImageView.class);
    displayModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.redpacket_move, "field 'redpacket_move' and method 'onViewClicked'");
    target.redpacket_move = Utils.castView(view, R.id.redpacket_move, "field 'redpacket_move'", ImageView.class);
    redpacketMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment target = this.target;
    // Guards against double unbind: once cleared, any further call fails rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.swipeRefreshLayout = null;
    target.rlMore = null;
    target.ivSearch = null;
    target.etSearch = null;
    target.home_line = null;
    target.notice = null;
    target.point = null;
    target.displayMode = null;
    target.redpacket_move = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer keep it reachable.
    rlMoreView.setOnClickListener(null);
    rlMoreView = null;
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;
    displayModeView.setOnClickListener(null);
    displayModeView = null;
    redpacketMoveView.setOnClickListener(null);
    redpacketMoveView = null;
  }
}
