/*
 * Declares an empty class with no fields or methods.
 */
package cn.calrivel.app.utils;

public class DownloadUtils {
}
