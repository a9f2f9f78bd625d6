// Stand-in for the Alibaba OSS SDK's OSSProgressCallback (not served by any registry); called on
// the upload's worker thread as the bytes go out.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
