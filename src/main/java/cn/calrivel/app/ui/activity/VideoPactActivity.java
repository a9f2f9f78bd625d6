/*
 * Screen for the video publishing agreement: gives the base activity its layout and sets the title
 * on init.
 */
package cn.calrivel.app.ui.activity;

import cn.calrivel.app.R;

/**
 * 视频发布协议页面（发布短视频、3D视频时查看），正文写在布局中
 */
public class VideoPactActivity extends BaseActivity {

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_video_pact;
    }

    @Override
    protected void init() {
        setTitle("视频发布协议");
    }
}
