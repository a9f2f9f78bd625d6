/*
 * Code-built menu popup for one InfosBean: a white, focusable vertical list of text items, each of
 * which dismisses the popup before running its action. Collect and report first send a logged-out
 * user to LoginActivity. Delete is offered only when the logged-in user's space id equals the item
 * author's uid. A successful delete only sets the public isdelete flag and shows a toast. Requests
 * go through RetrofitUtils and IoMainTransformer, and errors are only printed.
 */
package cn.calrivel.app.widget.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.calrivel.app.api.SpaceInfoServices;
import cn.calrivel.app.bean.InfosBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.http.RetrofitUtils;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.ui.activity.video.ComplaintsActivity;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UserHelper;

/**
 * 动态详情右上角的菜单：收藏、举报，自己的动态还可以删除。
 * 删除成功后 isdelete 为 true，由页面决定何时关闭
 */
public class SelectPopupWindow extends PopupWindow {

    /**
     * Set from the delete response, which arrives after the click has already dismissed the popup;
     * until then it stays false.
     */
    public boolean isdelete = false;
    private final Context mContext;
    private final InfosBean infosBean;

    public SelectPopupWindow(Context context, InfosBean infosBean) {
        super(context);
        this.mContext = context;
        this.infosBean = infosBean;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable and outside-touchable with a background drawable set, so a touch outside or
        // the back key closes it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(10);
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(item("收藏", this::collect));
        root.addView(item("举报", this::report));
        // 和列表里删除按钮的条件一样：登录用户的空间 id 等于作者 uid
        if (UserHelper.isLogin() && UserHelper.getUserBean().getSpace().getId().equals(infosBean.getSpaceVo().getUid())) {
            root.addView(item("删除", this::delete));
        }
        setContentView(root);
    }

    private TextView item(String text, Runnable action) {
        // 12dp in pixels; each item gets that much vertically and twice that horizontally, for
        // example 36px and 72px at density 3.0.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setOnClickListener(v -> {
            // Dismissing before the action closes the popup even when the action only opens
            // LoginActivity.
            dismiss();
            action.run();
        });
        return textView;
    }

    /**
     * Returns false after starting LoginActivity, so callers simply return.
     */
    private boolean checkLogin() {
        if (!UserHelper.isLogin()) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * 收藏或取消收藏，data 为 true 表示已收藏
     */
    private void collect() {
        if (!checkLogin()) {
            return;
        }
        RetrofitUtils.create(SpaceInfoServices.class).collect(infosBean.getId())
                .compose(IoMainTransformer.create())
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        // Comparing with Boolean.TRUE makes a null data count as not collected;
                        // only a successful model reaches this toast.
                        ToastUtils.showT(mContext, Boolean.TRUE.equals(model.getData()) ? "收藏成功" : "已取消收藏");
                    }
                }, Throwable::printStackTrace);
    }

    private void report() {
        if (!checkLogin()) {
            return;
        }
        // The item id travels as the "infoId" extra.
        mContext.startActivity(new Intent(mContext, ComplaintsActivity.class).putExtra("infoId", infosBean.getId()));
    }

    private void delete() {
        // The delete item exists only when the login and author check in the constructor passed.
        RetrofitUtils.create(SpaceInfoServices.class).delInfo(infosBean.getId())
                .compose(IoMainTransformer.create())
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        isdelete = true;
                        ToastUtils.showT(mContext, "删除成功");
                    }
                }, Throwable::printStackTrace);
    }
}
