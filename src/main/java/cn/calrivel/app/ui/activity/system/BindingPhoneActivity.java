/*
 * First step of changing a bound phone. It shows the user's current mobile, sends an SMS code to
 * it, and checks the entered code with bindMobil before opening ChangePhoneActivity. sendSmsCode
 * disables the code button while the request runs; on success a 60-second timer relabels the
 * button every second and re-enables it at the end. onDestroy cancels the same
 * mCodeCountDownTimer.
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
import cn.calrivel.app.utils.CountDownTimerUtils;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UserHelper;

import java.util.Locale;

public class BindingPhoneActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_get_auth_code)
    TextView tvGetAuthCode;
    @BindView(R.id.et_auth)
    EditText etAuth;

    /**
     * Null until an SMS request succeeds, and set back to null in onDestroy.
     */
    private CountDownTimerUtils mCodeCountDownTimer;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_binding_phone;
    }

    @Override
    protected void init() {
        // Reads the mobile from the cached user bean; sendSmsCode and nextStep read the same
        // value, so the code is sent to this number and checked against it.
        tvPhone.setText(UserHelper.getUserBean().getMobile());
    }

    /**
     * 在onDestroy中取消定时器
     */
    @Override
    protected void onDestroy() {
        // Cancelling stops the tick and finish callbacks from running after the screen is
        // destroyed.
        if (null != mCodeCountDownTimer) {
            mCodeCountDownTimer.cancel();
            mCodeCountDownTimer = null;
        }
        super.onDestroy();
    }

    private void sendSmsCode() {
        // doOnSubscribe disables the button as soon as the request starts, so a second tap cannot
        // send another code. Any outcome that does not start the timer, whether a failure reply or
        // a thrown error, re-enables it.
        doHttp(UserServices.class)
                .smsCode(UserHelper.getUserBean().getMobile())
                .doOnSubscribe(disposable -> tvGetAuthCode.setEnabled(false))
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess()) {
                        ToastUtils.showT(this, getString(R.string.success_verification_code));
                        // 开始倒计时
                        mCodeCountDownTimer = new CountDownTimerUtils(60 * 1000, 1000)
                                .setOnTickListener(second -> {
                                    if (null != tvGetAuthCode) {
                                        // CountDownTimerUtils already passes the whole seconds
                                        // left, for example 60 on the first tick.
                                        tvGetAuthCode.setText(String.format(Locale.CHINA, getString(R.string.reacquire_second), second));
                                    }
                                })
                                .setOnFinishListener(() -> {
                                    tvGetAuthCode.setText(getString(R.string.resend));
                                    tvGetAuthCode.setEnabled(true);
                                    tvGetAuthCode.setClickable(true);
                                });
                        // With 60 * 1000 ms in total and 1000 ms steps, the label changes about
                        // once a second until the finish listener restores the resend text.
                        mCodeCountDownTimer.start();
                    } else {
                        tvGetAuthCode.setEnabled(true);
                        ToastUtils.showT(this, apiModel.getMsg());
                    }
                }, throwable -> tvGetAuthCode.setEnabled(true));
    }

    @OnClick({R.id.tv_get_auth_code, R.id.bt_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_auth_code://验证码
                sendSmsCode();
                break;
            case R.id.bt_next_step://下一步
                nextStep();
                break;
            default:
                break;
        }
    }

    /**
     * 下一步
     */
    @SuppressLint("CheckResult")
    private void nextStep() {
        // Sends the current mobile with the typed code. Only a success reply moves on to
        // ChangePhoneActivity, and a failure reply shows its message.
        doHttp(UserServices.class)
                .bindMobil(UserHelper.getUserBean().getMobile(), StringUtils.getString(etAuth))
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess()) {
                        startActivity(ChangePhoneActivity.class);
                    } else {
                        ToastUtils.showT(this, apiModel.getMsg());
                    }
                }, throwable -> {
                });
    }
}
