/*
 * Shows and edits the logged-in user's avatar, nickname and signature. The nickname and signature
 * rows open separate edit screens, and when they return OK the current user bean is sent to the
 * server through saveUserInfo. The avatar row opens the Matisse picker; the chosen file is
 * uploaded with UploadUtils, and the resulting URL is saved the same way. The bean is stored in
 * UserHelper and the screen is redrawn only after the server reports success.
 */
package cn.calrivel.app.ui.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calrivel.app.R;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.UserBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.utils.Glide4Engine;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UploadUtils;
import cn.calrivel.app.utils.UserHelper;

import com.alibaba.sdk.android.oss.ServiceException;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.List;

/**
 * 账号信息：头像、昵称、个性签名（当前登录用户，来自 UserHelper）
 */
public class AccountInfoActivity extends BaseActivity {
    /**
     * The three request codes are distinct so onActivityResult can tell which screen answered.
     */
    private static final int REQUEST_AVATAR = 0;
    private static final int REQUEST_NICKNAME = 1;
    private static final int REQUEST_SIGNATURE = 2;
    private ImageView ivHeadIcon;
    private TextView tvNickname;
    private TextView tvSignature;
    /**
     * Created anew for each upload and dismissed by whichever upload callback fires.
     */
    private ProgressDialog progressDialog;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_account_info;
    }

    @Override
    protected void init() {
        setTitle("账号信息");
        ivHeadIcon = findViewById(R.id.iv_head_icon);
        tvNickname = findViewById(R.id.tv_nickname);
        tvSignature = findViewById(R.id.tv_signature);
        findViewById(R.id.rl_head_icon).setOnClickListener(v -> selectAvatar());
        findViewById(R.id.rl_nickname).setOnClickListener(v -> startActivityForResult(ModifyNickNameActivity.class, REQUEST_NICKNAME));
        findViewById(R.id.rl_signature).setOnClickListener(v -> startActivityForResult(ModifySignatureActivity.class, REQUEST_SIGNATURE));
        // Fills the views once at start; later changes redraw them through saveUserInfo.
        showUserInfo();
    }

    private void showUserInfo() {
        UserBean bean = UserHelper.getUserBean();
        // With no logged-in user only the default avatar is shown, and both text views keep
        // whatever the layout gave them.
        if (bean == null) {
            GlideUtils.displayCircleImage(R.drawable.headicon_default, ivHeadIcon);
            return;
        }
        GlideUtils.displayCircleImage(bean.getAvatar(), ivHeadIcon);
        tvNickname.setText(bean.getNickname());
        tvSignature.setText(bean.getSignature());
    }

    /**
     * 从相册选一张图片作为头像，结果在 onActivityResult 中以 REQUEST_AVATAR 返回
     */
    private void selectAvatar() {
        // Only images, and at most one. The camera is offered too, with captures saved through the
        // named file provider, and the grid has four columns with thumbnails at half scale.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .maxSelectable(1)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "cn.calrivel.app.provider.BrarelioFileProvider"))
                .theme(R.style.Matisse_Brarelio)
                .thumbnailScale(0.5f)
                .imageEngine(new Glide4Engine())
                .countable(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                .spanCount(4).forResult(REQUEST_AVATAR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are ignored here but are still passed to super below.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_AVATAR) {
                List<String> pathList = Matisse.obtainPathResult(data);
                // A null or empty pick list does nothing; otherwise only the first path is used,
                // since at most one image can be chosen.
                if (pathList != null && !pathList.isEmpty()) {
                    uploadAvatar(new File(pathList.get(0)));
                }
            } else if (requestCode == REQUEST_NICKNAME || requestCode == REQUEST_SIGNATURE) {
                // 修改页只改了内存中的用户信息，这里保存下来并刷新显示
                saveUserInfo(UserHelper.getUserBean());
            }
        }
        // Runs for every result, whether it was handled above or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 昵称、个性签名、头像先保存到服务器，成功后再存到本机并刷新显示；失败由 IoMainTransformer 提示
     */
    private void saveUserInfo(UserBean bean) {
        // The bean is sent as it is. Only on a success reply does it become the stored user, after
        // which the screen is refreshed and a toast is shown. A throwable from the stream is only
        // printed.
        doHttp(UserServices.class)
                .updUserInfo(bean)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        UserHelper.setUserBean(bean);
                        showUserInfo();
                        ToastUtils.showT(this, getString(R.string.successfully_modified));
                    }
                }, Throwable::printStackTrace);
    }

    private void uploadAvatar(File file) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Uploading));
        progressDialog.setCanceledOnTouchOutside(false);
        // The user cannot dismiss the dialog, so it blocks the screen until onSuccess or onFailure
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        UploadUtils.uploadImage(file, new UploadUtils.OnUploadListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
            }

            @Override
            public void onSuccess(String imageName, String imageFullUrl) {
                // 上传回调可能不在主线程
                runOnUiThread(() -> {
                    // The dialog is dismissed before the null check, so it closes even when no
                    // user is logged in.
                    progressDialog.dismiss();
                    UserBean bean = UserHelper.getUserBean();
                    if (bean == null) {
                        return;
                    }
                    // The new URL is set on the bean before the server call.
                    // UserHelper.setUserBean stores the bean only once saveUserInfo gets a success
                    // reply.
                    bean.setAvatar(imageFullUrl);
                    saveUserInfo(bean);
                });
            }

            @Override
            public void onFailure(ServiceException e) {
                // Failure also switches to the UI thread, because the dialog and the toast must be
                // handled there.
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    ToastUtils.showT(AccountInfoActivity.this, "上传失败");
                });
            }
        });
    }
}
