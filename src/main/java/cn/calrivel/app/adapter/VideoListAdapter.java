/*
 * Binds each video as one row with a rounded thumbnail, the title, the play count, the duration,
 * the comment total and the creation date. Tapping the row opens VideoDetailsActivity with the
 * video's id.
 */
package cn.calrivel.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.VideoListBean;
import cn.calrivel.app.ui.activity.video.VideoDetailsActivity;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.StringUtils;

import com.chad.library.adapter.base.BaseViewHolder;

public class VideoListAdapter extends BaseAdapter<VideoListBean> {

    public VideoListAdapter() {
        super(R.layout.item_video_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final VideoListBean item) {
        GlideUtils.displayRoundImage(item.getImage(), (ImageView) helper.getView(R.id.iv_icon), R.dimen.dp_4);
        // The comment figure is the sum of the two counters, formatted: 12 plus 3 shows as
        // formatCount(15). The date uses the "MM-dd" pattern.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_play_number, mContext.getString(R.string.play)+" "+item.getPlayNumsStr())
                .setText(R.id.tv_duration, StringUtils.formatTime(item.getVtime()))
                .setText(R.id.tv_comment_number, mContext.getString(R.string.comment)+" "+
                        StringUtils.formatCount((item.getCommentNum()+item.getCommentNumAdd())))
                .setText(R.id.tv_data, StringUtils.stampToDate(item.getCreateTime(), "MM-dd"));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, VideoDetailsActivity.class).putExtra("videoId",item.getId()));
            }
        });
    }
}
