/*
 * Callback for a permission request: onGranted on success, or onDenid with the names that were
 * refused.
 */
package cn.calrivel.app.utils;

import java.util.List;

public interface PermissionListerner {
    void onGranted();
    void onDenid(List<String> deninedList);
}
