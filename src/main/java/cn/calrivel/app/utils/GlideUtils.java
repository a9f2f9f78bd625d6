/*
 * Loads an image from any Glide-accepted source into an ImageView, either plain, circle-cropped,
 * or with rounded corners.
 */
package cn.calrivel.app.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 图片加载工具，图片可以是网址、本地路径、Uri 或资源 id
 */
public class GlideUtils {

    public static void displayImage(Object url, ImageView imageView) {
        // Glide.with(imageView) ties the request to the lifecycle of the view's host.
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * 圆形图片（头像）
     */
    public static void displayCircleImage(Object url, ImageView imageView) {
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * 圆角图片，radiusRes 为圆角大小的 dimen 资源
     */
    public static void displayRoundImage(Object url, ImageView imageView, int radiusRes) {
        // radiusRes is a dimen resource id, converted here to whole pixels.
        int radius = imageView.getResources().getDimensionPixelSize(radiusRes);
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped,
        // view-sized image.
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
    }
}
