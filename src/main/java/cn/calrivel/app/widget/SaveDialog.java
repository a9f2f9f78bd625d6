/*
 * Shows a list dialog from the constructor, so creating the object is enough to offer "save".
 * Choosing index 0 starts a background thread. That thread fetches the URL's file through Glide,
 * copies it into the public Pictures directory under a timestamped name, and asks the media
 * scanner to index it. It then posts a success or failure toast to the main thread.
 */
package cn.calrivel.app.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 长按图片弹出的保存对话框：图片存到相册（Pictures 目录）并通知媒体库
 */
public class SaveDialog {

    private final Context mContext;
    private final String mUrl;

    public SaveDialog(Context context, String url) {
        this.mContext = context;
        this.mUrl = url;
        new AlertDialog.Builder(context)
                .setItems(new String[]{"保存图片", "取消"}, (dialog, which) -> {
                    dialog.dismiss();
                    if (which == 0) {
                        save();
                    }
                })
                .show();
    }

    private void save() {
        // Created on the calling thread but bound to the main looper, so the toast posted from the
        // worker runs on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok;
            try {
                // Glide 先把图片下载到它的缓存，再复制到相册目录
                File source = Glide.with(mContext).asFile().load(mUrl).submit().get();
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                // Named from the current millisecond time, so saves made at different milliseconds
                // get different files.
                File target = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            // Copies ok into an effectively final local, which the posted lambda requires.
            boolean saved = ok;
            handler.post(() -> Toast.makeText(mContext, saved ? "图片已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show());
        }).start();
    }
}
