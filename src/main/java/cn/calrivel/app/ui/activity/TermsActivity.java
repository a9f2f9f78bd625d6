/*
 * Screen for the user service agreement: gives the base activity its layout and sets the title on
 * init.
 */
package cn.calrivel.app.ui.activity;

import cn.calrivel.app.R;

/**
 * 用户服务使用协议页面，正文写在布局中
 */
public class TermsActivity extends BaseActivity {

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_terms;
    }

    @Override
    protected void init() {
        setTitle("用户服务使用协议");
    }
}
