/*
 * Renders message notifications, choosing the date, a system or user label and which text fields
 * appear from each MessageBean.
 */
package cn.calrivel.app.adapter;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.MessageBean;
import cn.calrivel.app.utils.StringUtils;

import com.chad.library.adapter.base.BaseViewHolder;

public class MessageNotificationAdapter extends BaseAdapter<MessageBean> {
    private boolean iscontent;//判断是否有内容


    public MessageNotificationAdapter() {
        super(R.layout.item_message_notification);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        // Type 1 reads as a system message and any other type as a user message. When content is
        // an empty string, tv_content shows the audit text and tv_result is gone. Otherwise
        // tv_content shows the content and tv_result shows the audit text. Content must not be
        // null.
        helper.setText(R.id.tv_data, StringUtils.stampToDate(item.getCreateTime(),"MM月dd日"))
                .setText(R.id.system_notice,item.getType()==1?"系统消息":"用户消息")
                .setText(R.id.tv_content, item.getContent().equals("")?item.getAuditContent():item.getContent())
                .setGone(R.id.tv_result,!item.getContent().equals(""))
                .setText(R.id.tv_result, item.getAuditContent());
    }

}
