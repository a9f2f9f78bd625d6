/*
 * Shows the user's balance, takes a withdrawal amount and, once the account is known to be bound
 * to WeChat, asks the server to pay it out. The binding state comes from getUserBindChanne, which
 * runs in init and again in each onResume and feeds setbindwechat. If the account is unbound,
 * tapping the bind row starts ShareSDK authorization; onComplete stores the WeChat ids and
 * getWxUserOpenId sends them to the server. Submitting validates the amount, calls userDrawForWx
 * and disables the button, and a Handler countdown enables it again.
 */
package cn.calrivel.app.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.calrivel.app.R;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ThirdPartyUtil;
import cn.calrivel.app.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class WithdrawActivity extends BaseActivity implements PlatformActionListener {
    @BindView(R.id.rele_bind)
    RelativeLayout rele_bind;
    @BindView(R.id.to_bindwechat)
    ImageView to_bindwechat;
    @BindView(R.id.over_money)
    TextView over_money;
    @BindView(R.id.wechat_nickname)
    TextView WXnickname;
    @BindView(R.id.et_withdraw)
    EditText et_withdraw;
    @BindView(R.id.withdrawal_amount)
    TextView withdrawal_amount;
    @BindView(R.id.submit)
    Button submit;
    /**
     * Starts true, so until the first server reply the screen acts as if WeChat is bound.
     */
    private boolean isbindwechat = true;
    /**
     * Raw text from the launching Intent; submit parses it with Double.parseDouble, so the caller
     * must pass a numeric "balance" extra.
     */
    private String balance;
    private String nkname = null;
    /**
     * Filled only by onComplete and read by getWxUserOpenId.
     */
    private String bind_openID = null;
    private String bind_unionid = null;

    @Override
    protected void initializationData(Intent intent) {
        balance = intent.getStringExtra("balance");
        super.initializationData(intent);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.withdraw));
        over_money.setText(balance);
        et_withdraw.setInputType(8194);
        //获取用户支持提现的渠道
        getUserBindChanne();
        // Calling setText inside onTextChanged fires this watcher again with the new text, so each
        // correction below is checked once more.
        et_withdraw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence str, int i, int i1, int i2) {
                if (TextUtils.isEmpty(str.toString())) return;
                {
                    // A leading dot, as in ".5", is replaced outright by the 0.01 minimum and the
                    // cursor is moved to the end.
                    if (str.toString().startsWith(".")) {
                        Toast.makeText(WithdrawActivity.this, "最小为0.01", Toast.LENGTH_SHORT).show();
                        et_withdraw.setText("0.01");
                        et_withdraw.setSelection((et_withdraw.getText().toString().trim()).length());
                    }

                    if (str.toString().contains(".")) {
                        // Limits input to two decimals: for "1.234" the length is 5 and the dot is
                        // at 1, so 5 - 1 - 1 = 3 > 2, and the text is cut to indexOf + 3 = 4
                        // chars, giving "1.23".
                        if (str.length() - 1 - str.toString().indexOf(".") > 2) {
                            str = str.toString().subSequence(0, str.toString().indexOf(".") + 3);
                            et_withdraw.setText(str);
                            et_withdraw.setSelection(str.length());
                        }
                    }
                    if (str.toString().startsWith("0") && str.toString().trim().length() > 1) {
                        // A zero followed by anything but a dot, as in "05", is cut back to "0";
                        // returning stops the check below from reading the old text.
                        if (!str.toString().substring(1, 2).equals(".")) {
                            et_withdraw.setText(str.subSequence(0, 1));
                            et_withdraw.setSelection(1);
                            return;
                        }
                        // A four-char "0.xx" can only be below 0.01 when it is "0.00", and it is
                        // raised to "0.01".
                        if (str.toString().length() == 4 && Double.valueOf(str.toString()) < 0.01) {
                            Toast.makeText(WithdrawActivity.this, "最小为0.01", Toast.LENGTH_SHORT).show();
                            et_withdraw.setText("0.01");
                            et_withdraw.setSelection((et_withdraw.getText().toString().trim()).length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }


    public void getUserBindChanne() {
        doHttp(UserServices.class).getUserDrawChanne()
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // Failed or empty replies leave the current binding state and label unchanged,
                    // and network errors are only printed.
                    if (model.isSuccess() && model.getData() != null) {
                        setbindwechat(model.getData());
                    }
                }, Throwable::printStackTrace);
    }

    private void setbindwechat(Object dataBean) {
        // The data must be a Map whose "status" holds a non-null Boolean; otherwise the cast or
        // the unboxing throws.
        Map hashMap = (Map) dataBean;
        isbindwechat = (boolean) hashMap.get("status");
        nkname = (String) hashMap.get("nickName");
        if (isbindwechat) {
            // A bound account with no nickname shows an empty label instead of the prompt.
            WXnickname.setText(nkname == null ? "" : "*绑定微信：" + nkname);
        } else WXnickname.setText(R.string.bindWX_for_withdrawal);
        Log.e("getUserBindChanne11", "是否绑定微信" + dataBean.toString());
    }

    private Handler handler = new Handler();
    /**
     * With a 1000 ms delay and count 3, the runnable runs at 1 s (count 2) and at 2 s (count 1),
     * each time posting itself again, and at 3 s (count 0) it enables submit.
     */
    private int count = 3;
    private long delayMillis = 1000;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            count--;
            if (count > 0) {
                Log.e("handleMessage:runnable ", "" + count);
                handler.postDelayed(runnable, delayMillis);
            } else {
                // count is reset here, so a later submit in the same activity waits the whole
                // countdown again.
                count = 3;
                submit.setEnabled(true);
            }
            Log.e("runcount", "--" + count);
        }
    };

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops any pending countdown so it cannot touch submit after the activity is gone.
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @OnClick({R.id.rele_bind, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rele_bind:
                Log.e("onViewClicked1", "--绑定微信" + isbindwechat);
                // An account that is already bound only gets a toast; authorization runs only when
                // unbound, with this activity as the listener.
                if (isbindwechat) {
                    Toast.makeText(this, R.string.bindWX_success, Toast.LENGTH_SHORT).show();
                } else {
                    ThirdPartyUtil.authorize(Wechat.NAME, false, this);
                }
                break;
            case R.id.submit:
                Log.e("onViewClicked1", "--点击提现" + isbindwechat);
                // The checks run in order: empty input, then WeChat binding, then isLessThan
                // against 1 and against the balance; only the first failure shows a toast.
                if (StringUtils.getString(et_withdraw).isEmpty()) {
                    Toast.makeText(this, R.string.please_fill_withdrawal, Toast.LENGTH_SHORT).show();
                    return;
                }
                double moneyToDraw = Double.parseDouble(StringUtils.getString(et_withdraw));
                if (!isbindwechat)
                    Toast.makeText(this, R.string.bindWX_for_withdrawal, Toast.LENGTH_SHORT).show();
                else if (isLessThan(moneyToDraw, 1))
                    Toast.makeText(this, R.string.withdrawal_cannot_less_1yuan, Toast.LENGTH_SHORT).show();
                else if (isLessThan(Double.parseDouble(balance), moneyToDraw))
                    Toast.makeText(this, R.string.withdrawal_cannot_more_balance, Toast.LENGTH_SHORT).show();
                else {
                    // The button is disabled as the request starts and the countdown is posted, so
                    // repeat taps within about three seconds are ignored.
                    userDrawForWx(StringUtils.getString(et_withdraw));
                    submit.setEnabled(false);
                    handler.postDelayed(runnable, delayMillis);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the binding state whenever the screen comes back to the front, for example
        // after returning from WeChat authorization.
        getUserBindChanne();
    }

    private void userDrawForWx(String amount) {
        doHttp(UserServices.class).userDrawForWx(amount)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // The data must be a Boolean. Both outcomes open MypurseActivity with
                    // isFromWithdraw=true and close this screen, and only the toast differs.
                    if ((boolean) model.getData()) {
                        Toast.makeText(WithdrawActivity.this, R.string.withdrawal_success, Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(WithdrawActivity.this, MypurseActivity.class).putExtra("isFromWithdraw",true));
                        finish();
                    } else {
                        Toast.makeText(WithdrawActivity.this, R.string.withdrawal_failed, Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(WithdrawActivity.this, MypurseActivity.class).putExtra("isFromWithdraw",true));
                        finish();
                    }
                }, Throwable::printStackTrace);
    }

    private void getWxUserOpenId() {
        // Sends the ids and nickname that onComplete stored just before this call.
        doHttp(UserServices.class).getWxUserOpenId("", bind_openID, bind_unionid, nkname)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // Only a true reply marks the account bound and updates the label, and any
                    // other reply leaves it unchanged without a message.
                    if ((boolean) model.getData()) {
                        isbindwechat = true;
                        WXnickname.setText(nkname == null ? "" : "*绑定微信：" + nkname);
                        ToastUtils.showT(WithdrawActivity.this, getString(R.string.authorization_success));
                    }
                }, Throwable::printStackTrace);
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // All three fields are set before getWxUserOpenId runs, because that request reads them.
        bind_openID = StringUtils.requireNonNull(hashMap.get("openid"));
        nkname = StringUtils.requireNonNull(hashMap.get("nickname"));
        bind_unionid = StringUtils.requireNonNull(hashMap.get("unionid"));//APP端取unionid
        getWxUserOpenId();

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtils.showT(this, getString(R.string.authorization_failure) + throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtils.showT(this, getString(R.string.authorized_exit));
    }
}
