/*
 * Binds "maybe like" video beans into item_video_maybe_like rows that show the title, play count
 * and a rounded cover image, and tapping a row opens VideoDetailsActivity.
 */
package cn.calrivel.app.adapter;

import android.content.Intent;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.MaybeLikeVideoBean;
import cn.calrivel.app.ui.activity.video.VideoDetailsActivity;
import cn.calrivel.app.utils.GlideUtils;

import com.chad.library.adapter.base.BaseViewHolder;

// 猜你喜欢
public class MayBeLikeAdapter extends BaseAdapter<MaybeLikeVideoBean> {
    public MayBeLikeAdapter() {
        super(R.layout.item_video_maybe_like);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaybeLikeVideoBean item) {
        // The listener is set again on every bind, so a recycled row always opens the video it now
        // shows, whose id goes in the "videoId" extra.
        helper.itemView.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, VideoDetailsActivity.class).putExtra("videoId", item.getId())));
        helper.setText(R.id.tv_video_name, item.getTitle())
                .setText(R.id.tv_play_number, item.getPlayNumsStr());
        GlideUtils.displayRoundImage(item.getImage(), helper.getView(R.id.iv_image),R.dimen.dp_5);
    }

}
