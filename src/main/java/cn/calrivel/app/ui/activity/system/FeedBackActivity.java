/*
 * Collects a feedback message with a mobile number and an email, and keeps the submit button
 * enabled only while the message box has text. On tap it validates the three inputs and sends them
 * as a FeedBackBody through UserServices. A success reply shows a toast and closes the screen. A
 * rejected request shows the server's message, and a transport error shows a generic network
 * toast.
 */
package cn.calrivel.app.ui.activity.system;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.FeedBackBody;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.widget.ClearEditText;

import com.jakewharton.rxbinding2.widget.RxTextView;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.et_account)
    ClearEditText etAccount;
    @BindView(R.id.et_email)
    ClearEditText etEmail;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.bt_login)
    Button btLogin;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.feedback_suggestions));

        // textChanges emits the current text on subscribe, so the button starts disabled when the
        // box is empty and changes state on every edit.
        RxTextView.textChanges(etContent)
                .map(charSequence -> !TextUtils.isEmpty(charSequence))
                .subscribe(b -> {
                    btLogin.setEnabled(b);
                });
    }


    /**
     * Checks run in order (mobile, email, content) and the first failure shows a toast and
     * returns, so a bad number, for example, hides any email error.
     */
    private void feedBack() {

        if (!StringUtils.isMobile(StringUtils.getString(etAccount))) {
            ToastUtils.showT(this, getString(R.string.enter_correct_number));
            return;
        }
        if (!StringUtils.isEmail(StringUtils.getString(etEmail))) {
            ToastUtils.showT(this, getString(R.string.enter_correct_email));
            return;
        }
        if (StringUtils.isEmpty(StringUtils.getString(etContent))) {
            ToastUtils.showT(this, getString(R.string.please_enter_content));
            return;
        }

        FeedBackBody body = new FeedBackBody();
        body.setContent(StringUtils.getString(etContent));
        body.setEmail(StringUtils.getString(etEmail));
        body.setMobile(StringUtils.getString(etAccount));
        // The user id is attached only for a logged-in user; otherwise the feedback goes out
        // without it.
        if (UserHelper.isLogin()) {
            body.setUserId(UserHelper.getUserBean().getId());
        }

        doHttp(UserServices.class)
                .feedBack(body)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe((ApiModel<String> callBack) -> {
                    if (callBack.isSuccess()) {
                        ToastUtils.showT(this, getString(R.string.successful));
                        finish();
                    } else {
                        ToastUtils.showT(this, callBack.getMsg());
                    }
                }, (e) -> {
                    ToastUtils.showT(this, getString(R.string.network_anomaly));
                });
    }


    @OnClick(R.id.bt_login)
    public void onViewClicked() {
        feedBack();
    }
}
