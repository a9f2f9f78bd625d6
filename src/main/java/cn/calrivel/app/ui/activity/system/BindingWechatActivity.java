/*
 * Screen that only inflates activity_binding_wechat; init is empty, so it sets no title and has no
 * behavior.
 */
package cn.calrivel.app.ui.activity.system;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity;

public class BindingWechatActivity extends BaseActivity {

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_binding_wechat;
    }

    @Override
    protected void init() {

    }
}
