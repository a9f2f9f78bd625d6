/*
 * Edits the user's nickname. The field is prefilled from UserHelper's user bean, a blank entry is
 * rejected with a prompt, and Save writes the text back to that bean and returns RESULT_OK.
 */
package cn.calrivel.app.ui.activity.user;

import android.app.Activity;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.widget.ClearEditText;

public class ModifyNickNameActivity extends BaseActivity {
    @BindView(R.id.et_name)
    ClearEditText etName;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_modify_nick_name;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.nickname));
        // Prefills the field with the current nickname.
        etName.setText(UserHelper.getUserBean().getNickname());

        setTextMenu(getString(R.string.save), v -> {
            // An empty entry shows a prompt and keeps the screen open.
            if (!StringUtils.isEmpty(StringUtils.getString(etName))) {
                save();
            } else {
                ToastUtils.showT(ModifyNickNameActivity.this, getString(R.string.type_name));
            }
        });
    }

    private void save() {
        // Only the bean is updated here; no request is made. The caller learns of the change
        // through RESULT_OK.
        UserHelper.getUserBean().setNickname(StringUtils.getString(etName));
        setResult(Activity.RESULT_OK);
        finish();
    }

}
