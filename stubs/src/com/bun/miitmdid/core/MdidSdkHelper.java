// Stand-in for the MIIT MSA device-id SDK's helper (not served by any registry): same answer as
// MdidSdk, device not supported.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return new MdidSdk().InitSdk(context, listener);
    }
}
