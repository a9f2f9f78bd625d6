/*
 * Equality and hashing use only id, so two categories with the same id but different names
 * collapse in sets and lookups. The Parcelable path writes id, typeName, typeNameEn, activity and
 * children in that order, and the Parcel constructor reads them back in the same order. Nested
 * children are rebuilt through CREATOR.
 */
package cn.calrivel.app.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 视频分类（频道），children 是子分类。activity 决定首页标签页的样式（见 HomePageVideoAdapter）。
 * 放进 Bundle 时按 Serializable，分类选择结果按 Parcelable 列表返回。两个分类 id 相同即视为相同
 */
public class VideoTypeBean implements Serializable, Parcelable {
    private String id;
    private String typeName;
    private String typeNameEn;
    private int activity;
    private List<VideoTypeBean> children;

    public String getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeNameEn() {
        return typeNameEn;
    }

    public int getActivity() {
        return activity;
    }

    public List<VideoTypeBean> getChildren() {
        return children;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoTypeBean)) return false;
        // TextUtils.equals treats two null ids as equal, so two beans that both lack an id compare
        // equal.
        return TextUtils.equals(id, ((VideoTypeBean) o).id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null id hashes to 0, and the same id always gives the same hash.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.typeName);
        dest.writeString(this.typeNameEn);
        dest.writeInt(this.activity);
        // writeTypedList writes a marker for a null list, and createTypedArrayList turns that
        // marker back into null, so a null children list stays null.
        dest.writeTypedList(this.children);
    }

    /**
     * Public no-arg constructor. The Parcel constructor is protected and is reached through
     * CREATOR.
     */
    public VideoTypeBean() {
    }

    protected VideoTypeBean(Parcel in) {
        this.id = in.readString();
        this.typeName = in.readString();
        this.typeNameEn = in.readString();
        this.activity = in.readInt();
        this.children = in.createTypedArrayList(CREATOR);
    }

    public static final Parcelable.Creator<VideoTypeBean> CREATOR = new Parcelable.Creator<VideoTypeBean>() {
        @Override
        public VideoTypeBean createFromParcel(Parcel source) {
            return new VideoTypeBean(source);
        }

        @Override
        public VideoTypeBean[] newArray(int size) {
            return new VideoTypeBean[size];
        }
    };
}
