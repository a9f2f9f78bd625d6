/*
 * Binds each forwarding record to a row showing the author's nickname, the content, a formatted
 * time and a circular avatar, all read from the TransmitBean.
 */
package cn.calrivel.app.adapter;

import android.widget.ImageView;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.TransmitBean;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.StringUtils;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 转发适配器
 **/
public class ForwardingAdapter extends BaseAdapter<TransmitBean> {

    public ForwardingAdapter() {
        // Every row uses the single item_forwarding layout.
        super(R.layout.item_forwarding);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransmitBean bean) {
        // Assumes getSpaceVo() is non-null; the time is rendered with the pattern "MM-dd  HH:mm".
        helper.setText(R.id.tv_user_name, bean.getSpaceVo().getNickname())
                .setText(R.id.tv_content, StringUtils.getContent(bean.getContent()))
                .setText(R.id.tv_time, StringUtils.stampToDate(bean.getCreateTime(), "MM-dd  HH:mm"));
        // The avatar is also read from getSpaceVo() and is drawn cropped to a circle.
        GlideUtils.displayCircleImage(bean.getSpaceVo().getAvatar(), (ImageView) helper.getView(R.id.iv_head_icon));
    }
}
