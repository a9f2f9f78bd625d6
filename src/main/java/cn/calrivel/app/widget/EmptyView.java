/*
 * Centred placeholder for an empty list: a vertical LinearLayout holding one grey 14sp TextView
 * with a default message, padded 40dp above and below. setErrorMsg replaces that text and returns
 * the view, so the call can be chained right after construction.
 */
package cn.calrivel.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表没有数据时显示的提示
 */
public class EmptyView extends LinearLayout {

    private final TextView tvMsg;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 40dp converted to pixels by screen density; at density 3.0 this gives 120px, truncated
        // by the int cast.
        int padding = (int) (40 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        tvMsg = new TextView(context);
        tvMsg.setTextColor(Color.parseColor("#999999"));
        tvMsg.setTextSize(14);
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setText("暂无数据");
        addView(tvMsg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EmptyView setErrorMsg(String msg) {
        tvMsg.setText(msg);
        return this;
    }
}
