/*
 * Builds a fixed-width alert-style dialog on an inflated layout. When a title or message is given,
 * it adds a content block at the top, and it fills the layout's button row with one or two text
 * buttons. With only one of title and message given, that text goes in a single centred view. With
 * both, a black title sits above a grey message. setTitle and setMessage update the text views
 * that the constructor created, and do nothing when the constructor made none.
 */
package cn.calrivel.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.calrivel.app.R;
import cn.calrivel.app.utils.ScreenUtils;
import cn.calrivel.app.utils.StringUtils;

public class CommonDialog extends Dialog {

    /**
     * Set whenever a content block is built; when only the message was given, this view holds the
     * message text.
     */
    private TextView titleTxt;
    /**
     * Only created when both title and message are non-empty, so it stays null otherwise.
     */
    private TextView messageTxt;

    public CommonDialog(@NonNull Context context, String title, String msg,
                        String[] btn, View.OnClickListener... listener) {
        super(context, R.style.DialogTheme);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 270 dp converted to pixels; the content block below uses the same width so the two stay
        // aligned.
        lp.width = ScreenUtils.dip2px(context, 270);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        LayoutInflater inflater = LayoutInflater.from(context);

        LinearLayoutCompat rootView = (LinearLayoutCompat) inflater.inflate(R.layout.layout_common_dialog, null);
        rootView.setMinimumHeight(ScreenUtils.dip2px(context, 104));

        // With both strings empty there is no content block, and the dialog shows only the button
        // row.
        if (!StringUtils.isEmpty(title) || !StringUtils.isEmpty(msg)) {

            LinearLayoutCompat contentView = new LinearLayoutCompat(context);
            contentView.setOrientation(LinearLayoutCompat.VERTICAL);
            contentView.setMinimumHeight(ScreenUtils.dip2px(context, 60));

            // Reached only when at least one string is non-empty, so this branch means exactly one
            // was given.
            if (StringUtils.isEmpty(title) || StringUtils.isEmpty(msg)) {
                titleTxt = new TextView(context);
                titleTxt.setPadding(ScreenUtils.dip2px(context, 15), 0, ScreenUtils.dip2px(context, 15), 0);
                titleTxt.setText(StringUtils.isEmpty(title) ? msg : title);
                titleTxt.setTextColor(Color.BLACK);
                titleTxt.setTextSize(17);
                titleTxt.setGravity(Gravity.CENTER);
                // Height 0 with weight 1 makes the text fill the 60 dp minimum height of the
                // content block, so the single line is centred vertically.
                contentView.addView(titleTxt, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                        0, 1));
            } else {
                titleTxt = new TextView(context);
                titleTxt.setPadding(ScreenUtils.dip2px(context, 15), 0, ScreenUtils.dip2px(context, 15), 0);
                titleTxt.setText(title);
                titleTxt.setTextColor(Color.BLACK);
                titleTxt.setTextSize(17);
                titleTxt.setGravity(Gravity.CENTER);
                LinearLayoutCompat.LayoutParams lp2 = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
                lp2.topMargin = ScreenUtils.dip2px(context, 30);
                contentView.addView(titleTxt, lp2);

                messageTxt = new TextView(context);
                messageTxt.setPadding(ScreenUtils.dip2px(context, 15), 0, ScreenUtils.dip2px(context, 15), 0);
                messageTxt.setText(msg);
                messageTxt.setTextColor(Color.parseColor("#999999"));
                messageTxt.setTextSize(14);
                messageTxt.setGravity(Gravity.CENTER);
                LinearLayoutCompat.LayoutParams lp3 = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
                lp3.topMargin = ScreenUtils.dip2px(context, 15);
                lp3.bottomMargin = ScreenUtils.dip2px(context, 35);
                contentView.addView(messageTxt, lp3);
            }

            // Inserting at index 0 puts the content block above the children the layout already
            // holds, such as the button row.
            rootView.addView(contentView, 0,
                    new LinearLayoutCompat.LayoutParams(ScreenUtils.dip2px(context, 270), LinearLayoutCompat.LayoutParams.WRAP_CONTENT));

        }

        LinearLayoutCompat gBtn = rootView.findViewById(R.id.ll_btns);
        if (btn != null && btn.length > 0) {
            gBtn.setVisibility(View.VISIBLE);
            // Only arrays of length 1 or 2 add buttons; any other non-zero length leaves the row
            // visible but empty.
            if (btn.length == 2) {
                TextView btn1 = new TextView(context);
                btn1.setText(btn[0]);
                btn1.setTextColor(Color.parseColor("#333333"));
                btn1.setTextSize(17);
                btn1.setGravity(Gravity.CENTER);
                gBtn.addView(btn1, new LinearLayoutCompat.LayoutParams(0, ScreenUtils.dip2px(context, 43), 1));

                TextView btn2 = new TextView(context);
                btn2.setText(btn[1]);

                btn2.setTextColor(Color.parseColor("#007AFF"));
                btn2.setTextSize(17);
                btn2.setGravity(Gravity.CENTER);
                gBtn.addView(btn2, new LinearLayoutCompat.LayoutParams(0, ScreenUtils.dip2px(context, 43), 1));

                // Listeners map to buttons by position: listener[0] to the left button and
                // listener[1] to the right. Extra listeners are ignored, and a button with no
                // matching listener gets none.
                if (listener != null) {
                    for (int i = 0; i < listener.length; i++) {
                        if (i == 0) {
                            btn1.setOnClickListener(listener[i]);
                        } else if (i == 1) {
                            btn2.setOnClickListener(listener[i]);
                        }
                    }
                }
            } else if (btn.length == 1) {
                TextView btn1 = new TextView(context);
                btn1.setText(btn[0]);
                btn1.setTextColor(Color.parseColor("#007AFF"));
                btn1.setTextSize(17);
                btn1.setGravity(Gravity.CENTER);
                gBtn.addView(btn1, new LinearLayoutCompat.LayoutParams(0, ScreenUtils.dip2px(context, 43), 1));

                // A listener is attached only when exactly one is passed; passing two leaves the
                // single button without one.
                if (listener != null && listener.length == 1) {
                    btn1.setOnClickListener(listener[0]);
                }
            }
        } else {
            gBtn.setVisibility(View.GONE);
        }


        setContentView(rootView);

    }

    /**
     * Has no effect unless both title and message were given at construction.
     */
    public void setMessage(CharSequence message) {
        if (messageTxt != null) {
            messageTxt.setText(message);
        }
    }

    /**
     * When only a message was given, titleTxt shows it, so this call replaces the message text.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (titleTxt != null) {
            titleTxt.setText(title);
        }
    }
}
