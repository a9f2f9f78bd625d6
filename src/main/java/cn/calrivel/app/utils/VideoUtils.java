/*
 * Reads local media from MediaStore. getVideoList queries videos on the caller's thread, while
 * getAllPhotoInfo queries images on a new thread and hands the result back on the UI thread
 * through OnLoadedListener. Both sort newest-modified first and skip rows whose path is null or
 * whose file is gone. createVideoThumbnail builds one cover bitmap from a video path.
 */
package cn.calrivel.app.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import cn.calrivel.app.entity.MultiMediaEntity;
import cn.calrivel.app.entity.PhotoEntity;
import cn.calrivel.app.entity.VideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从媒体库读取本机的视频和图片，生成视频封面
 */
public class VideoUtils {

    /**
     * 本机所有视频；缩略图路径就是视频本身，由 Glide 取帧显示
     */
    public static List<VideoEntity> getVideoList(Context context) {
        List<VideoEntity> videos = new ArrayList<>();
        // Column order matters: index 0 is the path and index 1 the duration, read below by
        // position.
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            // A null cursor yields an empty list rather than an exception.
            if (cursor == null) {
                return videos;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Media rows can outlive their files, so each path is checked on disk.
                if (path != null && new File(path).exists()) {
                    videos.add(new VideoEntity(path, path, cursor.getInt(1)));
                }
            }
        }
        return videos;
    }

    public interface OnLoadedListener {
        void onLoaded();
    }

    /**
     * 在后台读取本机所有图片，读完后在主线程加入 list 并回调
     */
    public static void getAllPhotoInfo(Activity activity, List<MultiMediaEntity> list, OnLoadedListener listener) {
        // The query runs off the main thread and the list is touched only inside runOnUiThread, so
        // the caller's list belongs to the UI thread and is complete once onLoaded runs.
        new Thread(() -> {
            List<PhotoEntity> photos = new ArrayList<>();
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.HEIGHT,
                    MediaStore.Images.Media.DISPLAY_NAME};
            try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
                // A null cursor just ends the loop, so the listener still fires with nothing
                // added.
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        photos.add(new PhotoEntity(path, cursor.getInt(1), cursor.getString(2)));
                    }
                }
            }
            activity.runOnUiThread(() -> {
                // Appends without clearing: calling twice with the same list adds every photo
                // twice.
                list.addAll(photos);
                listener.onLoaded();
            });
        }).start();
    }

    /**
     * 视频第一帧作为封面
     */
    public static Bitmap createVideoThumbnail(String path) {
        // MINI_KIND asks for a small thumbnail; the result is null when no frame can be decoded.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
