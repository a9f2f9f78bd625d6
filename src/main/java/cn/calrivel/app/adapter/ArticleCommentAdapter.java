/*
 * Binds SpaceCommentBean comments into item_comment rows. For a top-level row, its replies are
 * shown by nesting another ArticleCommentAdapter inside the row's card. The can flag separates the
 * two levels. Nested adapters are set to false, which hides their report and praise controls and
 * also suppresses the replies card, so replies go exactly one level deep.
 */
package cn.calrivel.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.SpaceCommentBean;
import cn.calrivel.app.bean.SpaceVoBean;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.widget.HeadIcon;

import com.chad.library.adapter.base.BaseViewHolder;

public class ArticleCommentAdapter extends BaseAdapter<SpaceCommentBean> {

    /**
     * true for top-level lists; nested reply lists are switched to false before their data is set.
     */
    private boolean can = true;
    /**
     * The context passed to the constructor; it resolves the fans label and is handed on to each
     * nested adapter.
     */
    private Context mcontext;

    public ArticleCommentAdapter(Context context) {
        super(R.layout.item_comment);
        this.mcontext=context;
    }

    /**
     * Both bounds use the intrinsic width, so the icon is drawn as a square of that width.
     */
    private void refreshPraise(boolean isPraise, TextView textView) {
        Drawable drawable = mContext.getDrawable(isPraise ? R.drawable.video_like : R.drawable.likes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpaceCommentBean item) {
        SpaceVoBean spaceVoBean = item.getSpaceVo();
        // setGone with can keeps the report and praise controls visible only at the top level.
        helper.setText(R.id.tv_user_name, spaceVoBean.getNickname())
                .setText(R.id.tv_fans_number, StringUtils.formatCount(spaceVoBean.getFansNums())+mcontext.getString(R.string.forfans))
                .setText(R.id.tv_content, item.getContent())
                .setGone(R.id.iv_report, can)
                .setGone(R.id.tv_praise, can)
                .setText(R.id.tv_report_time, StringUtils.formatReportTime(item.getCreateTime()))
                .setText(R.id.tv_praise, StringUtils.formatCount(item.getPraiseNum()) + "")
                .addOnClickListener(R.id.iv_report)
                .addOnClickListener(R.id.tv_praise);
        refreshPraise(item.isIsPraise(), helper.getView(R.id.tv_praise));
        // Checked in order with short-circuiting: nested rows, a null children object, a null
        // record list or an empty list each hide the replies card.
        if (!can || item.getChildren() == null || item.getChildren().getRecords() == null || item.getChildren().getRecords().isEmpty()) {
            helper.getView(R.id.card).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.card).setVisibility(View.VISIBLE);

            ((RecyclerView) helper.getView(R.id.rv_comment)).setLayoutManager(new LinearLayoutManager(mContext));
            // A fresh nested adapter is made on every bind; bindToRecyclerView attaches it before
            // the replies are supplied.
            ArticleCommentAdapter commentAdapter = new ArticleCommentAdapter(mcontext);
            commentAdapter.isCanComment(false);
            commentAdapter.bindToRecyclerView(helper.getView(R.id.rv_comment));
            commentAdapter.setNewData(item.getChildren().getRecords());

        }
        GlideUtils.displayCircleImage(
                spaceVoBean.getAvatar(),
                (ImageView) helper.getView(R.id.iv_head_icon)
        );
        ((HeadIcon) helper.getView(R.id.iv_head_icon)).setUid(spaceVoBean.getUid());
    }

    public void isCanComment(boolean can) {
        this.can = can;
    }


}
