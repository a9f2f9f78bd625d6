// Stand-in for previewlibrary (com.previewlibrary, not served by any registry): the callback an
// IZoomMediaLoader answers when a page's image is loaded or fails.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

public interface MySimpleTarget {

    void onResourceReady();

    void onLoadFailed(@Nullable Drawable errorDrawable);
}
