/*
 * Account security screen that sends the user to the phone, email and password screens and binds a
 * WeChat account reported through ShareSDK. init fetches the user profile once. A successful reply
 * with a non-empty mobile sets binding to 2 and shows the phone label, and onViewClicked reads
 * binding to choose the phone screen. The ShareSDK callbacks pass the result to bindWechat on
 * completion and show toasts on error or cancel.
 */
package cn.calrivel.app.ui.activity.system;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.calrivel.app.R;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ToastUtils;

import java.util.HashMap;

public class AccountSecurityActivity extends BaseActivity implements PlatformActionListener {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    /**
     * 判断是否绑定电话
     */
    private int binding = 1; // 1 未绑定, 2已绑定


    @Override
    protected int provideRootLayout() {
        return R.layout.activity_account_security;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.account_security));
        // The request is asynchronous, so until its reply arrives binding keeps its default of 1,
        // and a tap on the phone row opens ChangePhoneActivity.
        getUserInfo();
    }

    /**
     * 获取用户信息
     */
    @SuppressLint("CheckResult")
    public void getUserInfo() {
        doHttp(UserServices.class)
                .userInfo()
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> {
                    // A failed reply or an empty mobile leaves binding at 1 and the phone label
                    // hidden (RetrofitUtils reads a null string as "").
                    if (apiModel.isSuccess() && !StringUtils.isEmpty(apiModel.getData().getMobile())) {
                        binding = 2;
                        tvPhone.setVisibility(View.VISIBLE);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * ButterKnife forwards taps on all five rows here by view id; the phone row's target depends
     * on binding as getUserInfo last set it.
     */
    @OnClick({R.id.rl_bind_phone, R.id.rl_bind_email, R.id.rl_bind_qq, R.id.rl_bind_weibo, R.id.rl_modify_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_bind_phone://绑定和更改手机
                // A bound phone (binding is 2) is verified first and then changed; with none the
                // new number is bound straight away.
                if (binding == 2)
                    startActivity(BindingPhoneActivity.class);
                else
                    startActivity(ChangePhoneActivity.class);
                break;
            case R.id.rl_bind_email://绑定邮箱
                startActivity(BindingEmailActivity.class);
                break;
            case R.id.rl_modify_password:
                //修改密码
                startActivity(TwoWayPasswordActivity.class);
                break;
            case R.id.rl_bind_qq:


                break;
            case R.id.rl_bind_weibo:

                break;
            default:
                break;
        }
    }

    private void bindWechat(HashMap<String, Object> response) {
        // Sends the openid, unionid, sex, nickname and headimgurl entries of the ShareSDK user
        // map, each through StringUtils.requireNonNull, along with the app id string. A success
        // reply shows the binding-success toast, any other reply shows the server message, and a
        // thrown error is only printed.
        doHttp(UserServices.class).bindWxByShareSDK("YOUR_WECHAT_APP_ID", StringUtils.requireNonNull(response.get("openid")), StringUtils.requireNonNull(response.get("unionid")), StringUtils.requireNonNull(response.get("sex")),
                StringUtils.requireNonNull(response.get("nickname")),StringUtils.requireNonNull(response.get("headimgurl")))
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess()) {
                        Toast.makeText(AccountSecurityActivity.this,getString(R.string.binding_success),Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.showT(this, apiModel.getMsg());
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // ShareSDK reports a finished authorization with the user's fields in hashMap, and that
        // map goes straight to the server binding.
        bindWechat(hashMap);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Authorization failure and cancel each show a short toast and bind nothing.
        ToastUtils.showT(this,getString(R.string.authorization_failure));
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ToastUtils.showT(this,getString(R.string.authorized_exit));
    }
}
