/*
 * Singleton that downloads a URL into a file and resumes from the size already on disk. download
 * runs one OkHttp call on the RxJava io scheduler, emits long[] states and delivers them on the
 * main thread to DownloadStateListener until the activity is destroyed, which also cancels the
 * call. The static sLastFile records the last completed file for isExistvideo.
 */
package cn.calrivel.app.utils.breakpoint;

import cn.calrivel.app.utils.breakpoint.network.download.DownloadInfo;
import cn.calrivel.app.utils.breakpoint.network.download.DownloadStateListener;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 断点续传下载：保存目录里已有同名文件的一部分时，用 Range 头从已有长度接着下载，
 * 状态和进度在主线程回调，界面销毁后不再回调
 */
public class BreakPointManager {

    private static final BreakPointManager INSTANCE = new BreakPointManager();
    /**
     * 最近一次下载完成的文件
     */
    private static File sLastFile;
    private final OkHttpClient mClient = new OkHttpClient();

    private BreakPointManager() {
    }

    public static BreakPointManager get() {
        return INSTANCE;
    }

    /**
     * 最近一次下载完成的视频文件是否还在
     */
    public static boolean isExistvideo() {
        return sLastFile != null && sLastFile.exists();
    }

    public void download(RxAppCompatActivity activity, DownloadInfo downloadInfo, DownloadStateListener listener) {
        final String url = downloadInfo.getDownloadUrl();
        final File dir = new File(downloadInfo.getSavePathDir());
        final File file = new File(dir, downloadInfo.getFileName());
        // Called synchronously on the caller's thread, before any request is made.
        listener.onDownloadStart(url);
        // 每项是 {已下载, 总长度, 是否完成}
        Observable.<long[]>create(emitter -> {
            dir.mkdirs();
            // An existing file's length is the resume offset; 0 requests the whole file from byte
            // 0.
            long finished = file.exists() ? file.length() : 0;
            Call call = mClient.newCall(new Request.Builder()
                    .url(url)
                    .header("Range", "bytes=" + finished + "-")
                    .build());
            // Disposing the subscription, as bindUntilEvent does on DESTROY, cancels the HTTP
            // call.
            emitter.setCancellable(call::cancel);
            // 界面销毁后取消的请求也会抛异常，这时已没有下游，用 tryOnError 丢掉
            try (Response response = call.execute()) {
                // 416：已有的部分就是整个文件
                if (response.code() == 416) {
                    emitter.onNext(new long[]{finished, finished, 1});
                    emitter.onComplete();
                    return;
                }
                if (!response.isSuccessful()) {
                    // Any other non-2xx code becomes an IOException and ends in onDownloadError.
                    throw new IOException("HTTP " + response.code());
                }
                // 服务器不支持 Range 时返回 200 和整个文件，从头写
                boolean append = response.code() == 206;
                if (!append) {
                    finished = 0;
                }
                ResponseBody body = response.body();
                // Example: 3,000 bytes on disk and a 7,000-byte 206 body give a total of 10,000;
                // an unknown content length keeps the total at -1.
                long total = body.contentLength() < 0 ? -1 : finished + body.contentLength();
                long lastPercent = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        finished += len;
                        // A state is sent only when the whole percent changes, not for every 8 KB
                        // buffer; with an unknown total the percent stays -1, equal to the start
                        // value, so none are sent.
                        long percent = total > 0 ? finished * 100 / total : -1;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            emitter.onNext(new long[]{finished, total, 0});
                        }
                    }
                }
                // With no known total, the bytes written serve as the size, so the final state
                // still carries a positive size.
                emitter.onNext(new long[]{finished, total > 0 ? total : finished, 1});
                emitter.onComplete();
            } catch (IOException e) {
                emitter.tryOnError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(state -> {
                    // States with a size of -1 skip the progress callback.
                    if (state[1] > 0) {
                        listener.onDownloading(url, state[0], state[1]);
                    }
                    if (state[2] == 1) {
                        sLastFile = file;
                        listener.onDownloadSuccess(url);
                    }
                }, throwable -> listener.onDownloadError(url));
    }
}
