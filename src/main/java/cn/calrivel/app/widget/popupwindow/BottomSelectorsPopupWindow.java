/*
 * Shows a full-width white sheet from the bottom with a list of text options and an optional
 * cancel row. It dims the owning activity while visible. Each option is paired by index with a
 * click listener from the parallel array. showAtLocation adds the shadow before the window
 * appears, and dismiss removes it after the window closes.
 */
package cn.calrivel.app.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.calrivel.app.R;
import cn.calrivel.app.utils.ScreenUtils;
import cn.calrivel.app.utils.StringUtils;

public class BottomSelectorsPopupWindow extends PopupWindow {


    /**
     * Kept so dismiss can remove the shadow from the same activity; it is cast to Activity there.
     */
    private Context context;

    public BottomSelectorsPopupWindow(Context context, String[] texts,
                                      String cancelBtnTxt,
                                      final View.OnClickListener[] textOnClickListeners,
                                      final View.OnClickListener cancelBtnOnClickListener) {
        super(context);
        this.context = context;

        setHeight(LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayoutCompat.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Touches outside the window do not dismiss it. Being focusable lets the window take key
        // and input focus.
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(R.style.bottom_pop);

        View popView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_selectors_pop, null);
        LinearLayoutCompat mSelectsView = popView.findViewById(R.id.ll_selectors);
        TextView mCancelView = popView.findViewById(R.id.tv_pop_cancel);

        // An empty array hides the options container, leaving only the cancel row when it has
        // text.
        if (texts.length == 0) {
            mSelectsView.setVisibility(View.GONE);
        } else {
            // 添加选项卡
            for (int i = 0; i < texts.length; i++) {
                // Each option is inflated from the cancel-row layout, so options and cancel look
                // the same.
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_bottom_pop_cancel, null);
                textView.setText(texts[i]);
                // Option i uses textOnClickListeners[i], so the listener array needs at least
                // texts.length entries.
                textView.setOnClickListener(textOnClickListeners[i]);
                mSelectsView.addView(textView, new LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                        context.getResources().getDimensionPixelSize(R.dimen.dp_50)));
            }
            mSelectsView.setVisibility(View.VISIBLE);
        }

        // A null or empty cancel text hides the cancel row. Otherwise its click only runs the
        // given listener, which must dismiss the window itself if that is wanted.
        if (StringUtils.isEmpty(cancelBtnTxt)) {
            mCancelView.setVisibility(View.GONE);
        } else {
            mCancelView.setText(cancelBtnTxt);
            mCancelView.setOnClickListener(cancelBtnOnClickListener);
            mCancelView.setVisibility(View.VISIBLE);
        }


        setContentView(popView);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The parent's context must be an Activity. The shadow is applied before the window is
        // shown.
        ScreenUtils.popupWindowShowShadow((Activity) parent.getContext());
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Uses the activity saved at construction, which may differ from the one whose context was
        // passed to showAtLocation.
        ScreenUtils.popupWindowDismissShadow((Activity) context);
    }
}
