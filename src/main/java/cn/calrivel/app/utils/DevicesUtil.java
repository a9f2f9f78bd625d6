/*
 * Returns the OAID when the application reports OAID support, and otherwise a failure message
 * carrying the application's error code.
 */
package cn.calrivel.app.utils;

import cn.calrivel.app.BrarelioApplication;

public class DevicesUtil {

    public static String getOaid() {
        return BrarelioApplication.isSupportOaid() ? BrarelioApplication.getOaid() : "获取失败，ErrorCode: " + BrarelioApplication.getErrorCode();
    }
}
