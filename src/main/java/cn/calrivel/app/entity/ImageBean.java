/*
 * Wraps a single image URL for the picture preview library. Only url is parceled; the bounds and
 * the video URL are fixed values.
 */
package cn.calrivel.app.entity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * 动态中的一张图片；动态的 images 字段是它的列表的 JSON。作为 IThumbViewInfo 交给大图预览
 */
public class ImageBean implements IThumbViewInfo {

    public String url;

    /**
     * Leaves url null until the public field is assigned.
     */
    public ImageBean() {
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        // A new empty Rect on every call, because no on-screen position is tracked.
        return new Rect();
    }

    @Override
    public String getVideoUrl() {
        // Always null, because this bean holds only an image.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    protected ImageBean(Parcel in) {
        this.url = in.readString();
    }

    public static final Parcelable.Creator<ImageBean> CREATOR = new Parcelable.Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel source) {
            return new ImageBean(source);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
