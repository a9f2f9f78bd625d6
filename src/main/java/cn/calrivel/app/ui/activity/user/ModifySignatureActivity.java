/*
 * Edits the personal signature. A live character counter is driven by RxTextView, the field is
 * prefilled from UserHelper's user bean, and Save writes the text back to that bean and returns
 * RESULT_OK.
 */
package cn.calrivel.app.ui.activity.user;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.UserHelper;

import com.jakewharton.rxbinding2.widget.RxTextView;

public class ModifySignatureActivity extends BaseActivity {
    @BindView(R.id.et_signature)
    EditText etSignature;
    @BindView(R.id.tv_count)
    TextView tvCount;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_modify_signature;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.personalized_signature));
        // There is no emptiness check, so saving a blank field clears the signature on the bean.
        setTextMenu(getString(R.string.save), v -> {
            UserHelper.getUserBean().setSignature(StringUtils.getString(etSignature));
            setResult(Activity.RESULT_OK);
            finish();
        });
        // textChanges emits the current text on subscribe and then every edit. Each emission is
        // turned into its length, so "hello" shows 5.
        RxTextView.textChanges(etSignature)
                .map(charSequence -> charSequence.length() + "")
                .subscribe(s -> tvCount.setText(s));

        // Set after subscribing, so the counter updates to the loaded signature's length.
        etSignature.setText(UserHelper.getUserBean().getSignature());
    }
}
