/*
 * Shows local pictures and videos in one list and chooses each row's layout from the entity's
 * type: 0 picks the picture layout and 1 the video layout. Picture rows show the image itself,
 * while video rows show a thumbnail and a formatted duration.
 */
package cn.calrivel.app.adapter;

import android.widget.ImageView;

import cn.calrivel.app.R;
import cn.calrivel.app.entity.MultiMediaEntity;
import cn.calrivel.app.entity.PhotoEntity;
import cn.calrivel.app.entity.VideoEntity;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.StringUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class LocalMediaAdapter extends BaseAdapter<MultiMediaEntity> {

    public LocalMediaAdapter() {
        super(null);
        setMultiTypeDelegate(new MultiTypeDelegate<MultiMediaEntity>() {
            @Override
            protected int getItemType(MultiMediaEntity mediaEntity) {
                // The value returned here selects one of the two layouts registered below.
                return mediaEntity.getType();
            }
        });
        // 0: picture, 1: video
        getMultiTypeDelegate().registerItemType(0, R.layout.item_local_picture)
                .registerItemType(1, R.layout.item_local_video);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiMediaEntity item) {
        switch (holder.getItemViewType()) {
            case 0:
                // These casts assume that an entity reporting type 0 is a PhotoEntity and one
                // reporting type 1 is a VideoEntity.
                PhotoEntity photoEntity = (PhotoEntity) item;
                GlideUtils.displayImage(photoEntity.getPath(), (ImageView) holder.getView(R.id.iv_icon));
                break;
            case 1:
                VideoEntity videoEntity = (VideoEntity) item;
                GlideUtils.displayImage(videoEntity.getThumbPath(), (ImageView) holder.getView(R.id.iv_icon));
                // The duration is divided by 1000 before formatting, so 75000 is passed as 75.
                holder.setText(R.id.tv_video_duration, StringUtils.formatTime(videoEntity.getDuration() / 1000));
                break;
            default:
                break;
        }
    }
}
