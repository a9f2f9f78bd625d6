/*
 * Implements the preview library's IZoomMediaLoader with Glide. Both display methods load a path
 * into an ImageView with shared options: resource disk caching and a placeholder for both loading
 * and error. Each reports success or failure to the library's MySimpleTarget. Requests are bound
 * to the given fragment's lifecycle, and onStop and clearMemory forward to Glide.
 */
package cn.calrivel.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

/**
 * 预览--图片加载器，可根据不同需求切换不同图片加载框架
 */

public class EyesImageLoader implements IZoomMediaLoader {
    /**
     * 图片加载策略
     */
    private RequestOptions options = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(cn.calrivel.app.R.drawable.placeholder)
            .error(cn.calrivel.app.R.drawable.placeholder);

    /**
     * asBitmap decodes a single static Bitmap, so an animated GIF shown through this method
     * appears as one frame.
     */
    @Override
    public void displayImage(@NonNull Fragment context, @NonNull String path, ImageView imageView, @NonNull MySimpleTarget simpleTarget) {

        // Glide.with(fragment) binds the request to that fragment, so it pauses when the fragment
        // stops and is cleared when it is destroyed.
        Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(options)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                        // The library target always gets null here, whatever the cause. Returning
                        // false leaves the failure unhandled, so Glide still shows the error
                        // placeholder.
                        simpleTarget.onLoadFailed(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                        simpleTarget.onResourceReady();
                        // Returning false lets Glide set the loaded bitmap on the ImageView itself
                        // after the target is notified.
                        return false;
                    }
                })
                .into(imageView);

    }

    @Override
    public void displayGifImage(@NonNull Fragment context, @NonNull String path, ImageView imageView, @NonNull final MySimpleTarget simpleTarget) {

        // asDrawable lets Glide return an animated GifDrawable for GIF data and a plain drawable
        // for other images, so animation is kept.
        Glide.with(context)
                .asDrawable()
                .load(path)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        simpleTarget.onLoadFailed(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        simpleTarget.onResourceReady();
                        return false;
                    }
                })
                .into(imageView);

    }

    @Override
    public void onStop(@NonNull Fragment context) {
        // Pauses the in-progress and pending requests of this fragment's RequestManager.
        Glide.with(context).onStop();
    }

    @Override
    public void clearMemory(@NonNull Context c) {
        // Glide requires clearMemory to be called on the main thread, and it throws otherwise. It
        // empties the memory cache and bitmap pool, not the disk cache.
        Glide.get(c).clearMemory();
    }
}
