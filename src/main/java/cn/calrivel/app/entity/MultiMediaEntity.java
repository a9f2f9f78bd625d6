/*
 * Abstract base for a local picture or video file that the preview library can show; subclasses
 * supply the file, path and type. Entities sort newest first by the file's last modified time, and
 * getUrl returns the path.
 */
package cn.calrivel.app.entity;

import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

public abstract class MultiMediaEntity implements Comparable<MultiMediaEntity>, Serializable , IThumbViewInfo {

    public static final int Type_Picture = 0;
    public static final int Type_Video = 1;

    public abstract File getFile();
    public abstract String getPath();

    @Override
    public Rect getBounds() {
        // An empty rectangle, all zero, so no on-screen position is given.
        return new Rect();
    }

    /**
     * 文件被创建的时间
     *
     * @return
     */
    public long createTime() {
        try {
            // lastModified gives 0 for a missing file, and any exception also yields 0, so such
            // entries sort last.
            return new Date(getFile().lastModified()).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 类型
     *
     * @return
     * @see {@linkplain #Type_Picture}
     * @see {@linkplain #Type_Video}
     */
    public abstract int getType();

    @Override
    public String getUrl() {
        return getPath();
    }

    @Override
    public int compareTo(@NonNull MultiMediaEntity o) {
        // Newest first. Equal times compare as 0.
        long other = o.createTime();
        long mine = this.createTime();
        // With this at 100 and o at 200 the result is 1, so the older entry sorts after the newer
        // one.
        return other > mine ? 1 : (other < mine ? -1 : 0);
    }

}
