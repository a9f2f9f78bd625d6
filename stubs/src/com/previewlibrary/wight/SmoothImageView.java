// Stand-in for previewlibrary (com.previewlibrary, not served by any registry): the page's
// ImageView, which zooms and fades in when the preview opens and out when it closes.
package com.previewlibrary.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike the library's PhotoView-based class, this stub is a plain ImageView with no pinch zoom,
 * and its transforms scale from half size instead of from the thumbnail's bounds.
 */
public class SmoothImageView extends ImageView {

    public enum Status {
        STATE_IN, STATE_OUT
    }

    public interface OnTransformListener {
        void onTransformCompleted(Status status);
    }

    private static int TRANSFORM_DURATION = 400;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 进出动画的时长（毫秒）
     */
    public static void setDuration(int duration) {
        TRANSFORM_DURATION = duration;
    }

    public void transformIn(OnTransformListener listener) {
        setScaleX(0.5f);
        setScaleY(0.5f);
        setAlpha(0f);
        animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(TRANSFORM_DURATION)
                .withEndAction(() -> {
                    if (listener != null) {
                        listener.onTransformCompleted(Status.STATE_IN);
                    }
                });
    }

    public void transformOut(OnTransformListener listener) {
        animate().scaleX(0.5f).scaleY(0.5f).alpha(0f).setDuration(TRANSFORM_DURATION)
                .withEndAction(() -> {
                    if (listener != null) {
                        listener.onTransformCompleted(Status.STATE_OUT);
                    }
                });
    }
}
