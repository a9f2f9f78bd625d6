// Stand-in for the MIIT MSA device-id SDK (not served by any registry): the device-id service
// can't be had, so init answers "device not supported" and the listener is never called.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdk {
    /**
     * 设备不支持
     */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public int InitSdk(Context context, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
