/*
 * Measures a file, or a whole directory tree by recursing into subdirectories, then converts the
 * byte count to B, KB, MB or GB with 1024-based units and rounds it to two decimals.
 * getLocalVideoDuration reads a local video's duration metadata and turns every failure into 0.
 */
package cn.calrivel.app.utils.activity;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件大小与本地视频时长
 */
public class FileSizeUtil {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * 文件或文件夹的大小，按 sizeType 换算（1 B，2 KB，3 MB，4 GB），保留两位小数
     */
    public static double getFileOrFilesSize(File file, int sizeType) {
        // A missing path is neither a directory nor has length, so it measures 0.
        long blockSize = file.isDirectory() ? getFilesSize(file) : file.length();
        return formatFileSize(blockSize, sizeType);
    }

    private static long getFilesSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles gives null for an unreadable directory or an I/O error, which counts as empty.
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFilesSize(f) : f.length();
        }
        return size;
    }

    private static double formatFileSize(long fileS, int sizeType) {
        double value;
        // Any other sizeType, SIZETYPE_B included, falls to default and returns plain bytes.
        switch (sizeType) {
            case SIZETYPE_KB:
                value = fileS / 1024.0;
                break;
            case SIZETYPE_MB:
                value = fileS / 1048576.0;
                break;
            case SIZETYPE_GB:
                value = fileS / 1073741824.0;
                break;
            default:
                value = fileS;
                break;
        }
        // Example: 1,572,864 bytes as SIZETYPE_MB gives 1.5; 1,000,000 bytes gives 0.95367 and
        // rounds half-up to 0.95.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 本地视频时长，单位毫秒；读不出来时为 0
     */
    public static long getLocalVideoDuration(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoPath);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Both a missing value and a non-numeric one end as 0, the latter through the catch.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // In finally so the retriever is freed on every path; an error from release itself
                // is dropped.
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }
}
