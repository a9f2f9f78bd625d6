/*
 * A settings screen that routes taps to the account, security, feedback, cache, rating, privacy
 * and terms screens and handles sign-out. init hides the sign-out button when no user is signed
 * in, then initialises the push service and reads its device id. Sign-out is two chained requests.
 * The first unbinds the push device id. Only when that reply's data is true does a server logout
 * follow with the current token, after which local user data is cleared and the main screen opens.
 */
package cn.calrivel.app.ui.activity.system;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.ui.activity.MainActivity;
import cn.calrivel.app.ui.activity.PrivacyActivity;
import cn.calrivel.app.ui.activity.TermsActivity;
import cn.calrivel.app.ui.activity.user.AccountInfoActivity;
import cn.calrivel.app.ui.fragment.HomePageFragment;
import cn.calrivel.app.utils.UserHelper;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.bt_login_out)
    Button login_out;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_setting;
    }


    @Override
    protected void init() {
        setTitle(getString(R.string.setting));
        // Only hides the button; the click handler itself does not re-check login state.
        if (!UserHelper.isLogin()) {
            login_out.setVisibility(View.GONE);
        }
        // Initialisation comes before getDeviceId so that the id is read from an initialised
        // service.
        PushServiceFactory.init(getApplicationContext());
        pushServiceID = PushServiceFactory.getCloudPushService().getDeviceId();
    }

    /**
     * Set in init and sent by the sign-out unbind request.
     */
    private String pushServiceID = null;


    @OnClick({R.id.bt_login_out, R.id.rl_account_security, R.id.rl_feedback, R.id.rl_clear_cache, R.id.rl_score, R.id.rl_account_information, R.id.rl_Privacy, R.id.rl_Terms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_account_information:
                // Account info and security go through startActivityNeedLogin, while feedback and
                // cache open directly.
                startActivityNeedLogin(AccountInfoActivity.class);
                break;
            case R.id.rl_account_security:
                startActivityNeedLogin(AccountSecurityActivity.class);
                break;
            case R.id.rl_feedback:
                startActivity(FeedBackActivity.class);
                break;
            case R.id.rl_clear_cache:
                startActivity(ClearCacheActivity.class);
                break;
            case R.id.rl_score:
                // The market scheme asks whichever store app handles it to show this package's
                // listing; FLAG_ACTIVITY_NEW_TASK starts that app in its own task.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(SettingActivity.this, getString(R.string.no_app_market), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_login_out:
                //解绑阿里云
                doHttp(UserServices.class).unbindAliPush(pushServiceID).compose(IoMainTransformer.create()).subscribe(model -> {
                    // The cast requires the reply data to be a Boolean. If it is false, the user
                    // stays signed in with no message, and errors are only printed.
                    if ((boolean) model.getData()) {
                        Log.e("bindAliPushDviceId111", "阿里云解除绑定成功");
                        outlogin();
                    }
                }, Throwable::printStackTrace);


                break;
            case R.id.rl_Privacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.rl_Terms:
                startActivity(new Intent(this, TermsActivity.class));
                break;
        }
    }


    private void outlogin() {
        // The token is read before logout clears it, and on reply UserHelper.logout runs before
        // MainActivity opens.
        doHttp(UserServices.class).outlogin(UserHelper.getToken()).compose(IoMainTransformer.create()).subscribe(r -> {
            Log.e("outlogin", "退出");
            UserHelper.logout();
            HomePageFragment homePageFragment = new HomePageFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("outlogin", true);

            homePageFragment.setArguments(bundle);
            startActivity(MainActivity.class);
        }, Throwable::printStackTrace);
    }


}
