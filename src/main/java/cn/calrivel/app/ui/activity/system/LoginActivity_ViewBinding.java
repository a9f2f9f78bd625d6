/*
 * Connects LoginActivity's views and click handling to a given root view. The constructor looks up
 * each required view by id, stores the ones that have fields on the activity, and gives every
 * clickable one a DebouncingOnClickListener that forwards to onViewClicked, keeping a reference to
 * it in a numbered field. unbind reverses this: it nulls the activity's view fields, removes each
 * listener, drops the references and then calls the base unbind. A second unbind call throws
 * IllegalStateException.
 */
package cn.calrivel.app.ui.activity.system;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * unbind sets this to null, and a null value marks the bindings as already cleared.
     */
    private LoginActivity target;

    /**
     * Kept only so unbind can remove each click listener; the eight fields match the eight ids
     * given listeners in the constructor.
     */
    private View view2131296369;
    private View view2131296523;
    private View view2131296524;
    private View view2131296525;
    private View view2131296630;
    private View view2131297058;
    private View view2131297082;
    private View view2131297083;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // The window's decor view is used as the root, so ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        // The base class binds its own views before this class binds the login views.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing or the view has another type; the
        // string names the field in that error.
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        // bt_login is both a field and a click source, so it is found once, cast to Button,
        // stored, and then given its listener.
        view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onViewClicked'");
        target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
        view2131296369 = view;
        // DebouncingOnClickListener drops clicks arriving in quick succession before onViewClicked
        // sees them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change_type, "field 'tvChangeType' and method 'onViewClicked'");
        target.tvChangeType = Utils.castView(view, R.id.tv_change_type, "field 'tvChangeType'", TextView.class);
        view2131297058 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'tvGetAuthCode' and method 'onViewClicked'");
        target.tvGetAuthCode = Utils.castView(view, R.id.tv_get_auth_code, "field 'tvGetAuthCode'", TextView.class);
        view2131297083 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // llLoginThird is only a field and gets no listener.
        target.llLoginThird = Utils.findRequiredViewAsType(source, R.id.ll_login_third, "field 'llLoginThird'", LinearLayout.class);
        // tv_forget_password and the ids after it are click sources only, so no activity field is
        // set for them.
        view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
        view2131297082 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_qq, "method 'onViewClicked'");
        view2131296523 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_wechat, "method 'onViewClicked'");
        view2131296524 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_weibo, "method 'onViewClicked'");
        view2131296525 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_logo, "method 'onViewClicked'");
        view2131296630 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Guards against a second unbind, after which target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The countdown tick in LoginActivity checks tvGetAuthCode for null, which becomes true
        // once it is cleared here.
        target.etAccount = null;
        target.etPassword = null;
        target.btLogin = null;
        target.tvChangeType = null;
        target.tvGetAuthCode = null;
        target.llLoginThird = null;

        // Each listener is removed so these views no longer reach the activity through
        // onViewClicked.
        view2131296369.setOnClickListener(null);
        view2131296369 = null;
        view2131297058.setOnClickListener(null);
        view2131297058 = null;
        view2131297083.setOnClickListener(null);
        view2131297083 = null;
        view2131297082.setOnClickListener(null);
        view2131297082 = null;
        view2131296523.setOnClickListener(null);
        view2131296523 = null;
        view2131296524.setOnClickListener(null);
        view2131296524 = null;
        view2131296525.setOnClickListener(null);
        view2131296525 = null;
        view2131296630.setOnClickListener(null);
        view2131296630 = null;

        // The base class releases its own bindings last.
        super.unbind();
    }
}
