/*
 * Binds each DownloadInfo to Android's built-in two-line list row.
 */
package cn.calrivel.app.adapter;

import cn.calrivel.app.utils.breakpoint.network.download.DownloadInfo;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 下载列表：标题和时长，用系统的两行列表布局
 */
public class DownloadAdapter extends BaseAdapter<DownloadInfo> {

    public DownloadAdapter(List<DownloadInfo> data) {
        super(android.R.layout.simple_list_item_2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadInfo item) {
        // setText returns the holder, so both lines are set in one chain: the title on the first
        // line and the time size on the second.
        helper.setText(android.R.id.text1, item.getTitle())
                .setText(android.R.id.text2, item.getTimeSize());
    }
}
