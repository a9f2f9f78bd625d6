/*
 * Binds Getmore2dto3dActivity's four view fields by id within a root view, after the base class
 * has done its own binding, and clears them again in unbind. The one-argument constructor uses the
 * activity's window decor view as that root.
 */
package cn.calrivel.app.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.dsbridge.DWebView;

public class Getmore2dto3dActivity_ViewBinding extends BaseActivity_ViewBinding {
    private Getmore2dto3dActivity target;
    @UiThread
    public Getmore2dto3dActivity_ViewBinding(Getmore2dto3dActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Getmore2dto3dActivity_ViewBinding(Getmore2dto3dActivity target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup fails at once if the view is missing or is not of the stated type.
        target.dwebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'dwebView'", DWebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.muxer_pb, "field 'mProgressBar'", ProgressBar.class);
        target.mProgressBarNum = Utils.findRequiredViewAsType(source, R.id.muxer_pb_num, "field 'mProgressBarNum'", TextView.class);
        target.mPBLayout = Utils.findRequiredViewAsType(source, R.id.muxer_pb_layout, "field 'mPBLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        Getmore2dto3dActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.dwebView = null;
        target.mProgressBar = null;
        target.mProgressBarNum = null;
        target.mPBLayout = null;
        // The base class's bindings are cleared only after this class has cleared its own fields.
        super.unbind();
    }
}
