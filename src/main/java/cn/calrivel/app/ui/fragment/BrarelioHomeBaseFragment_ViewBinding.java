/*
 * Connects the fragment's banner and banner-layout fields to views found under a root view, and
 * clears them again on unbind.
 */
package cn.calrivel.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.widget.cardbanner.MZBannerView;

public class BrarelioHomeBaseFragment_ViewBinding implements Unbinder {
  private BrarelioHomeBaseFragment target;

  @UiThread
  public BrarelioHomeBaseFragment_ViewBinding(BrarelioHomeBaseFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has another
    // type, naming the field in the message.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", MZBannerView.class);
    target.mBannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'mBannerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrarelioHomeBaseFragment target = this.target;
    // The target is nulled below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.mBannerLayout = null;
  }
}
