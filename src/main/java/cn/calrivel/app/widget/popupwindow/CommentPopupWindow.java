/*
 * Holds a full-width, content-height popup with a white background whose reply input and its
 * container are bound into fields by ButterKnife. Only layout and binding are set up here; showing
 * and input handling are left to callers.
 */
package cn.calrivel.app.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calrivel.app.R;

public class CommentPopupWindow extends PopupWindow {

    @BindView(R.id.et_reply)
    EditText etReply;
    @BindView(R.id.rl_reply)
    RelativeLayout rlReply;

    public CommentPopupWindow(Context context) {
        super(context);
        View view= LayoutInflater.from(context).inflate(R.layout.popupwindow_comment,null);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Fills etReply and rlReply from the inflated view, so they are null until this call.
        ButterKnife.bind(this,view);

    }
}
