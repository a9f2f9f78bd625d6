/*
 * Lets a signed-in user change their password using three inputs: old, new and confirmation. init
 * keeps the submit button enabled only while all three fields hold text. On click, the new and
 * confirmation values must match before the old and new passwords are AES-encrypted through
 * getPass and sent to the user service. A successful reply closes the screen, and any other reply
 * shows the server's message.
 */
package cn.calrivel.app.ui.activity.system;

import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.utils.AESUtils;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.ui.UIUtils;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

public class ModifyPasswordActivity extends BaseActivity {


    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_make_password)
    EditText etMakePassword;
    @BindView(R.id.bt_action)
    Button bt_action;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void init() {
        // combineLatest emits once each field has emitted at least once, then re-evaluates on
        // every keystroke; e.g. texts "a", "", "b" give false and disable the button.
        // bindToLifecycle ends the subscription with the activity.
        Observable.combineLatest(RxTextView.textChanges(etMakePassword), RxTextView.textChanges(etOldPassword), RxTextView.textChanges(etNewPassword), (charSequence, charSequence2, charSequence3) -> !StringUtils.isEmpty(charSequence) && !StringUtils.isEmpty(charSequence2) && !StringUtils.isEmpty(charSequence3)).compose(bindToLifecycle()).subscribe(b -> bt_action.setEnabled(b));
        setTitle(getString(R.string.change_password));
    }

    /**
     * Falls back to an empty string when encryption throws, and the caller sends whatever this
     * returns.
     */
    private String getPass(String password) {
        try {
            return AESUtils.getInstance().encrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @OnClick(R.id.bt_action)
    public void onViewClicked() {
        UIUtils.hideSoftInput(this, getWindow().getDecorView().getWindowToken());
        // Compared as plain text before encryption; only the new and confirmation values are
        // checked here, and the old password is not compared locally.
        if (!StringUtils.getString(etNewPassword).equals(StringUtils.getString(etMakePassword))) {
            ToastUtils.showT(this, getString(R.string.new_password_notmatch));
            return;
        }
        // Network errors are only printed: the screen stays open and no toast appears.
        doHttp(UserServices.class).updPass(getPass(StringUtils.getString(etOldPassword)), getPass(StringUtils.getString(etNewPassword))).compose(IoMainTransformer.create(this)).subscribe(model -> {
            if (model.isSuccess()) {
                ToastUtils.showT(this, getString(R.string.successfully_modified));
                finish();
            } else {
                ToastUtils.showT(this, model.getMsg());
            }
        }, Throwable::printStackTrace);
    }

}
