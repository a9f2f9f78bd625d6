/*
 * Connects WithdrawActivity's annotated fields and click handler to the views of its layout, in
 * the manner of Butter Knife. The constructor looks up each required view in the source view by
 * id, casts it and stores it in the activity's field. It also attaches click listeners to the bind
 * row and the submit button that both call onViewClicked. unbind reverses this by clearing the
 * fields and the listeners, and it may run only once.
 */
package cn.calrivel.app.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calrivel.app.R;

public class WithdrawActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private WithdrawActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View releBindView;
    private View submitView;

    @UiThread
    public WithdrawActivity_ViewBinding(WithdrawActivity target) {
        // With no source view given, the activity window's decor view is used, so ids are searched
        // across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each description string is used in the error thrown when the id is missing or the view
        // has a different type.
        target.et_withdraw = Utils.findRequiredViewAsType(source, R.id.et_withdraw, "field 'et_withdraw'", EditText.class);
        target.over_money = Utils.findRequiredViewAsType(source, R.id.over_money, "field 'over_money'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rele_bind, "field 'rele_bind' and method 'onViewClicked'");
        target.rele_bind = Utils.castView(view, R.id.rele_bind, "field 'rele_bind'", RelativeLayout.class);
        releBindView = view;
        // The debouncing listener ignores a click that arrives right after another, so a fast
        // double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickSource) {
                target.onViewClicked(clickSource);
            }
        });
        target.WXnickname = Utils.findRequiredViewAsType(source, R.id.wechat_nickname, "field 'WXnickname'", TextView.class);
        target.to_bindwechat = Utils.findRequiredViewAsType(source, R.id.to_bindwechat, "field 'to_bindwechat'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickSource) {
                target.onViewClicked(clickSource);
            }
        });
        target.withdrawal_amount = Utils.findRequiredViewAsType(source, R.id.withdrawal_amount, "field 'withdrawal_amount'", TextView.class);
    }

    @Override
    public void unbind() {
        WithdrawActivity target = this.target;
        // Calling unbind a second time fails here instead of clearing fields that are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_withdraw = null;
        target.over_money = null;
        target.rele_bind = null;
        target.WXnickname = null;
        target.to_bindwechat = null;
        target.submit = null;
        target.withdrawal_amount = null;

        releBindView.setOnClickListener(null);
        releBindView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        // The base binding is cleared last, after this class's own fields and listeners.
        super.unbind();
    }
}
