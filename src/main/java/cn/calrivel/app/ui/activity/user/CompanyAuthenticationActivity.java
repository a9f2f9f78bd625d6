/*
 * Lets a user apply for company verification by entering a company name, address and business
 * licence code and uploading a licence photo, then submitting them for review. Tapping the picture
 * row opens the Matisse picker with request code 0. onActivityResult uploads the first chosen file
 * through UploadUtils behind a progress dialog, and stores the returned full URL in imageUrl. The
 * Submit menu checks the three fields and imageUrl, then calls commitAuthentication. On success it
 * finishes the screen. The upload callback and the submit check share imageUrl, so an image must
 * be uploaded before a submission can go through.
 */
package cn.calrivel.app.ui.activity.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.utils.Glide4Engine;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UploadUtils;

import com.alibaba.sdk.android.oss.ServiceException;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public class CompanyAuthenticationActivity extends BaseActivity {

    /**
     * These views are assigned by CompanyAuthenticationActivity_ViewBinding, after
     * ButterKnife.bind in onCreate.
     */
    @BindView(R.id.et_company_name)
    EditText etCompanyName;
    @BindView(R.id.et_company_address)
    EditText etCompanyAddress;
    @BindView(R.id.et_company_number)
    EditText etCompanyNumber;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    /**
     * Only the most recent dialog is held: showDialog replaces it and dismissDialog sets it back
     * to null.
     */
    private ProgressDialog progressDialog;

    /**
     * Stays empty until an upload succeeds, and the submit check rejects an empty value, so it
     * acts as the "licence uploaded" flag.
     */
    public String imageUrl = "";

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_authentication_company;
    }

    @Override
    protected void init() {
        setTitle("企业用户认证");
        // Checks run in order: address, name, licence code, then image. The first empty one shows
        // its toast and stops the submit, so with every field blank only the address prompt
        // appears.
        setTextMenu(getString(R.string.submit), v -> {
            String address = StringUtils.getString(etCompanyAddress);
            String companyName = StringUtils.getString(etCompanyName);
            String code = StringUtils.getString(etCompanyNumber);
            if (address.isEmpty()) {
                ToastUtils.showT(CompanyAuthenticationActivity.this, "请输入公司地址");
                return;
            }
            if (companyName.isEmpty()) {
                ToastUtils.showT(CompanyAuthenticationActivity.this, "请输入公司名称");
                return;
            }
            if (code.isEmpty()) {
                ToastUtils.showT(CompanyAuthenticationActivity.this, "请输入营业执照编码");
                return;
            }
            if (imageUrl.isEmpty()) {
                ToastUtils.showT(CompanyAuthenticationActivity.this, "请上传营业执照");
                return;
            }
            // The uploaded image URL is passed in the idCard parameter.
            submit(companyName, address, code, imageUrl);
        });
    }

    private void submit(String companyName, String address, String code, String idCard) {

        // Sends the licence code, the image URL, five nulls, the address, the company name and the
        // fixed value 3. A network error is only printed, so the user sees the progress message
        // close with no toast.
        doHttp(UserServices.class).commitAuthentication(code, idCard, null, null, null, null, null, address, companyName, 3)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this, "正在提交。。。"))
                .subscribe(new Consumer<ApiModel>() {
                    @Override
                    public void accept(ApiModel apiModel) throws Exception {
                        // On success the screen closes; otherwise the server's own message is
                        // shown and the form stays filled.
                        if (apiModel.isSuccess()) {
                            ToastUtils.showT(CompanyAuthenticationActivity.this, "提交审核成功");
                            finish();
                        } else {
                            ToastUtils.showT(CompanyAuthenticationActivity.this, apiModel.getMsg());
                        }
                    }
                }, throwable -> throwable.printStackTrace());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and the picture-row click handler through the generated
        // ViewBinding class.
        ButterKnife.bind(this);

    }

    /**
     * Closes the dialog only if it exists and is still showing, then drops the reference. Any
     * exception from dismiss is printed and swallowed, so a late upload callback cannot crash
     * here.
     */
    final void dismissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh dialog on every call. Neither a touch outside it nor the back key can cancel
     * it, so it stays until dismissDialog runs. It is not shown if the activity is already
     * finishing.
     */
    private void showDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("上传中。。。");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches forResult(0) in onViewClicked; other codes and cancelled picks
        // skip straight to super.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            List<String> pathList = Matisse.obtainPathResult(data);
            if (pathList != null && !pathList.isEmpty()) {
                showDialog(this);
                // Only the first path is used, which matches maxSelectable(1).
                String path = pathList.get(0);
                File file = new File(path);
                UploadUtils.uploadImage(file, new UploadUtils.OnUploadListener() {
                    @Override
                    public void onSuccess(String imageName, String imageFullUrl) {
                        // The URL is stored before the UI work is posted. Showing the image and
                        // closing the dialog run through runOnUiThread.
                        imageUrl = imageFullUrl;
                        runOnUiThread(() -> {
                            GlideUtils.displayImage(imageFullUrl, ivImage);
                            dismissDialog();
                        });
                        ToastUtils.showT(CompanyAuthenticationActivity.this, "上传成功");
                    }

                    @Override
                    public void onFailure(ServiceException e) {
                        // On failure imageUrl keeps its old value, so an image uploaded
                        // successfully earlier still lets the form submit.
                        dismissDialog();
                        ToastUtils.showT(CompanyAuthenticationActivity.this, "上传失败");
                    }

                    // Upload progress is ignored; the dialog shows only a fixed message.
                    @Override
                    public void onProgress(long currentSize, long totalSize) {

                    }
                });
            }
        }
        // Runs for every result, whether or not this method handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.rl_company_pic)
    public void onViewClicked() {
        // Images only, one selection, camera capture through the given file-provider authority,
        // half-size thumbnails, four columns, and result code 0.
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
                .spanCount(4).forResult(0);
    }
}
