/*
 * Shows video lists in one of two layouts, and the layout switches for the whole list at once. A
 * MultiTypeDelegate returns mItemMode as the view type of every item, mapping 0 to the grid layout
 * item_recomd and 1 to the list layout item_list_mode, and setItemDisplayMode changes that field.
 * Both branches of convert bind the same view ids, so both layouts must contain them.
 */
package cn.calrivel.app.adapter;

import android.content.Intent;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.VideoListBean;
import cn.calrivel.app.ui.activity.video.VideoDetailsActivity;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.StringUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;
import java.util.Map;

/**
 * 视频列表适配器
 */

public class RecomdListAdapter extends BaseAdapter<VideoListBean> {

    private int mItemMode = 1;//定义列表的显示模式：1为列表模式，0为网格模式

    public RecomdListAdapter() {
        super(R.layout.item_recomd);
        // The type is read from the field, not from the bean, so every row uses the layout of the
        // current mode.
        setMultiTypeDelegate(new MultiTypeDelegate<VideoListBean>() {
            @Override
            protected int getItemType(VideoListBean entity) {
                return mItemMode;
            }
        });
        getMultiTypeDelegate().registerItemType(0, R.layout.item_recomd)
                .registerItemType(1, R.layout.item_list_mode);
    }
    @Override
    protected void convert(BaseViewHolder helper, VideoListBean item) {
        // Taps open VideoDetailsActivity with the bound video's id under the "videoId" extra.
        helper.itemView.setOnClickListener(v -> {
            Intent	intent = new Intent().putExtra("videoId", item.getId());
            intent.setClass(mContext, VideoDetailsActivity.class);
            mContext.startActivity(intent);
        });
        if (mItemMode == 0) {
            String s1 = "";
            String s2 = "";
            List<Map> lables = item.getVideoLables();

            if(lables !=null && lables.size() !=0){

                // The first label's name fills s1, and each later label overwrites s2. So labels
                // A, B and C give s1 = "A" and s2 = "C", and B is never shown.
                for(Map m : lables){
                    if(s1==""){
                        s1 = (String) m.get("name");
                    }else{
                        s2 = (String) m.get("name");
                    }

                }}

            System.out.print(s2);
            System.out.print(s1);

            String tags = null;
            if (s2!=null||s1!=null) {
                // With a single label A the tag text is "A " with a trailing space, and with no
                // labels it is a lone space.
                tags = s1+" "+s2;

            }
            helper.setText(R.id.tv_video_name, item.getTitle())
                    .setText(R.id.tv_type_name, tags!=null? tags: "")
                    .setText(R.id.tv_playNum, item.getPlayNumsStr())
                    .setText(R.id.tv_praiseNum, item.getPraiseNumsStr())
                    .setText(R.id.tv_vTime, StringUtils.formatTime(item.getVtime()));

            GlideUtils.displayImage(item.getImage(), helper.getView(R.id.iv_video));
        } else {

            String s1 = "";
            String s2 = "";
            List<Map> lables = item.getVideoLables();

            if(lables !=null && lables.size() !=0){

                for(Map m : lables){
                    if(s1==""){
                        s1 = (String) m.get("name");
                    }else{
                        s2 = (String) m.get("name");
                    }

                }}

            System.out.print(s2);
            System.out.print(s1);

            String tags = null;
            if (s2!=null||s1!=null) {
                tags = s1+" "+s2;

            }
            helper.setText(R.id.tv_video_name, item.getTitle())
                    .setText(R.id.tv_type_name, tags!=null? tags: "")
                    .setText(R.id.tv_playNum, item.getPlayNumsStr())
                    .setText(R.id.tv_praiseNum, item.getPraiseNumsStr())
                    .setText(R.id.tv_vTime, StringUtils.formatTime(item.getVtime()));
            GlideUtils.displayImage(item.getImage(), helper.getView(R.id.iv_video));
        }
    }

    /**
     * Only the field changes here. Rows already on screen keep their layout until the adapter
     * binds them again, for example after notifyDataSetChanged.
     */
    public void setItemDisplayMode(int mode) {
        mItemMode = mode;
    }

}
