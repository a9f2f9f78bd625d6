/*
 * Renders wallet transaction rows with the deal time, the description and a signed, coloured
 * amount.
 */
package cn.calrivel.app.adapter;

import android.graphics.Color;

import cn.calrivel.app.R;
import cn.calrivel.app.bean.TransactiondetailsBean;
import cn.calrivel.app.utils.StringUtils;

import com.chad.library.adapter.base.BaseViewHolder;

public class MypurseAdapter extends BaseAdapter<TransactiondetailsBean> {
   private boolean iscontent;//判断是否有内容


    public MypurseAdapter() {
        super(R.layout.item_wallet_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransactiondetailsBean item) {
        // Transaction type 1 counts as income and is drawn as "+" plus the price in green. Every
        // other type is drawn as "-" plus the price in red, so a price of 5 with type 2 reads
        // "-5".
        helper.setText(R.id.tv_purse_time, StringUtils.stampToDate(item.getGmtDealTime(),"yyyy-MM-dd HH:mm"))
                .setText(R.id.tv_purse_detail, item.getDescrb())
                .setText(R.id.tv_purse_over,item.getTransactionType()==1?"+"+item.getPrice():"-"+item.getPrice())
                .setTextColor(R.id.tv_purse_over, Color.parseColor(item.getTransactionType()==1?"#A4B722":"#C8102A"));
    }

}
