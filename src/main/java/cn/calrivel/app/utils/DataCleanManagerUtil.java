/*
 * Measures and clears the app's internal and external cache folders, summing file sizes
 * recursively and formatting the total as a K, M, G or T string.
 */
package cn.calrivel.app.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小的计算、格式化与清除（内部缓存目录和外部缓存目录）
 */
public class DataCleanManagerUtil {

    /**
     * 缓存总大小，已格式化，例如 "1.50M"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache counts only while external storage is mounted; a null directory adds
        // 0 through getFolderSize.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的所有内容，目录本身保留
     */
    private static void deleteDir(File dir) {
        // Children are emptied depth-first before each delete, because a directory must be empty
        // to be removed; failed deletes are ignored.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        File[] fileList = file.listFiles();
        // listFiles returns null for a non-directory or on an I/O error, and that case counts as
        // 0.
        if (fileList == null) {
            return 0;
        }
        for (File f : fileList) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * 字节数格式化为 K / M / G / T，保留两位小数；不足 1K 显示 "0K"
     */
    public static String getFormatSize(double size) {
        // Example: 1,572,864 bytes gives 1536 K, then 1.5 M, which is below 1 G, so the result is
        // "1.50M"; anything under 1024 bytes, including 0, gives "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return scale(gigaByte) + "G";
        }
        return scale(teraBytes) + "T";
    }

    private static String scale(double value) {
        // Converting through Double.toString keeps the decimal digits as printed; HALF_UP then
        // rounds to two places, and toPlainString avoids exponent form.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
