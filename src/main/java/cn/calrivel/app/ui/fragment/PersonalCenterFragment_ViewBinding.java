/*
 * Binds the personal center screen. Thirteen views are stored in fields of PersonalCenterFragment,
 * and twenty-one views, seven of them from those thirteen, get a debounced click listener that
 * forwards to the fragment's single onViewClicked handler. The constructor does every lookup and
 * listener setup in one pass. unbind reverses this by nulling the fragment fields and detaching
 * every listener. Each clickable view is also kept in a private field here, because views with no
 * fragment field would otherwise be unreachable when their listeners must be removed.
 */
package cn.calrivel.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class PersonalCenterFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * released.
   */
  private PersonalCenterFragment target;

  /**
   * Each of these twenty-one fields holds one clicked view, assigned right after its lookup, so
   * unbind can call setOnClickListener(null) on it.
   */
  private View view2131427506;
  private View view2131427729;
  private View view2131427727;
  private View view2131427595;
  private View view2131427732;
  private View view2131427731;
  private View view2131427734;
  private View view2131427735;
  private View view2131427728;
  private View view2131427736;
  private View view2131427737;
  private View view2131427738;
  private View view2131427739;
  private View view2131427740;
  private View view2131427746;
  private View view2131427745;
  private View view2131427742;
  private View view2131427747;
  private View view2131427741;
  private View view2131427744;
  private View view2131427743;

  @UiThread
  public PersonalCenterFragment_ViewBinding(final PersonalCenterFragment target, View source) {
    this.target = target;

    // One local is reused for each lookup that also needs a listener: find the view, optionally
    // cast it into the fragment field, store it in the matching private field, then attach the
    // listener.
    View view;
    // findRequiredView throws when the id is missing, so the layout must contain every view looked
    // up here, whether clicked or not.
    view = Utils.findRequiredView(source, R.id.iv_head_icon, "field 'ivHeadIcon' and method 'onViewClicked'");
    // castView checks the found view against ImageView and fails with a message naming ivHeadIcon
    // if it is another type.
    target.ivHeadIcon = Utils.castView(view, R.id.iv_head_icon, "field 'ivHeadIcon'", ImageView.class);
    view2131427506 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view to the same method, so onViewClicked must tell
        // the views apart by id.
        target.onViewClicked(p0);
      }
    });
    // tvUserName gets no listener, so it is bound with the one-step typed lookup and needs no
    // private field.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    // tvLogin is both a field and a click target, so it is cast to TextView and also stored for
    // later listener removal.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    view2131427729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three display fields are likewise bound without listeners and are only nulled in
    // unbind.
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_user_bg, "field 'ivUserBg' and method 'onViewClicked'");
    target.ivUserBg = Utils.castView(view, R.id.iv_user_bg, "field 'ivUserBg'", ImageView.class);
    view2131427727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_info, "field 'rlUserInfo' and method 'onViewClicked'");
    // rlUserInfo is typed LinearLayout, so the element with this id must be a LinearLayout or a
    // subclass of it.
    target.rlUserInfo = Utils.castView(view, R.id.rl_user_info, "field 'rlUserInfo'", LinearLayout.class);
    view2131427595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.attestation = Utils.findRequiredViewAsType(source, R.id.attestation, "field 'attestation'", TextView.class);
    // iv_purse is bound as a TextView; any other view type under this id makes the cast fail.
    target.iv_purse = Utils.findRequiredViewAsType(source, R.id.iv_purse, "field 'iv_purse'", TextView.class);
    view = Utils.findRequiredView(source, R.id.line_purse, "field 'line_purse' and method 'onViewClicked'");
    target.line_purse = Utils.castView(view, R.id.line_purse, "field 'line_purse'", LinearLayout.class);
    view2131427732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_user_info_below and line_notic follow the same cast-and-listen pattern, each typed
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.rl_user_info_below, "field 'rl_user_info_below' and method 'onViewClicked'");
    target.rl_user_info_below = Utils.castView(view, R.id.rl_user_info_below, "field 'rl_user_info_below'", LinearLayout.class);
    view2131427731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_notic, "field 'line_notic' and method 'onViewClicked'");
    target.line_notic = Utils.castView(view, R.id.line_notic, "field 'line_notic'", LinearLayout.class);
    view2131427734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, views are found only to receive clicks; the fragment has no field for them, so
    // the private view field is the sole reference unbind can use.
    view = Utils.findRequiredView(source, R.id.rl_2Dto3D_record, "method 'onViewClicked'");
    view2131427735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern for the setting view: if it is missing from the layout, the whole binding
    // fails, not only this listener.
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    view2131427728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_authentication, "method 'onViewClicked'");
    view2131427736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_unbounded_mall, "method 'onViewClicked'");
    view2131427737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_calibration_3d, "method 'onViewClicked'");
    view2131427738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_calibration_tutorial, "method 'onViewClicked'");
    view2131427739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_watch_record, "method 'onViewClicked'");
    view2131427740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_online_service, "method 'onViewClicked'");
    view2131427746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_blacklist, "method 'onViewClicked'");
    view2131427745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video_cache, "method 'onViewClicked'");
    view2131427742 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'");
    view2131427747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collection_record, "method 'onViewClicked'");
    view2131427741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_message_notification, "method 'onViewClicked'");
    view2131427744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_drafts, "method 'onViewClicked'");
    view2131427743 = view;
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
    PersonalCenterFragment target = this.target;
    // Copying target into a local before nulling this.target lets the rest of the method use the
    // fragment, while a repeated call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the thirteen fragment fields are cleared here; views bound just for clicks have no
    // fragment field.
    target.ivHeadIcon = null;
    target.tvUserName = null;
    target.tvLogin = null;
    target.tvFans = null;
    target.tvFollow = null;
    target.tvSignature = null;
    target.ivUserBg = null;
    target.rlUserInfo = null;
    target.attestation = null;
    target.iv_purse = null;
    target.line_purse = null;
    target.rl_user_info_below = null;
    target.line_notic = null;

    // Listeners are detached from all twenty-one stored views, which ends the reference to the
    // fragment that each listener holds, and each stored view reference is then dropped.
    view2131427506.setOnClickListener(null);
    view2131427506 = null;
    view2131427729.setOnClickListener(null);
    view2131427729 = null;
    view2131427727.setOnClickListener(null);
    view2131427727 = null;
    view2131427595.setOnClickListener(null);
    view2131427595 = null;
    view2131427732.setOnClickListener(null);
    view2131427732 = null;
    view2131427731.setOnClickListener(null);
    view2131427731 = null;
    view2131427734.setOnClickListener(null);
    view2131427734 = null;
    view2131427735.setOnClickListener(null);
    view2131427735 = null;
    view2131427728.setOnClickListener(null);
    view2131427728 = null;
    view2131427736.setOnClickListener(null);
    view2131427736 = null;
    view2131427737.setOnClickListener(null);
    view2131427737 = null;
    view2131427738.setOnClickListener(null);
    view2131427738 = null;
    view2131427739.setOnClickListener(null);
    view2131427739 = null;
    view2131427740.setOnClickListener(null);
    view2131427740 = null;
    view2131427746.setOnClickListener(null);
    view2131427746 = null;
    view2131427745.setOnClickListener(null);
    view2131427745 = null;
    view2131427742.setOnClickListener(null);
    view2131427742 = null;
    view2131427747.setOnClickListener(null);
    view2131427747 = null;
    view2131427741.setOnClickListener(null);
    view2131427741 = null;
    view2131427744.setOnClickListener(null);
    view2131427744 = null;
    view2131427743.setOnClickListener(null);
    view2131427743 = null;
  }
}
