/*
 * Collects photos of the front and back of an ID card for personal authentication. Each of two
 * buttons opens a single-image Matisse picker, with camera capture allowed, under its own request
 * code (11 or 22). The chosen file is uploaded through UploadUtils, and the returned URL is stored
 * in idCard1 or idCard2 and shown in image1 or image2. submit refuses to send anything until both
 * URLs are set, then posts them and closes the screen on success. progressDialog is shared by
 * showDialog and dismissDialog across uploads.
 */
package cn.calrivel.app.ui.activity.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.utils.Glide4Engine;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UploadUtils;

import com.alibaba.sdk.android.oss.ServiceException;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public class PersonAuthenticationActivity extends BaseActivity {

    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;

    /**
     * An empty string means that side has not been uploaded yet. submit checks each with isEmpty,
     * and a successful upload replaces it with the returned URL.
     */
    private String idCard1 = "", idCard2 = "";
    /**
     * Holds the dialog from the latest showDialog call. dismissDialog closes it and sets it back
     * to null.
     */
    private ProgressDialog progressDialog;


    @Override
    protected int provideRootLayout() {
        return R.layout.activity_authentication_person;
    }


    @Override
    protected void init() {
        setTitle("个人用户认证");
    }


    /**
     * Any exception from dismissing is printed and swallowed. The reference is set to null only
     * when no exception was thrown.
     */
    private void dismissDialog() {
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new dialog on every call that cannot be cancelled by a tap or the back key. It is
     * not shown if the activity is already finishing.
     */
    private void showDialog(Context mContext) {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("上传中。。。");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing() && !PersonAuthenticationActivity.this.isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Request code 11 is the first ID image and 22 is the second. A cancelled pick or an empty
        // path list does nothing.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            List<String> list = Matisse.obtainPathResult(data);
            if (null != list && !list.isEmpty()) {
                showDialog(this);
                // Only the first path is uploaded. The picker allows one selection, so the list
                // holds at most one.
                UploadUtils.uploadImage(new File(list.get(0)), new UploadUtils.OnUploadListener() {
                    @Override
                    public void onSuccess(String tag, String imageUrl) {
                        // The URL is stored right away on the callback's thread. Loading the image
                        // and closing the dialog are posted to the UI thread through
                        // runOnUiThread.
                        idCard1 = imageUrl;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GlideUtils.displayImage(imageUrl, image1);
                                dismissDialog();
                            }
                        });
                        ToastUtils.showT(PersonAuthenticationActivity.this, "上传成功");
                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {

                    }

                    @Override
                    public void onFailure(ServiceException error) {

                        dismissDialog();
                        ToastUtils.showT(PersonAuthenticationActivity.this, "上传失败");
                    }
                });
            }
        }
        // Same upload flow as code 11, except that the result goes into idCard2 and image2.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            List<String> list = Matisse.obtainPathResult(data);
            if (null != list && !list.isEmpty()) {
                showDialog(this);
                UploadUtils.uploadImage(new File(list.get(0)), new UploadUtils.OnUploadListener() {
                    @Override
                    public void onSuccess(String tag, String imageUrl) {
                        idCard2 = imageUrl;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GlideUtils.displayImage(imageUrl, image2);
                                dismissDialog();
                            }
                        });
                        ToastUtils.showT(PersonAuthenticationActivity.this, "上传成功");
                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {

                    }

                    @Override
                    public void onFailure(ServiceException error) {
                        dismissDialog();
                        ToastUtils.showT(PersonAuthenticationActivity.this, "上传失败");
                    }
                });
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.tv_idcard1, R.id.tv_idcard2, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_idcard1:
                // capture(true) adds a camera entry to the picker. CaptureStrategy gives Matisse
                // the FileProvider authority it uses for the captured photo. Results return under
                // code 11.
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .showSingleMediaType(true)
                        .maxSelectable(1)
                        .capture(true)
                        .captureStrategy(
                                new CaptureStrategy(true, "cn.calrivel.app.provider.BrarelioFileProvider"))
                        .theme(R.style.Matisse_Brarelio)
                        .thumbnailScale(0.5f)
                        .imageEngine(new Glide4Engine())
                        .countable(true)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                        .spanCount(4)
                        .forResult(11);
                break;
            case R.id.tv_idcard2:
                // Same picker setup as the first button, but it returns under code 22, so the
                // result goes to the second image.
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .showSingleMediaType(true)
                        .maxSelectable(1)
                        .capture(true)
                        .captureStrategy(
                                new CaptureStrategy(true, "cn.calrivel.app.provider.BrarelioFileProvider"))
                        .theme(R.style.Matisse_Brarelio)
                        .thumbnailScale(0.5f)
                        .imageEngine(new Glide4Engine())
                        .countable(true)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                        .spanCount(4)
                        .forResult(22);
                break;
            case R.id.submit:
                submit();
                break;
        }
    }


    private void submit() {
        // The front image is checked first, so with neither side uploaded only the front prompt is
        // shown.
        if (idCard1.isEmpty()) {
            ToastUtils.showT(this, "请上传身份证正面");
            return;
        }
        if (idCard2.isEmpty()) {
            ToastUtils.showT(this, "请上传身份证反面");
            return;
        }
        // Only the two image URLs and the final argument, 2, are filled in; every other argument
        // is null. The submitting message shows while the request runs.
        doHttp(UserServices.class).commitAuthentication(null,
                null,
                idCard1,
                idCard2,
                null,
                null,
                null,
                null,
                null,
                2
        ).compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this, "正在提交。。。"))
                .subscribe(new Consumer<ApiModel>() {
                    @Override
                    public void accept(ApiModel apiModel) throws Exception {
                        // On success the screen closes. Otherwise the server's message is shown.
                        // The error handler below only prints the stack trace.
                        if (apiModel.isSuccess()) {
                            ToastUtils.showT(PersonAuthenticationActivity.this, "提交审核成功");
                            finish();
                        } else {
                            ToastUtils.showT(PersonAuthenticationActivity.this, apiModel.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }
}
