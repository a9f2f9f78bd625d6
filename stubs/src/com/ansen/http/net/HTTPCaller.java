// Stand-in for the com.ansen.http client (not served by any registry): downloads a URL to a file
// over okhttp in a worker thread, reporting progress to a ProgressUIListener (on the main thread).
package com.ansen.http.net;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import io.github.lizhangqu.coreprogress.ProgressUIListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HTTPCaller {

    private static final String TAG = "HTTPCaller";
    private static HTTPCaller instance;

    private final OkHttpClient client = new OkHttpClient();

    private HTTPCaller() {
    }

    public static synchronized HTTPCaller getInstance() {
        if (instance == null) {
            instance = new HTTPCaller();
        }
        return instance;
    }

    /**
     * @param header 额外的请求头，可为 null
     */
    public void downloadFile(String url, String saveFilePath, Map<String, String> header, ProgressUIListener listener) {
        Request.Builder builder = new Request.Builder().url(url);
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "下载失败 " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    long total = r.body().contentLength();
                    File file = new File(saveFilePath);
                    file.getAbsoluteFile().getParentFile().mkdirs();
                    listener.onProgressStart(total);
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        long step = -1;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            // 每 1%（不知总大小时每 64K）报一次
                            long s = total > 0 ? done * 100 / total : done >> 16;
                            if (s != step) {
                                step = s;
                                listener.onProgressChanged(done, total);
                            }
                        }
                    }
                    listener.onProgressFinish();
                } catch (IOException e) {
                    Log.e(TAG, "下载失败 " + url, e);
                }
            }
        });
    }
}
