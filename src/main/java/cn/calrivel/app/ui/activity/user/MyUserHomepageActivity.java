/*
 * Personal homepage screen whose behaviour here is publishing. The publish button opens a popup
 * for choosing the publish type. publish(type) asks for storage permissions and then opens a
 * Matisse picker: type 0 picks images with request code 0, and type 1 picks videos with request
 * code 1. onActivityResult uses that same request code to send the chosen paths on to the picture
 * or video publishing screen.
 */
package cn.calrivel.app.ui.activity.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.ui.activity.video.PublishPictureActivity;
import cn.calrivel.app.ui.activity.video.PublishThreeDVideoActivity;
import cn.calrivel.app.utils.Glide4Engine;
import cn.calrivel.app.widget.popupwindow.PublishTypeSelectPopupWindow;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class MyUserHomepageActivity extends BaseActivity implements PublishTypeSelectPopupWindow.PublishTypeSelectListener {
    @BindView(R.id.iv_head_icon)
    ImageView ivHeadIcon;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.rl_user_info)
    LinearLayout rlUserInfo;
    @BindView(R.id.bt_publish)
    Button btPublish;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_likes_people)
    TextView tvLikesPeople;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * Created on the first publish click and reused for later clicks. It reports the chosen type
     * back through publish.
     */
    PublishTypeSelectPopupWindow window;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_my_user_homepage;
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    protected void init() {
        setTitle("个人主页");
    }


    @OnClick(R.id.bt_publish)
    public void onViewClicked() {
        if (window == null) {
            window = new PublishTypeSelectPopupWindow(this, this);
        }
        // Prevents showing the popup a second time while it is already visible.
        if (!window.isShowing()) {
            // The popup is anchored at the bottom of the layout_content view.
            window.showAtLocation((android.view.View) findViewById(R.id.layout_content), Gravity.BOTTOM, 0, 0);
        }
    }


    @Override
    public void publish(int type) {
        // Both storage permissions are requested together, and the consumer receives a single
        // Boolean. If it is false, nothing happens.
        new RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Type values other than 0 and 1 are ignored.
                            if (type == 0) {
                                publishPicture();
                            } else if (type == 1) {
                                publishVideo();
                            }
                        }
                    }
                });
    }


    private void publishVideo() {
        // Video picker allowing up to 9 selections, with request code 1. Only the first chosen
        // path is used when the result comes back.
        Matisse.from(this)
                .choose(MimeType.ofVideo())
                .showSingleMediaType(true)
                .maxSelectable(9)
                .thumbnailScale(0.5f)
                .imageEngine(new Glide4Engine())
                .countable(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                .spanCount(4)
                .forResult(1);
    }

    /**
     * Image picker using the app's Matisse theme, allowing up to 9 selections, with request code
     * 0. All chosen paths go to PublishPictureActivity.
     */
    private void publishPicture() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .maxSelectable(9)
                .theme(R.style.Matisse_Brarelio)
                .thumbnailScale(0.5f)
                .imageEngine(new Glide4Engine())
                .countable(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                .spanCount(4)
                .forResult(0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick skips both branches, but super.onActivityResult still runs.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // putStringArrayListExtra takes an ArrayList, which is why Matisse's List result
                // is cast.
                startActivity(PublishPictureActivity.class, new Intent()
                        .putStringArrayListExtra("data", (ArrayList<String>) Matisse.obtainPathResult(data)));
            }
            if (requestCode == 1) {
                // PublishThreeDVideoActivity reads one video path from the "url" extra, as
                // PersonalHomepageActivity passes it, so the first chosen path is passed on.
                startActivity(PublishThreeDVideoActivity.class, new Intent()
                        .putExtra("url", Matisse.obtainPathResult(data).get(0)));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
