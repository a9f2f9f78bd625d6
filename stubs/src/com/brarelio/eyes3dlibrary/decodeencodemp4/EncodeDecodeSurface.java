// Stand-in for the 3D video compositor (a GL renderer that decodes the colour and black videos,
// lays them over the background and encodes an MP4; it is not in the first commit): plain Java
// that writes the colour video's bytes to the output file on a worker thread and counts the
// frames (frame rate x duration of the colour video) as the bytes go out.
package com.brarelio.eyes3dlibrary.decodeencodemp4;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EncodeDecodeSurface {
    private static final String TAG = "EncodeDecodeSurface";
    private static final int DEFAULT_FRAME_RATE = 25;

    private volatile int mDecodeCount = 0;
    private int mFrameRate = DEFAULT_FRAME_RATE;
    private String mOutputFilePath;

    public void startMuxerVideo(Context context, String backgroundPath, final String colorVideoPath, String blackVideoPath) {
        final Context appContext = context.getApplicationContext();
        // 与调用方一样读取彩色视频的时长，帧数 = 帧率 * 时长
        int duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (colorVideoPath.contains("http://") || colorVideoPath.contains("content://")
                    || colorVideoPath.contains("/storage/") || colorVideoPath.contains("android.resource:")) {
                retriever.setDataSource(colorVideoPath, new HashMap<String, String>());
            } else {
                AssetFileDescriptor fd = appContext.getAssets().openFd(colorVideoPath);
                retriever.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            }
            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String frameCountText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
            if (durationText != null) {
                duration = Integer.valueOf(durationText);
            }
            if (frameCountText != null && duration > 0) {
                mFrameRate = Math.max(1, Math.round(Integer.valueOf(frameCountText) * 1000f / duration));
            }
        } catch (Exception e) {
            Log.i(TAG, "read metadata failed " + e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        final int totalFrames = mFrameRate * duration / 1000;

        File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = appContext.getFilesDir();
        }
        dir.mkdirs();
        final File output = new File(dir, "brarelio_" + System.currentTimeMillis() + ".mp4");
        mOutputFilePath = output.getAbsolutePath();
        mDecodeCount = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                write(appContext, colorVideoPath, output, totalFrames);
            }
        }, TAG).start();
    }

    private void write(Context context, String inputPath, File output, int totalFrames) {
        Response response = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            long length = -1;
            if (inputPath.startsWith("http://") || inputPath.startsWith("https://")) {
                response = new OkHttpClient().newCall(new Request.Builder().url(inputPath).build()).execute();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + inputPath);
                }
                length = response.body().contentLength();
                in = response.body().byteStream();
            } else if (new File(inputPath).isFile()) {
                length = new File(inputPath).length();
                in = new FileInputStream(inputPath);
            } else if (inputPath.contains("://")) {
                in = context.getContentResolver().openInputStream(Uri.parse(inputPath));
            } else {
                in = context.getAssets().open(inputPath);
            }
            out = new FileOutputStream(output);
            byte[] buffer = new byte[64 * 1024];
            long written = 0;
            int chunks = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                chunks++;
                int count = length > 0 ? (int) (totalFrames * written / length) : chunks;
                mDecodeCount = Math.max(0, Math.min(count, totalFrames - 1));
            }
        } catch (Exception e) {
            Log.e(TAG, "compose failed " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
            if (response != null) {
                response.close();
            }
            // 结束时帧数计满，调用方据此收尾
            mDecodeCount = totalFrames;
        }
    }

    public String getOutputFilePath() {
        return mOutputFilePath;
    }

    public int getDecodeCount() {
        return mDecodeCount;
    }

    public int getFrameRate() {
        return mFrameRate;
    }
}
