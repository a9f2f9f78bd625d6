// Stand-in for the Alibaba OSS SDK's OSSAsyncTask (not served by any registry): a running upload
// that can be cancelled or waited for.
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.CountDownLatch;

import okhttp3.Call;

public class OSSAsyncTask<T> {
    private final Call call;
    private final CountDownLatch done = new CountDownLatch(1);

    public OSSAsyncTask(Call call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }

    public void waitUntilFinished() {
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void finish() {
        done.countDown();
    }
}
