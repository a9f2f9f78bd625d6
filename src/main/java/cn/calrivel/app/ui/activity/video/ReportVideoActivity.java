/*
 * Shows the activity_report_video layout and does no further setup, since init is empty.
 */
package cn.calrivel.app.ui.activity.video;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity;

public class ReportVideoActivity extends BaseActivity {

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_report_video;
    }

    @Override
    protected void init() {

    }
}
