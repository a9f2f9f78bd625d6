/*
 * Binds VideoCommentsBean comments into item_comment rows and shows replies in a CommentAdapter
 * nested inside the row's card. Nested adapters get isCanComment(false), which hides their report
 * and praise controls. The replies check does not look at can, so a nested row whose records carry
 * children would nest again. A null spaceVo is allowed; the user fields then bind as empty
 * strings.
 */
package cn.calrivel.app.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.SpaceVoBean;
import cn.calrivel.app.bean.VideoCommentsBean;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.widget.HeadIcon;

import com.chad.library.adapter.base.BaseViewHolder;

public class CommentAdapter extends BaseAdapter<VideoCommentsBean> {

    /**
     * true at the top level; set to false on each nested adapter before its data is supplied.
     */
    private boolean can = true;

    public CommentAdapter() {
        super(R.layout.item_comment);
    }

    public void isCanComment(boolean can) {
        this.can = can;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoCommentsBean item) {
        SpaceVoBean spaceVoBean = item.getSpaceVo();
        // Each user field falls back to an empty string when spaceVo is null, so comments without
        // author data still bind.
        helper.setText(R.id.tv_user_name, spaceVoBean == null ? "" : spaceVoBean.getNickname())
                .setText(R.id.tv_fans_number, spaceVoBean == null ? "" : StringUtils.formatCount(spaceVoBean.getFansNums()) + "粉丝")
                .setText(R.id.tv_content, item.getContent())
                .setGone(R.id.iv_report, can)
                .setGone(R.id.tv_praise, can)
                .setText(R.id.tv_report_time, StringUtils.formatReportTime(item.getCreateTime()))
                .setText(R.id.tv_praise, StringUtils.formatCount(item.getPraiseNum()) + "")
                .addOnClickListener(R.id.iv_report)
                .addOnClickListener(R.id.tv_praise)
        ;
        // A null children object, a null record list or an empty list each hide the replies card.
        if (item.getChildren() == null || item.getChildren().getRecords() == null || item.getChildren().getRecords().isEmpty()) {
            helper.getView(R.id.card).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.card).setVisibility(View.VISIBLE);
            ((RecyclerView) helper.getView(R.id.rv_comment)).setLayoutManager(new LinearLayoutManager(mContext));
            // A new nested adapter is made on every bind and attached to the row's list before the
            // replies are supplied.
            CommentAdapter commentAdapter = new CommentAdapter();
            commentAdapter.isCanComment(false);
            commentAdapter.bindToRecyclerView(helper.getView(R.id.rv_comment));
            commentAdapter.setNewData(item.getChildren().getRecords());
        }
        ((HeadIcon) helper.getView(R.id.iv_head_icon)).setUid(spaceVoBean == null ? "" : spaceVoBean.getUid());
        refreshPraise(item.isIsPraise(), helper.getView(R.id.tv_praise));
        GlideUtils.displayCircleImage(
                spaceVoBean == null ? "" : spaceVoBean.getAvatar(),
                (ImageView) helper.getView(R.id.iv_head_icon));
    }

    /**
     * Both bounds use the intrinsic width, so the praise icon is drawn as a square of that width.
     */
    private void refreshPraise(boolean isPraise, TextView textView) {
        Drawable drawable = mContext.getDrawable(isPraise ? R.drawable.video_like : R.drawable.likes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

}
