// Stand-in for the Meiqia chat SDK's message form (not served by any registry): a screen built in
// code that says the chat is offline and takes a message, kept in the preferences "mq_message_form".
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

public class MQMessageFormActivity extends Activity {
    private EditText mMessageEt;
    private EditText mContactEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("留言");
        int padding = dp(16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView tip = new TextView(this);
        tip.setText("客服暂时不在线，请留言，我们会尽快回复您");
        tip.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(tip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mMessageEt = new EditText(this);
        mMessageEt.setHint("请输入留言内容");
        mMessageEt.setMinLines(4);
        mMessageEt.setGravity(Gravity.TOP);
        root.addView(mMessageEt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mContactEt = new EditText(this);
        mContactEt.setHint("联系方式（选填）");
        mContactEt.setSingleLine();
        root.addView(mContactEt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void submit() {
        String message = mMessageEt.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            Toast.makeText(this, "请输入留言内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike the Meiqia SDK's form, which sends the message to the Meiqia service, this stub
        // only appends it, with any contact in brackets, to a JSON array in the app's own
        // preferences.
        SharedPreferences sp = getSharedPreferences("mq_message_form", MODE_PRIVATE);
        JSONArray messages;
        try {
            messages = new JSONArray(sp.getString("messages", "[]"));
        } catch (JSONException e) {
            messages = new JSONArray();
        }
        String contact = mContactEt.getText().toString().trim();
        messages.put(TextUtils.isEmpty(contact) ? message : message + "（" + contact + "）");
        sp.edit().putString("messages", messages.toString()).apply();
        Toast.makeText(this, "留言已提交", Toast.LENGTH_SHORT).show();
        finish();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
