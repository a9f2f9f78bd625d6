/*
 * Renders an HTML string into a TextView with Html.fromHtml and fills each image asynchronously.
 * Each image first gets a LevelListDrawable placeholder with zero bounds; a thread per image
 * fetches the bitmap, through a file cache once initCacheDir has run, and the main-thread handler
 * then swaps in the bitmap, sizes it and sets the text again so the layout uses the new bounds.
 * Calls go fromHtml, optionally autoFix, then into.
 */
package cn.calrivel.app.utils.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 富文本显示：用 Html.fromHtml 解析 html，图片在后台下载到缓存目录后再显示到 TextView 里
 */
public class RichText {

    private static final String TAG = "RichText";
    /**
     * When true, the source html and image load failures are logged.
     */
    public static boolean debugMode = false;
    /**
     * null until initCacheDir runs; until then readBitmap decodes straight from the network with
     * no cache.
     */
    private static File sCacheDir;
    private static final OkHttpClient sClient = new OkHttpClient();
    /**
     * Posts image results to the main thread, where the TextView may be touched.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private final String mSource;
    /**
     * 图片按 TextView 的宽度缩放
     */
    private boolean mAutoFix;

    private RichText(String source) {
        // A null html renders as empty text.
        this.mSource = source == null ? "" : source;
    }

    /**
     * 图片缓存目录
     */
    public static void initCacheDir(Context context) {
        sCacheDir = new File(context.getCacheDir(), "richText");
        sCacheDir.mkdirs();
    }

    public static RichText fromHtml(String html) {
        return new RichText(html);
    }

    public RichText autoFix(boolean autoFix) {
        this.mAutoFix = autoFix;
        return this;
    }

    public void into(TextView textView) {
        if (debugMode) {
            Log.d(TAG, "html: " + mSource);
        }
        // The image getter runs during parsing for each img tag, so each into call starts one
        // thread per image.
        Spanned spanned = Html.fromHtml(mSource, source -> loadImage(source, textView), null);
        textView.setText(spanned);
        // Without a movement method, links in the html would not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 先返回一个空的占位图，下载完成后换成真正的图片并刷新 TextView
     */
    private Drawable loadImage(String url, TextView textView) {
        LevelListDrawable drawable = new LevelListDrawable();
        // Level 0 is a transparent drawable with zero bounds, so an image takes no space until it
        // loads.
        drawable.addLevel(0, 0, new ColorDrawable(0));
        drawable.setBounds(0, 0, 0, 0);
        new Thread(() -> {
            Bitmap bitmap = readBitmap(url);
            // A failed load leaves the empty placeholder in place.
            if (bitmap == null) {
                return;
            }
            sHandler.post(() -> {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Width available inside the padding; 0 before layout, in which case the bitmap
                // keeps its natural size.
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (mAutoFix && maxWidth > 0) {
                    // Height scales by the same factor: a 400x300 bitmap in a 200-px area becomes
                    // 200x150.
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                drawable.addLevel(1, 1, new BitmapDrawable(textView.getResources(), bitmap));
                drawable.setLevel(1);
                drawable.setBounds(0, 0, width, height);
                // Setting the same text again makes the TextView lay out with the new drawable
                // bounds.
                textView.setText(textView.getText());
            });
        }).start();
        return drawable;
    }

    private Bitmap readBitmap(String url) {
        try {
            if (sCacheDir == null) {
                try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
                    return BitmapFactory.decodeStream(response.body().byteStream());
                }
            }
            // The cache name is the hex of the URL's String.hashCode.
            File file = new File(sCacheDir, Integer.toHexString(url.hashCode()));
            if (!file.exists()) {
                // The temp name is unique per thread, so a partial download never appears under
                // the final name and two loads of the same URL do not write one file.
                File tmp = new File(sCacheDir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
                try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute();
                     InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(tmp)) {
                    // A non-2xx response throws; the catch turns it into a null bitmap.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                // After the rename, later loads of this URL read from disk without a network call.
                tmp.renameTo(file);
            }
            // decodeFile returns null when the bytes are not an image, which loadImage treats like
            // a failed load.
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            if (debugMode) {
                Log.e(TAG, "image " + url, e);
            }
            return null;
        }
    }
}
