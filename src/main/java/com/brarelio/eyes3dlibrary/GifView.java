/*
 * Extends ImageView to play an animated GIF from the app's assets with android.graphics.Movie,
 * falling back to normal ImageView drawing when no GIF is decoded. onMeasure decodes the asset
 * named by setPath and sizes the view to the GIF or to the setZoom size. onDraw then draws the
 * frame for the current uptime and invalidates itself to keep animating. setPath and setZoom take
 * effect at the next measure pass.
 */
package com.brarelio.eyes3dlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * @Description: 播放gif图片
 */
public class GifView extends ImageView {
    // 当前图片信息
    private int gifImageWidth;
    private int gifImageHeight;

    // gif播放信息
    private long mMovieStart = 0;
    private Movie gifMovie;
    private String mPath;

    // 缩放后宽高
    private int mZoomWidth = 0;
    private int mZoomHeight = 0;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void loadGifImage() {
        if (mPath == null) {
            gifMovie = null;
            return;
        }
        try {
            InputStream is = this.getContext().getAssets().open(mPath);
            try {
                gifMovie = Movie.decodeStream(is);
            } finally {
                is.close();
            }
            if (null != gifMovie) {
                gifImageWidth = gifMovie.width();
                gifImageHeight = gifMovie.height();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gifMovie == null) {
            super.onDraw(canvas);
        } else {
            showGifImage(canvas);
            this.invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Decodes again on every measure pass, so a changed path is picked up at the next layout.
        loadGifImage();

        // 影响 mMeasuredWidth、mMeasuredHeight
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (null != gifMovie) {
            int tempWidth = gifImageWidth;
            int tempHeight = gifImageHeight;
            // A zoom of 0 keeps the GIF's own size; a 100x80 GIF with setZoom(200, 0) measures
            // 200x80.
            tempWidth = mZoomWidth != 0 ? mZoomWidth : tempWidth;
            tempHeight = mZoomHeight != 0 ? mZoomHeight : tempHeight;
            setMeasuredDimension(tempWidth, tempHeight);
        }
    }

    private boolean showGifImage(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }

        int duration = gifMovie.duration();
        // A zero duration would make the modulo below divide by zero, so 100 ms is used instead.
        if (duration == 0) {
            duration = 100;
        }

        // With a 1000 ms duration and 2350 ms elapsed, the frame shown is at 350 ms.
        int curTime = (int) ((now - mMovieStart) % duration);

        gifMovie.setTime(curTime);

        // A 100-pixel-wide GIF zoomed to 200 gives a horizontal scale of 2.0.
        float scaleWidth = (mZoomWidth != 0 ? (mZoomWidth * 1.0f / gifImageWidth) : 1.0f);
        float scaleHeight = (mZoomHeight != 0 ? (mZoomHeight * 1.0f / gifImageHeight) : 1.0f);

        canvas.scale(scaleWidth, scaleHeight);
        gifMovie.draw(canvas, 0, 0);
        if ((now - mMovieStart) >= duration) {
            mMovieStart = 0;
            return true;
        }
        return false;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public void setZoom(int width, int height) {
        this.mZoomWidth = width;
        this.mZoomHeight = height;
    }

}
