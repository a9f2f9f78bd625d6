/*
 * Last step of binding or changing a phone: the user types a new number, requests an SMS code for
 * it, and submits the number and code with bindMobil. sendSmsCode checks the number format
 * locally, disables the code button during the request, and on success runs a 60-second countdown
 * on it. A successful bind calls UserHelper.logout and opens MainActivity. onDestroy cancels the
 * same mCodeCountDownTimer.
 */
package cn.calrivel.app.ui.activity.system;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.ui.activity.MainActivity;
import cn.calrivel.app.utils.CountDownTimerUtils;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UserHelper;

import java.util.Locale;

public class ChangePhoneActivity extends BaseActivity {

    /**
     * Bound as an EditText because the new number is typed into it.
     */
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_get_auth_code)
    TextView tvGetAuthCode;
    @BindView(R.id.et_auth)
    EditText etAuth;

    /**
     * 验证码计时器
     */
    private CountDownTimerUtils mCodeCountDownTimer;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void init() {
        setTitle("更换手机");
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops its callbacks from touching views after the screen is gone.
        if (null != mCodeCountDownTimer) {
            mCodeCountDownTimer.cancel();
            mCodeCountDownTimer = null;
        }
        super.onDestroy();
    }

    private void sendSmsCode() {
        // An invalid number returns before any request, so the button is never disabled and no
        // code is sent; StringUtils.isMobile decides what counts as valid.
        if (!StringUtils.isMobile(StringUtils.getString(tvPhone))) {
            ToastUtils.showT(this, getString(R.string.enter_correct_number));
            return;
        }

        // The button is disabled on subscribe and re-enabled by a failure reply or a thrown error;
        // after a success, only the countdown's finish listener re-enables it.
        doHttp(UserServices.class)
                .smsCode(StringUtils.getString(tvPhone))
                .doOnSubscribe(disposable -> tvGetAuthCode.setEnabled(false))
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess()) {
                        ToastUtils.showT(this, getString(R.string.success_verification_code));
                        // 开始倒计时
                        mCodeCountDownTimer = new CountDownTimerUtils(60 * 1000, 1000)
                                .setOnTickListener(second -> {
                                    // ChangePhoneActivity_ViewBinding.unbind sets tvGetAuthCode to
                                    // null, so each timer callback checks it before touching the
                                    // view.
                                    if (null != tvGetAuthCode) {
                                        tvGetAuthCode.setText(String.format(Locale.CHINA, getString(R.string.reacquire_second), second));
                                    }
                                })
                                .setOnFinishListener(() -> {
                                    if (null != tvGetAuthCode) {
                                        tvGetAuthCode.setText(getString(R.string.resend));
                                        tvGetAuthCode.setEnabled(true);
                                        tvGetAuthCode.setClickable(true);
                                    }
                                });
                        mCodeCountDownTimer.start();
                    } else {
                        tvGetAuthCode.setEnabled(true);
                        ToastUtils.showT(this, apiModel.getMsg());
                    }
                }, throwable -> tvGetAuthCode.setEnabled(true));
    }

    /**
     * 下一步
     */
    @SuppressLint("CheckResult")
    private void nextStep() {
        // The typed number and code go to bindMobil. On success the user is logged out through
        // UserHelper.logout and then MainActivity opens; a failure reply or an error leaves the
        // screen as it is.
        doHttp(UserServices.class)
                .bindMobil(StringUtils.getString(tvPhone), StringUtils.getString(etAuth))
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess()) {
                        UserHelper.logout();
                        startActivity(MainActivity.class);
                    }
                }, throwable -> {
                });
    }

    /**
     * Both taps arrive through ButterKnife's debounced listeners: the code button sends the SMS,
     * and the next-step button submits.
     */
    @OnClick({R.id.tv_get_auth_code, R.id.bt_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_auth_code:
                sendSmsCode();
                break;
            case R.id.bt_next_step:
                nextStep();
                break;
            default:
                break;
        }
    }
}
