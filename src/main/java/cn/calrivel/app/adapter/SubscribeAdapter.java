/*
 * Renders subscribed friends as a round avatar and a nickname. The constructor keeps the Handler
 * passed by the owner in mHandler.
 */
package cn.calrivel.app.adapter;

import android.os.Handler;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.FriendBean;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.widget.HeadIcon;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 订阅
 */

public class SubscribeAdapter extends BaseAdapter<FriendBean> {
    private Handler mHandler;
    private static final int PLAYER_NUMBER = 6;
    String authorId;//用户ID
    String videoId1, phoneNum, emojicontent;

    public SubscribeAdapter(Handler mHandler) {
        super(R.layout.item_subscribe);
        this.mHandler = mHandler;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FriendBean item) {
        GlideUtils.displayCircleImage(item.getAvatar(), helper.getView(R.id.iv_head_icon));
        ((HeadIcon) helper.getView(R.id.iv_head_icon)).setUid(item.getFriendsId());
        helper.setText(R.id.tv_name, item.getNickname());
    }

}
