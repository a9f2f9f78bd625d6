/*
 * Connects WatchRecordActivity's five view fields to the views with matching ids. The base binding
 * connects its own views first, and unbind clears the fields in reverse order. Each lookup uses a
 * required-view helper that casts to the field's declared type.
 */
package cn.calrivel.app.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.utils.activity.SlideRecyclerView;

public class WatchRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WatchRecordActivity target;

  @UiThread
  public WatchRecordActivity_ViewBinding(WatchRecordActivity target) {
    // Without an explicit source, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WatchRecordActivity_ViewBinding(WatchRecordActivity target, View source) {
    // The base class binding runs first, so BaseActivity's views are set before this activity's
    // own views.
    super(target, source);

    this.target = target;

    target.recyclerViewToday = Utils.findRequiredViewAsType(source, R.id.recyclerView_today, "field 'recyclerViewToday'", SlideRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.btnslinear = Utils.findRequiredViewAsType(source, R.id.watchrecord_btnslinear, "field 'btnslinear'", LinearLayout.class);
    target.allselectbtn = Utils.findRequiredViewAsType(source, R.id.record_allselectbtn, "field 'allselectbtn'", Button.class);
    target.deletebtn = Utils.findRequiredViewAsType(source, R.id.record_deletebtn, "field 'deletebtn'", Button.class);
  }

  @Override
  public void unbind() {
    WatchRecordActivity target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewToday = null;
    target.swipeRefreshLayout = null;
    target.btnslinear = null;
    target.allselectbtn = null;
    target.deletebtn = null;

    // The subclass fields are cleared before the base class releases its own bindings.
    super.unbind();
  }
}
