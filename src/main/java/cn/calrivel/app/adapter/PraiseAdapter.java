/*
 * Renders praise entries as a round avatar, a nickname and the entry's text.
 */
package cn.calrivel.app.adapter;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.SpaceVoBean;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.widget.HeadIcon;

import com.chad.library.adapter.base.BaseViewHolder;

public class PraiseAdapter extends BaseAdapter<SpaceVoBean> {
    public PraiseAdapter() {
        super(R.layout.item_praise);
    }


    @Override
    protected void convert(BaseViewHolder helper, SpaceVoBean item) {
        HeadIcon  headerCIV = helper.getView(R.id.iv_head_icon);
        // The uid is handed to the HeadIcon on every bind, before the image loads, so a recycled
        // row carries the id of the bean it now shows.
        headerCIV.setUid(item.getUid());
        helper.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_content, item.getShuo());
        GlideUtils.displayCircleImage(item.getAvatar(), headerCIV);
    }
}
