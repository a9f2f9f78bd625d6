/*
 * Represents a local video file picked as media. path serves as the file, the path and the video
 * URL, so those three getters always agree; getType reports Type_Video.
 */
package cn.calrivel.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * An immutable video record; the Parcel order path, thumbPath, duration must match between
 * writeToParcel and the Parcel constructor. duration is in milliseconds.
 */
public class VideoEntity extends MultiMediaEntity {

    private final String path;
    private final String thumbPath;
    /**
     * As an int of milliseconds, it holds at most 2147483647 ms, about 24.8 days.
     */
    private final int duration;

    public VideoEntity(String path, String thumbPath, int duration) {
        this.path = path;
        this.thumbPath = thumbPath;
        this.duration = duration;
    }

    @Override
    public File getFile() {
        // Builds a new File from path on each call. A null path makes the File constructor throw
        // NullPointerException.
        return new File(path);
    }

    @Override
    public String getPath() {
        return path;
    }

    /**
     * 缩略图路径
     */
    public String getThumbPath() {
        return thumbPath;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int getType() {
        return Type_Video;
    }

    @Override
    public String getVideoUrl() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.thumbPath);
        dest.writeInt(this.duration);
    }

    /**
     * The fields are final, so this constructor must assign all three.
     */
    protected VideoEntity(Parcel in) {
        this.path = in.readString();
        this.thumbPath = in.readString();
        this.duration = in.readInt();
    }

    public static final Parcelable.Creator<VideoEntity> CREATOR = new Parcelable.Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel source) {
            return new VideoEntity(source);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
