// Stand-in for previewlibrary (com.previewlibrary, not served by any registry): one item of the
// preview, handed to the preview screen in the intent.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {

    /**
     * 图片地址（网址或本地路径）
     */
    String getUrl();

    /**
     * 缩略图在屏幕上的位置
     */
    Rect getBounds();

    /**
     * 视频地址，图片为 null
     */
    String getVideoUrl();
}
