// Stand-in for the Alibaba OSS SDK's client (not served by any registry): a small working
// uploader that PUTs the object's bytes with okhttp to <endpoint>/<bucket>/<objectKey> and
// reports progress, success or failure on its worker thread.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class OSSClient implements OSS {
    private final String endpoint;
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * The context and credential provider are ignored, so requests go out unsigned; the SDK's
     * client signs each request with the keys the provider supplies.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.endpoint = endpoint.contains("://") ? endpoint : "http://" + endpoint;
    }

    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        return objectUrl(bucketName, objectKey).toString();
    }

    /**
     * Builds a path-style address, endpoint/bucket/key, while the SDK's client by default puts the
     * bucket in the host name (bucket.endpoint/key) for both presigned URLs and uploads.
     */
    private HttpUrl objectUrl(String bucketName, String objectKey) {
        return HttpUrl.get(endpoint).newBuilder()
                .addPathSegment(bucketName)
                .addPathSegments(objectKey)
                .build();
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
                                                        final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        Request httpRequest = new Request.Builder()
                .url(objectUrl(request.getBucketName(), request.getObjectKey()))
                .put(new ObjectBody(request))
                .build();
        Call call = client.newCall(httpRequest);
        final OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (completedCallback != null) {
                    completedCallback.onFailure(request, new ClientException(e.getMessage(), e), null);
                }
                task.finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String requestId = response.header("x-oss-request-id");
                    if (response.isSuccessful()) {
                        PutObjectResult result = new PutObjectResult(response.code(), response.header("ETag"), requestId);
                        if (completedCallback != null) {
                            completedCallback.onSuccess(request, result);
                        }
                    } else {
                        String body = response.body() == null ? "" : response.body().string();
                        // The error code is just the HTTP status as text and the body is kept raw;
                        // the SDK parses the XML error body for the OSS code, such as NoSuchKey.
                        ServiceException serviceException = new ServiceException(response.code(),
                                response.message(), String.valueOf(response.code()), requestId, body);
                        if (completedCallback != null) {
                            completedCallback.onFailure(request, null, serviceException);
                        }
                    }
                } finally {
                    response.close();
                    task.finish();
                }
            }
        });
        return task;
    }

    /**
     * 上传的文件或字节，写出时报告进度
     */
    private static final class ObjectBody extends RequestBody {
        private final PutObjectRequest request;

        ObjectBody(PutObjectRequest request) {
            this.request = request;
        }

        @Override
        public MediaType contentType() {
            String type = URLConnection.guessContentTypeFromName(request.getObjectKey());
            return MediaType.parse(type != null ? type : "application/octet-stream");
        }

        @Override
        public long contentLength() {
            return request.getUploadData() != null ? request.getUploadData().length
                    : new File(request.getUploadFilePath()).length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long current = 0;
            OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
            Source source = request.getUploadData() != null
                    ? Okio.source(new ByteArrayInputStream(request.getUploadData()))
                    : Okio.source(new File(request.getUploadFilePath()));
            try {
                Buffer buffer = new Buffer();
                long read;
                while ((read = source.read(buffer, 8192)) != -1) {
                    sink.write(buffer, read);
                    current += read;
                    if (progress != null) {
                        progress.onProgress(request, current, total);
                    }
                }
            } finally {
                source.close();
            }
        }
    }
}
