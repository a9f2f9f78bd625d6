/*
 * Binds VideoListBean items into rows, using either the recommended layout (type 0) or the
 * ordinary short-video layout (type 1). One adapter-wide mode field picks both the view type and
 * the branch in convert, so every row shares one layout, and a call to setItemDisplayMode changes
 * the layout for rows bound after it. Ordinary rows get author info, counters, a set of child
 * click ids, the praise icon and up to three inline comment previews.
 */
package cn.calrivel.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.VideoCommentsBean;
import cn.calrivel.app.bean.VideoListBean;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.widget.HeadIcon;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

/**
 * 3DEyes 视频广场 首页适配器
 */

public class BrarelioShortVideoAdapter extends BaseAdapter<VideoListBean> {


    /**
     * Kept for the string lookup and the drawable lookup; the constructor stores it for the
     * adapter's whole life.
     */
    private Context mContext;
    /**
     * Defaults to 1, the ordinary layout, until setItemDisplayMode is called.
     */
    private int mItemMode = 1;


    public BrarelioShortVideoAdapter(Context context) {
        super(R.layout.item_shortvideo);
        this.mContext = context;

        // The type ignores the bean and comes only from the current mode, so no list can mix both
        // layouts.
        setMultiTypeDelegate(new MultiTypeDelegate<VideoListBean>() {
            @Override
            protected int getItemType(VideoListBean videoListBean) {
                return mItemMode;
            }
        });

        // 精品视频
        getMultiTypeDelegate().registerItemType(0, R.layout.item_recomd);
        //普通视频
        getMultiTypeDelegate().registerItemType(1, R.layout.item_shortvideo);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoListBean videoListBean) {
        // Mode 0 binds only the fields of the recommended layout and makes only the cover image
        // clickable.
        if (mItemMode == 0) {
            //推荐
            baseViewHolder.setText(R.id.tv_video_name, videoListBean.getTitle())
                    .setText(R.id.tv_playNum, videoListBean.getPlayNumsStr())
                    .setText(R.id.tv_type_name, videoListBean.getTypeName())
                    .setText(R.id.tv_praiseNum, videoListBean.getPraiseNumsStr())
                    .setText(R.id.tv_vTime, StringUtils.formatTime(videoListBean.getVtime()))
                    .addOnClickListener(R.id.iv_video);

            GlideUtils.displayImage(videoListBean.getImage(), (ImageView) baseViewHolder.getView(R.id.iv_video));

        } else {
            // 1、设置用户头像、昵称、视频标题、视频时长、播放量、评论量、点赞量
            // 2、设置播放控件、视频画面
            // 3、评论框的设置，评论框动态布局需要考虑评论数量、评论的布局
            //  评论框：1、如果没有评论就占位消失	2、评论布局只显示评论发布者和评论内容并且不可点击
            GlideUtils.displayCircleImage(videoListBean.getAvatar(), (ImageView) baseViewHolder.getView(R.id.iv_head_icon));//用户头像
            ((HeadIcon)baseViewHolder.getView(R.id.iv_head_icon)).setUid(videoListBean.getOwnerId());
            // Each id passed to addOnClickListener goes to the adapter's child-click callback,
            // where the host tells the title, cover, counters and buttons apart.
            baseViewHolder.setText(R.id.tv_video_name, videoListBean.getTitle())//视频标题
                    .setText(R.id.tv_playNum, videoListBean.getPlayNumsStr())//播放量
                    .setText(R.id.tv_praiseNum, videoListBean.getPraiseNumsStr())//赞量
                    .setText(R.id.tv_commentNum, videoListBean.getCommentNum() + "")//评论量
                    .setText(R.id.tv_vTime, StringUtils.formatTime(videoListBean.getVtime()))//视频时长
                    .setText(R.id.tv_name, videoListBean.getNickname())//个人昵称
                    .addOnClickListener(R.id.player_button)//点击播放按钮
                    .addOnClickListener(R.id.tv_video_name)//点击视频标题
                    .addOnClickListener(R.id.short_video_detail)//点击视频浮窗详情
                    .addOnClickListener(R.id.tv_commentNum)//点击评论
                    .addOnClickListener(R.id.tv_more)//点击更多
                    .addOnClickListener(R.id.tv_praiseNum)//点赞
                    .addOnClickListener(R.id.iv_video);//点击视频图片
            GlideUtils.displayImage(videoListBean.getImage(), (ImageView) baseViewHolder.getView(R.id.iv_video));//视频图片

            // The tv_praiseNum view is reused across rows, so the icon is set on every bind to
            // clear the previous item's state.
            refreshPraise((TextView) baseViewHolder.getView(R.id.tv_praiseNum), videoListBean.isPraise());//赞

            List<VideoCommentsBean> videoCommentsBeans = videoListBean.getVideoCommentsBean();

            // The comment list must be non-null, or size() throws here.
            int size = videoCommentsBeans.size();
            if (size > 0) {
                // The title is formatted with the total comment count, not with the number of
                // previews shown.
                baseViewHolder.setText(R.id.comment_title, mContext.getString(R.string.short_video_comment, videoListBean.getCommentNum()))
                        .addOnClickListener(R.id.comment_detail);//点击更多评论

                //设置评论为不可见
                baseViewHolder.setGone(R.id.comment_detail_1, false);
                // All three slots are hidden first because a recycled row may still show an
                // earlier item's comments; the switch below reveals only the slots it fills.
                baseViewHolder.setGone(R.id.comment_detail_2, false);
                baseViewHolder.setGone(R.id.comment_detail_3, false);

                VideoCommentsBean commentsBean;
                // The cases have no break and fall through: size 3 fills slots 3, 2 and 1, size 2
                // fills 2 and 1, and size 1 fills only 1. A size above 3 matches no case, so the
                // block is shown with every slot hidden.
                switch (size) {
                    case 3:
                        commentsBean = videoCommentsBeans.get(2);
                        commentsBean.getSpaceVo();
                        baseViewHolder.setGone(R.id.comment_detail_3, true);
                        baseViewHolder.setText(R.id.user_name3, commentsBean.getNickname() + ": ");
                        baseViewHolder.setText(R.id.comment_content3, commentsBean.getContent());

                    case 2:
                        commentsBean = videoCommentsBeans.get(1);
                        commentsBean.getSpaceVo();
                        baseViewHolder.setGone(R.id.comment_detail_2, true);
                        baseViewHolder.setText(R.id.user_name2, commentsBean.getNickname() + ": ");
                        baseViewHolder.setText(R.id.comment_content2, commentsBean.getContent());

                    case 1:
                        commentsBean = videoCommentsBeans.get(0);
                        commentsBean.getSpaceVo();
                        baseViewHolder.setGone(R.id.comment_detail_1, true);
                        baseViewHolder.setText(R.id.user_name1, commentsBean.getNickname() + ": ");
                        baseViewHolder.setText(R.id.comment_content1, commentsBean.getContent());
                }
                // The whole comment block appears only when at least one comment exists; otherwise
                // it is removed from layout.
                baseViewHolder.setGone(R.id.comment_detail, true);
            } else {
                baseViewHolder.setGone(R.id.comment_detail, false);
            }
        }

    }


    /**
     * 刷新点赞图标
     */
    public void refreshPraise(TextView textView, boolean isPraised) {
        // A praised item gets video_like; any other item gets likes.
        Drawable drawable = ContextCompat.getDrawable(mContext, isPraised ? R.drawable.video_like : R.drawable.likes);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic size first; a drawable without bounds would not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }


    /**
     * Only 0 and 1 are registered as view types.
     */
    public void setItemDisplayMode(int mode) {
        this.mItemMode = mode;
    }
}
