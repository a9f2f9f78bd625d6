/*
 * Resets a password by phone: the user enters a number, requests an SMS code, then submits the
 * code with a new password. Submission is gated twice: the button is enabled only when all three
 * inputs have text, and onViewClicked then checks the number, the code and the password rule. Only
 * after that does setPassword send them, with the password AES-encrypted by getPass. Requesting a
 * code disables the trigger view until a 60-second CountDownTimerUtils in mCodeCountDownTimer
 * re-enables it, and onDestroy cancels that timer. An optional "title" intent extra overrides the
 * screen title.
 */
package cn.calrivel.app.ui.activity.system;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.ProgressTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.utils.AESUtils;
import cn.calrivel.app.utils.CountDownTimerUtils;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.ui.UIUtils;
import cn.calrivel.app.widget.ClearEditText;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

import java.util.Locale;

public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.et_account)
    ClearEditText etAccount;
    @BindView(R.id.et_auth)
    EditText etAuth;
    @BindView(R.id.tv_get_auth_code)
    TextView tvGetAuthCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.bt_register)
    Button btRegister;

    /**
     * Null until a code request succeeds; cancelled in onDestroy.
     */
    private CountDownTimerUtils mCodeCountDownTimer;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void init() {

        // combineLatest waits for one value from each stream, and each textChanges emits its
        // current text at once, so the button's initial state is set on entry; bindToLifecycle
        // ends the subscription with the activity.
        Observable.combineLatest(RxTextView.textChanges(etAccount), RxTextView.textChanges(etPassword), RxTextView.textChanges(etAuth), (charSequence, charSequence2, charSequence3) -> {
            return !StringUtils.isEmpty(charSequence) && !StringUtils.isEmpty(charSequence2) && !StringUtils.isEmpty(charSequence3);
        })
                .compose(bindToLifecycle())
                .subscribe(b -> {
                    btRegister.setEnabled(b);
                });

        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks and the finish callback from touching views after the
        // screen is gone.
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancel();
        }
        mCodeCountDownTimer = null;
        super.onDestroy();
    }

    private String getPass() {
        // On any encryption exception the stack trace is printed and an empty string is returned
        // instead of the cipher text.
        try {
            return AESUtils.getInstance().encrypt(StringUtils.getString(etPassword));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void setPassword() {

        doHttp(UserServices.class)
                .forgetPass(StringUtils.getString(etAccount), StringUtils.getString(etAuth), getPass())
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(callBack -> {
                    // Success needs both the request flag and a true data value; if either fails,
                    // the server message is shown. Transport errors are only printed.
                    if (callBack.isSuccess() && callBack.getData()) {
                        ToastUtils.showT(this, getString(R.string.successfully_modified));
                        finish();
                    } else {
                        ToastUtils.showT(this, callBack.getMsg());
                    }
                }, (e) -> {
                    e.printStackTrace();
                });
    }


    private void sendSmsCode() {
        doHttp(UserServices.class).smsCode(StringUtils.getString(etAccount))
                .doOnSubscribe((disposable) -> {
                    tvGetAuthCode.setEnabled(false);
                })
                .compose(IoMainTransformer.create(this))
                .subscribe((callBack) -> {
                    if (callBack.isSuccess()) {
                        ToastUtils.showT(this, getString(R.string.success_verification_code));
                        // 60000 ms total in 1000 ms steps gives roughly one tick per second, and
                        // each tick rewrites the label with the remaining seconds.
                        mCodeCountDownTimer = new CountDownTimerUtils(60000, 1000)
                                .setOnTickListener((second) -> {
                                    if (tvGetAuthCode != null)
                                        tvGetAuthCode.setText(String.format(Locale.CHINA, getString(R.string.reacquire_second), second));
                                })
                                .setOnFinishListener(() -> {
                                    tvGetAuthCode.setText(getString(R.string.resend));
                                    tvGetAuthCode.setEnabled(true);
                                    tvGetAuthCode.setClickable(true);
                                });
                        mCodeCountDownTimer.start();
                    } else {
                        tvGetAuthCode.setEnabled(true);
                        ToastUtils.showT(this, callBack.getMsg());
                    }
                }, (e) -> {
                    tvGetAuthCode.setEnabled(true);
                });
    }


    @OnClick({R.id.bt_register, R.id.tv_get_auth_code})
    public void onViewClicked(View view) {
        // Both branches hide the keyboard first. A failed check breaks out of the switch, so later
        // checks and the request are skipped; an empty code, for example, stops before the
        // password rule is tested.
        switch (view.getId()) {
            case R.id.bt_register:
                UIUtils.hideSoftKeyboard(this, etPassword);
                if (!StringUtils.isMobile(StringUtils.getString(etAccount))) {
                    ToastUtils.showT(this, getString(R.string.enter_correct_number));
                    break;
                }
                if (StringUtils.getString(etAuth).isEmpty()) {
                    ToastUtils.showT(this, getString(R.string.enter_phone_code));
                    break;
                }
                if (StringUtils.getString(etPassword).isEmpty()) {
                    ToastUtils.showT(this, getString(R.string.ente_new_password));
                    break;
                }
                if (!StringUtils.isPwd(StringUtils.getString(etPassword))) {
                    ToastUtils.showT(this, getString(R.string.password_rule));
                    break;
                }
                setPassword();
                break;
            case R.id.tv_get_auth_code:
                UIUtils.hideSoftKeyboard(this, etPassword);
                if (!StringUtils.isMobile(StringUtils.getString(etAccount))) {
                    ToastUtils.showT(this, getString(R.string.enter_correct_number));
                    break;
                }
                sendSmsCode();
                break;
        }
    }
}
