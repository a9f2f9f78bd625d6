/*
 * Binds blacklist entries into item_back_list rows showing avatar, nickname and the profile text.
 * The remove button's clicks go to the host through the child-click listener.
 */
package cn.calrivel.app.adapter;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.BackListBean;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.widget.HeadIcon;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BlackListAdapter extends BaseQuickAdapter<BackListBean, BaseViewHolder> {

    public BlackListAdapter() {
        super(R.layout.item_back_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BackListBean item) {
        HeadIcon view = helper.getView(R.id.iv_head_icon);
        // The avatar's uid comes from the entry's own id rather than from spaceVo. The avatar is
        // then made non-clickable, so a tap on it does nothing in this list.
        view.setUid(item.getId());
        helper.getView(R.id.iv_head_icon).setClickable(false);
        GlideUtils.displayCircleImage(
                item.getSpaceVo().getAvatar(),
                view
        );
        helper.setText(R.id.tv_name, item.getSpaceVo().getNickname())
                .setText(R.id.tv_content, item.getSpaceVo().getShuo())
                .setText(R.id.tv_follow, mContext.getString(R.string.remove_blacklist))
                .addOnClickListener(R.id.tv_follow);
    }
}
