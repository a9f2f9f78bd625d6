// Stand-in for the Taobao app monitor's context holder (not served by any registry), read by the
// first-commit ProcessNames. The app never starts the monitor, so there is no context; ProcessNames
// then reads the process name from /proc alone.
package com.taobao.monitor;

import android.content.Context;

public class AppMonitorContext {
    private static final AppMonitorContext INSTANCE = new AppMonitorContext();

    public static AppMonitorContext getInstance() {
        return INSTANCE;
    }

    public Context context() {
        return null;
    }
}
