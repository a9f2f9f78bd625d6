/*
 * Shows the publish tab. Four buttons each open a publishing screen through
 * startActivityNeedLogin, and on init a server request decides whether the grab_redpacket tip is
 * visible.
 */
package cn.calrivel.app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.BrarelioMuxerVideoActivity;
import cn.calrivel.app.ui.activity.video.Brarelio2dto3dActivity;
import cn.calrivel.app.ui.activity.video.PublishShortVideoActivity;
import cn.calrivel.app.ui.activity.video.PublishThreeDVideoActivity;

/**
 * 发布页（底部导航中间的发布Tab）：特效视频、发布3D视频、短视频、2D转3D
 */
public class PublishFragment extends BaseFragment {
    @BindView(R.id.special)
    Button special;
    @BindView(R.id.publish)
    Button publish;
    @BindView(R.id.short_video)
    Button shortvideo;
    @BindView(R.id.grab_redpacket)
    TextView grab_redpacket;

    /**
     * The arguments bundle is empty; the factory only gives the fragment a non-null arguments
     * object.
     */
    public static PublishFragment newInstance() {
        Bundle args = new Bundle();
        PublishFragment fragment = new PublishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_publish;
    }

    @Override
    protected void init() {
        // Tip visibility is requested again on each init, with no cached value.
        getPayDisplay();
    }

    //是否显示发布抢红包的提示
    private void getPayDisplay() {
        doHttp(UserServices.class).getPayDisplay().compose(IoMainTransformer.create(this)).subscribe((apiModel) -> {
            // The response data is read as text and parsed as an int: "1" shows the tip, while "0"
            // or any other number hides it.
            if (Integer.parseInt(apiModel.getData().toString()) == 1) {
                grab_redpacket.setVisibility(View.VISIBLE);
            } else {
                grab_redpacket.setVisibility(View.GONE);
            }
        }, Throwable::printStackTrace);
    }

    /**
     * btn_2dto3d is handled here even though it has no field, since only its id is needed.
     */
    @OnClick({R.id.special, R.id.publish, R.id.short_video, R.id.btn_2dto3d})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.special:
                //特效视频
                startActivityNeedLogin(BrarelioMuxerVideoActivity.class);
                break;
            case R.id.publish:
                //发布3D视频
                startActivityNeedLogin(PublishThreeDVideoActivity.class);
                break;
            case R.id.short_video:
                //发布短视频
                startActivityNeedLogin(PublishShortVideoActivity.class);
                break;
            case R.id.btn_2dto3d:
                //2D转3D
                startActivityNeedLogin(Brarelio2dto3dActivity.class);
                break;
            default:
                break;
        }
    }
}
