/*
 * Binds CollectBean records into item_collection_record rows showing the video cover, title, play
 * count and publisher nickname. iv_click taps are forwarded to the host's child-click handler.
 */
package cn.calrivel.app.adapter;

import android.widget.ImageView;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.CollectBean;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.StringUtils;

import com.chad.library.adapter.base.BaseViewHolder;

public class CollectionRecordAdapter extends BaseAdapter<CollectBean> {

    public CollectionRecordAdapter() {
        super(R.layout.item_collection_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectBean item) {
        GlideUtils.displayRoundImage(
                item.getVideo().getImage(),
                (ImageView) helper.getView(R.id.iv_icon),
                R.dimen.dp_4
        );
        // The shown play count is playNum plus playNumAdd, added before formatting; for example,
        // 1200 and 300 give formatCount(1500), after the play label.
        helper.setText(R.id.tv_title, item.getVideo().getTitle())
                .setText(R.id.tv_play_number, mContext.getString(R.string.play) + StringUtils.formatCount(item.getVideo().getPlayNum() + item.getVideo().getPlayNumAdd()))
                .setText(R.id.tv_user_name, item.getPubNickname())
                .addOnClickListener(R.id.iv_click);
    }

}
