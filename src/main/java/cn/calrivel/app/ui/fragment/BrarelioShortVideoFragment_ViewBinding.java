/*
 * Binds the fragment's recyclerView, banner and banner layout from the root view after the base
 * class binds its own views; unbind clears them again.
 */
package cn.calrivel.app.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.widget.cardbanner.MZBannerView;

public class BrarelioShortVideoFragment_ViewBinding extends BrarelioHomeBaseFragment_ViewBinding {
  private BrarelioShortVideoFragment target;

  @UiThread
  public BrarelioShortVideoFragment_ViewBinding(BrarelioShortVideoFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if source lacks the view id or the view has a different type, and names
    // the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", MZBannerView.class);
    target.mBannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'mBannerLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BrarelioShortVideoFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.banner = null;
    target.mBannerLayout = null;

    super.unbind();
  }
}
