/*
 * Picture entity holding a path, a height and a display name that never change after construction.
 * It writes and reads those three values through a Parcel and reports itself as Type_Picture with
 * no video address.
 */
package cn.calrivel.app.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.io.File;

public class PhotoEntity extends MultiMediaEntity {

    private final String path;
    private final int height;
    private final String displayName;

    @Override
    public File getFile() {
        // A new File on each call, so the base class reads the current timestamp on every
        // comparison.
        return new File(path);
    }

    public String getPath() {
        return path;
    }

    /**
     * 照片高度
     *
     * @return
     */
    public int getHeight() {
        return height;
    }

    public String getDisplayName() {
        return displayName;
    }

    public PhotoEntity(String path, int height, String displayName) {
        this.path = path;
        this.height = height;
        this.displayName = displayName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below; changing one
        // side alone mixes up the fields.
        dest.writeString(this.path);
        dest.writeInt(this.height);
        dest.writeString(this.displayName);
    }

    protected PhotoEntity(Parcel in) {
        this.path = in.readString();
        this.height = in.readInt();
        this.displayName = in.readString();
    }

    /**
     * Rebuilds entities through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<PhotoEntity> CREATOR = new Parcelable.Creator<PhotoEntity>() {
        @Override
        public PhotoEntity createFromParcel(Parcel source) {
            return new PhotoEntity(source);
        }

        @Override
        public PhotoEntity[] newArray(int size) {
            return new PhotoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getType() {
        return Type_Picture;
    }

    @Override
    @Nullable
    public String getVideoUrl() {
        // Null because a picture has no video address.
        return null;
    }
}
