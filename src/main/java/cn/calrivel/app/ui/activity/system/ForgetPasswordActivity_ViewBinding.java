/*
 * Binds ForgetPasswordActivity's account, code and password inputs, the code-request label and the
 * submit button from the layout. Clicks on the label and on the button both go to the single
 * onViewClicked(View), which switches on the view id. unbind clears every bound field, detaches
 * both listeners and may run only once.
 */
package cn.calrivel.app.ui.activity.system;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity_ViewBinding;
import cn.calrivel.app.widget.ClearEditText;

public class ForgetPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ForgetPasswordActivity target;
    /**
     * Holds the code-request label, and view2131296373 holds the submit button; both are kept so
     * unbind can detach their listeners.
     */
    private View view2131297083;
    private View view2131296373;

    @UiThread
    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
        super(target, source);

        this.target = target;

        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", ClearEditText.class);
        target.etAuth = Utils.findRequiredViewAsType(source, R.id.et_auth, "field 'etAuth'", EditText.class);
        View view;
        // Fetched as a plain View and then cast, so the same instance serves as the bound field
        // and the click source; a missing id or wrong type fails with the quoted description.
        view = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'tvGetAuthCode' and method 'onViewClicked'");
        target.tvGetAuthCode = Utils.castView(view, R.id.tv_get_auth_code, "field 'tvGetAuthCode'", TextView.class);
        view2131297083 = view;
        // Passing the tapped view lets onViewClicked tell the label from the button; the debounce
        // ignores repeated taps until the first has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onViewClicked'");
        target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
        view2131296373 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPasswordActivity target = this.target;
        // A second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etAccount = null;
        target.etAuth = null;
        target.tvGetAuthCode = null;
        target.etPassword = null;
        target.btRegister = null;

        view2131297083.setOnClickListener(null);
        view2131297083 = null;
        view2131296373.setOnClickListener(null);
        view2131296373 = null;

        super.unbind();
    }
}
