/*
 * Inflates the modify-cover layout as its content and does no setup in init.
 */
package cn.calrivel.app.ui.activity;

import cn.calrivel.app.R;

public class ModifyCoverActivity extends BaseActivity {

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_modify_cover;
    }

    @Override
    protected void init() {

    }
}
