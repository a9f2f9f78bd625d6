/*
 * Screen for the privacy policy: gives the base activity its layout and sets the title on init.
 */
package cn.calrivel.app.ui.activity;

import cn.calrivel.app.R;

/**
 * 隐私政策页面，正文写在布局中
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void init() {
        setTitle("隐私政策");
    }
}
