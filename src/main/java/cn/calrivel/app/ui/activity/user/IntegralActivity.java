/*
 * Shows the points screen from a fixed layout with no toolbar and no status bar. init does
 * nothing.
 */
package cn.calrivel.app.ui.activity.user;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity;

/**
 * 我的积分
 */
public class IntegralActivity extends BaseActivity {


    @Override
    protected boolean hasToolBar() {
        return false;
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_integral;
    }

    @Override
    protected void init() {

    }
}
