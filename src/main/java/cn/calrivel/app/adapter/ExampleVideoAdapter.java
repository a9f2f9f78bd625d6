/*
 * Shows a list of DownloadInfo entries as tiles with a cover image, a time/size label and a
 * download badge, and passes clicks on a tile's frame to an optional listener along with the
 * position. Two static helpers sit beside it: one reads a media duration in milliseconds as a
 * string through MediaMetadataRetriever, and the other formats milliseconds as minutes and
 * seconds.
 */
package cn.calrivel.app.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calrivel.app.R;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.breakpoint.network.download.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExampleVideoAdapter extends RecyclerView.Adapter<ExampleVideoAdapter.ViewHolder> {
    /**
     * Replaced by the caller's list in the constructor, so the adapter reads that same list
     * object, and getItemCount follows it.
     */
    private List<DownloadInfo> bean = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Stays null unless setOnItemClickListener is called; a null listener means tiles get no click
     * handler.
     */
    private OnItemClickListener mOnItemClickListener = null;
    private Context mcontext;

    public ExampleVideoAdapter(List<DownloadInfo> bean, Context mcontext) {
        this.mcontext = mcontext;
        this.bean = bean;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.videoexample_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The cover's size is forced to fill its parent on every bind, whatever the layout file
        // declares.
        ViewGroup.LayoutParams lp = holder.img.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        holder.img.setLayoutParams(lp);
        DownloadInfo downloadInfo = bean.get(position);
        holder.timeAndsizetv.setText(downloadInfo.getTimeSize());
        GlideUtils.displayImage(downloadInfo.getImgurl(), holder.img);
        // Visibility is set both ways because holders are recycled and would otherwise keep the
        // previous item's state.
        if (!downloadInfo.isVisibledown()) holder.imgdown.setVisibility(View.GONE);
        else holder.imgdown.setVisibility(View.VISIBLE);
        //为itemView设置监听器
        if (mOnItemClickListener != null) {
            holder.egg_frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return bean.size();
    }

    /**
     * Each new holder overwrites this field, so it refers to the last item view created.
     */
    View itemview;
    Fragment fragment;

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgdown;
        ImageView img;
        ImageView item_playiv;
        TextView timeAndsizetv;
        FrameLayout egg_frame;

        public ViewHolder(final View itemview) {
            super(itemview);
            ExampleVideoAdapter.this.itemview = itemview;
            imgdown = (ImageView) itemview.findViewById(R.id.eggitem_download);
            img = (ImageView) itemview.findViewById(R.id.videolocalitem_imgiv);
            item_playiv = (ImageView) itemview.findViewById(R.id.videolocalitem_playiv);
            timeAndsizetv = (TextView) itemview.findViewById(R.id.videolocalitem_timeAndsizetv);
            egg_frame = (FrameLayout) itemview.findViewById(R.id.egg_frame);
        }

    }

    /**
     * Returns the duration metadata in milliseconds as a string, or null when setting the source
     * or reading the metadata throws, because every exception is caught.
     */
    public static String getRingDuring(String mUri) {
        String duration = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (mUri != null) {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The request headers are passed along when the source is set, which matters only
                // for network URIs.
                headers.put("User-Agent",
                        "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                mmr.setDataSource(mUri, headers);
            }
            duration = mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);// 播放时长单位为毫秒

        } catch (Exception ex) {

        } finally {
            // The retriever is always released, even after a failure, and any error during release
            // is ignored.
            try { mmr.release(); } catch (Exception ex) { }
        }
        return duration;
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds, each zero-padded to two digits;
     * for example, 125000 gives minutes 2, remainder 5000 and seconds 5, which yields "02:05".
     */
    public static String formatDuring(long mss) {
        // Hours are not split out, so 6000000 ms gives "100:00".
        long minutes = (mss ) / (1000 * 60);
        long sump = mss % (1000 * 60);
        String addZero = "0";
        String addZeromin = "", addZerosec = "";
        if (minutes < 10) {
            addZeromin = addZero + minutes;
        } else {
            addZeromin = minutes + "";
        }
        long seconds = sump / 1000;
        if (seconds < 10) {
            addZerosec = addZero + seconds;
        } else {
            addZerosec = seconds + "";
        }
        return addZeromin + ":" + addZerosec;
    }
}
