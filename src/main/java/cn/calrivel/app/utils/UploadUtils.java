/*
 * Uploads files and Bitmaps to OSS under random object keys and reports progress, success or
 * failure through OnUploadListener. Each public method builds a PutObjectRequest and a tag, then
 * passes both to upload. upload creates a client from the static endpoint and key fields,
 * throttles progress to whole-percent changes, and builds the object's URL on success.
 */
package cn.calrivel.app.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.calrivel.app.BrarelioApplication;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.UUID;

/**
 * 图片、视频上传到 OSS，回调都在主线程。
 * onSuccess 的第一个参数：上传文件时是本地文件的绝对路径，上传 Bitmap 时是对象名；第二个参数是文件的网址
 */
public class UploadUtils {

    /**
     * OSS 地址、空间名和密钥，测试时可以改成本地服务
     */
    public static String ENDPOINT = "https://oss.example";
    public static String BUCKET_NAME = "media";
    public static String ACCESS_KEY_ID = "";
    public static String ACCESS_KEY_SECRET = "";

    /**
     * Progress, success and failure callbacks from the SDK are relayed through this main-looper
     * handler, so listeners may touch views.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public interface OnUploadListener {
        void onProgress(long currentSize, long totalSize);

        void onSuccess(String tag, String url);

        void onFailure(ServiceException e);
    }

    public static void uploadImage(File file, OnUploadListener listener) {
        // The key goes under image/ and keeps the file's own extension; the tag is the file's
        // absolute path.
        upload(new PutObjectRequest(BUCKET_NAME, objectKey("image", file.getName(), ".jpg"), file.getAbsolutePath()),
                file.getAbsolutePath(), listener);
    }

    /**
     * 上传 Bitmap（如视频封面），压成 jpg
     */
    public static void uploadImage(Bitmap bitmap, OnUploadListener listener) {
        if (bitmap == null) {
            // A null bitmap fails at once on the calling thread, not through the handler, with
            // code -1.
            listener.onFailure(new ServiceException(-1, "no image", "NoImage", null, null));
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG compression at quality 90 runs in memory on the calling thread.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // With no source name, the key always ends in .jpg, and the key also serves as the tag.
        String key = objectKey("image", null, ".jpg");
        upload(new PutObjectRequest(BUCKET_NAME, key, out.toByteArray()), key, listener);
    }

    public static void uploadVideo(File file, OnUploadListener listener) {
        upload(new PutObjectRequest(BUCKET_NAME, objectKey("video", file.getName(), ".mp4"), file.getAbsolutePath()),
                file.getAbsolutePath(), listener);
    }

    /**
     * 对象名：目录/随机名.扩展名，扩展名取自原文件名
     */
    private static String objectKey(String dir, String fileName, String defaultExt) {
        // Examples: "clip.MOV" keeps ".MOV"; ".hidden" has its dot at index 0 and "notes" has no
        // dot, so both get defaultExt. The name part is a 32-character UUID with no hyphens.
        String ext = defaultExt;
        if (fileName != null && fileName.lastIndexOf('.') > 0) {
            ext = fileName.substring(fileName.lastIndexOf('.'));
        }
        return dir + "/" + UUID.randomUUID().toString().replace("-", "") + ext;
    }

    private static void upload(PutObjectRequest request, String tag, OnUploadListener listener) {
        // A new client is built for each upload, using the application context and the current
        // static key values.
        OSS oss = new OSSClient(BrarelioApplication.get(), ENDPOINT,
                new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET));
        // 进度按百分比变化时才回调
        final long[] lastPercent = {-1};
        request.setProgressCallback((req, currentSize, totalSize) -> {
            // Example: 512,000 of 2,048,000 bytes gives 25; a total of 0 or less gives 0 instead
            // of dividing.
            long percent = totalSize > 0 ? currentSize * 100 / totalSize : 0;
            if (percent != lastPercent[0]) {
                lastPercent[0] = percent;
                sHandler.post(() -> listener.onProgress(currentSize, totalSize));
            }
        });
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest req, PutObjectResult result) {
                // The URL is built from the request's bucket and key, then delivered with the tag
                // on the main thread.
                String url = oss.presignPublicObjectURL(req.getBucketName(), req.getObjectKey());
                sHandler.post(() -> listener.onSuccess(tag, url));
            }

            @Override
            public void onFailure(PutObjectRequest req, ClientException clientException, ServiceException serviceException) {
                // A service error is passed on as is; otherwise the client error's message is
                // wrapped in a ServiceException with code -1 and ClientError.
                ServiceException e = serviceException != null ? serviceException
                        : new ServiceException(-1, clientException.getMessage(), "ClientError", null, null);
                sHandler.post(() -> listener.onFailure(e));
            }
        });
    }
}
