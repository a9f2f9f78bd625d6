// Stand-in for the Alibaba push SDK's PushServiceFactory (not served by any registry).
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.a.a;

public class PushServiceFactory {
    private static final a sService = new a();

    public static void init(Context context) {
        sService.init(context);
    }

    public static CloudPushService getCloudPushService() {
        return sService;
    }
}
