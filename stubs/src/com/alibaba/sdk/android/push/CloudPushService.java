// Stand-in for the Alibaba push SDK's CloudPushService (not served by any registry): the device
// id that the app sends to its server.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    String getDeviceId();
}
