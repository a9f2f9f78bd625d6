// Stand-in for RxDownload3 (zlc.season.rxdownload3, not served by any registry): a registered
// mission with its status stream; downloads over okhttp in a worker thread to saveName + ".download"
// and renames it to saveName when complete; each status is written through the database actor.
package zlc.season.rxdownload3.core;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zlc.season.rxdownload3.database.SQLiteActor;

public class RealMission {

    private static final String TAG = "RealMission";

    private final Mission actual;
    private final SQLiteActor actor;
    private final FlowableProcessor<Status> processor;
    private volatile Status status = new Normal(0, 0);
    private volatile long totalSize;
    /**
     * 当前这次下载的标记，停止后置空，旧的下载线程据此退出
     */
    private volatile Object running;
    private volatile Call call;

    public RealMission(Mission actual, SQLiteActor actor) {
        this.actual = actual;
        this.actor = actor;
        this.processor = BehaviorProcessor.createDefault(status).toSerialized();
    }

    public Mission getActual() {
        return actual;
    }

    public Status getStatus() {
        return status;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public Flowable<Status> getFlowable() {
        return processor.onBackpressureLatest();
    }

    public File getFile() {
        return new File(actual.getSavePath(), actual.getSaveName());
    }

    private File getTmpFile() {
        return new File(actual.getSavePath(), actual.getSaveName() + ".download");
    }

    /**
     * 从数据库恢复状态，不写回数据库
     */
    public void restore(Status status, long totalSize) {
        this.totalSize = totalSize;
        this.status = status;
        processor.onNext(status);
    }

    private void emit(Status status) {
        this.status = status;
        processor.onNext(status);
        actor.update(this);
    }

    public synchronized void start(OkHttpClient client) {
        if (running != null) {
            return;
        }
        Object token = new Object();
        running = token;
        emit(new Waiting(status.getDownloadSize(), totalSize));
        Schedulers.io().scheduleDirect(() -> download(client, token));
    }

    public synchronized void stop() {
        if (running == null) {
            return;
        }
        running = null;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        emit(new Suspend(status.getDownloadSize(), totalSize));
    }

    /**
     * 删除已下载的文件和临时文件
     */
    public void deleteFiles() {
        getFile().delete();
        getTmpFile().delete();
        restore(new Normal(0, 0), 0);
    }

    private void download(OkHttpClient client, Object token) {
        File tmp = getTmpFile();
        long done = actual.getRangeFlag() && tmp.exists() ? tmp.length() : 0;
        try {
            tmp.getAbsoluteFile().getParentFile().mkdirs();
            Request.Builder builder = new Request.Builder().url(actual.getUrl());
            if (done > 0) {
                // This stub fetches each mission as one request over one connection and resumes it
                // with a single Range header. RxDownload3 can split a mission into several ranges
                // and download them in parallel, up to its configured maxRange.
                builder.header("Range", "bytes=" + done + "-");
            }
            call = client.newCall(builder.build());
            if (running != token) {
                return;
            }
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                if (response.code() != 206) {
                    // 服务器不续传时从头下载
                    done = 0;
                }
                long length = response.body().contentLength();
                totalSize = length < 0 ? 0 : done + length;
                actor.updateTotalSize(this);
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(tmp, done > 0)) {
                    byte[] buffer = new byte[8192];
                    long step = -1;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // 每 1%（不知总大小时每 64K）报一次进度
                        long s = totalSize > 0 ? done * 100 / totalSize : done >> 16;
                        if (s != step) {
                            step = s;
                            if (!emitIf(token, new Downloading(done, totalSize))) {
                                return;
                            }
                        }
                    }
                }
            }
            finish(token, tmp, done);
        } catch (Exception e) {
            Log.e(TAG, "下载失败 " + actual.getUrl(), e);
            fail(token, done);
        }
    }

    private synchronized boolean emitIf(Object token, Status status) {
        if (running != token) {
            return false;
        }
        emit(status);
        return true;
    }

    private synchronized void finish(Object token, File tmp, long done) {
        if (running != token) {
            return;
        }
        running = null;
        File file = getFile();
        file.delete();
        if (!tmp.renameTo(file)) {
            emit(new Failed(done, totalSize));
            return;
        }
        totalSize = done;
        actor.updateTotalSize(this);
        emit(new Succeed(done, done));
    }

    private synchronized void fail(Object token, long done) {
        if (running != token) {
            return;
        }
        running = null;
        emit(new Failed(done, totalSize));
    }
}
