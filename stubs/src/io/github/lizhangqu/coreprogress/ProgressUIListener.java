// Stand-in for coreprogress (io.github.lizhangqu.coreprogress, not served by any registry): a
// progress listener whose callbacks run on the main thread, whatever thread reports the progress.
package io.github.lizhangqu.coreprogress;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class ProgressUIListener {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long startTime;

    public void onUIProgressStart(long totalBytes) {
    }

    /**
     * @param percent 0 到 1
     * @param speed   平均速度，字节/秒
     */
    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    public void onUIProgressFinish() {
    }

    public final void onProgressStart(long totalBytes) {
        startTime = SystemClock.elapsedRealtime();
        mainHandler.post(() -> onUIProgressStart(totalBytes));
    }

    public final void onProgressChanged(long numBytes, long totalBytes) {
        long elapsed = Math.max(1, SystemClock.elapsedRealtime() - startTime);
        float percent = totalBytes > 0 ? numBytes * 1f / totalBytes : 0;
        float speed = numBytes * 1000f / elapsed;
        mainHandler.post(() -> onUIProgressChanged(numBytes, totalBytes, percent, speed));
    }

    public final void onProgressFinish() {
        mainHandler.post(this::onUIProgressFinish);
    }
}
