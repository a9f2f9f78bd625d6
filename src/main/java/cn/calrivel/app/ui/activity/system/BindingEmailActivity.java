/*
 * Screen that only inflates activity_binding_email and sets its title; it has no state or behavior
 * of its own.
 */
package cn.calrivel.app.ui.activity.system;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity;

public class BindingEmailActivity extends BaseActivity {

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_binding_email;
    }

    @Override
    protected void init() {
        setTitle("绑定邮箱");
    }
}
