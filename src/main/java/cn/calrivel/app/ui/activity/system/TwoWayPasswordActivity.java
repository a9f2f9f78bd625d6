/*
 * Offers two ways to change the password. One row opens ModifyPasswordActivity with no extras. The
 * other opens ForgetPasswordActivity and passes it a title.
 */
package cn.calrivel.app.ui.activity.system;

import android.content.Intent;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity;

/**
 * 修改密码的两种方式：通过原密码修改，或通过手机验证码重设
 */
public class TwoWayPasswordActivity extends BaseActivity {

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_two_way_password;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.change_password));
        findViewById(R.id.rl_old_password).setOnClickListener(v -> {
            startActivity(ModifyPasswordActivity.class);
        });
        findViewById(R.id.rl_phone_code).setOnClickListener(v -> {
            // Unlike the first row, this one passes an extra: the "title" key holds the same
            // change-password string used for this screen's title.
            startActivity(ForgetPasswordActivity.class, new Intent().putExtra("title", getString(R.string.change_password)));
        });
    }
}
