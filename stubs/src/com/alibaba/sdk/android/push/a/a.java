// Stand-in for the Alibaba push SDK's service (obfuscated class `a`, whose static access$2700 the
// first-commit listener `b` beside it calls). The push channel can't be had: init gives the
// device a lasting id (kept in preferences) and takes the Beacon config updates through `b`.
package com.alibaba.sdk.android.push.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.beacon.Beacon;
import com.alibaba.sdk.android.push.CloudPushService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class a implements CloudPushService {
    private Context mContext;
    private String mDeviceId;
    private final Map<String, String> mConfig = new HashMap<>();

    public synchronized void init(Context context) {
        if (mContext != null) {
            return;
        }
        mContext = context.getApplicationContext();
        SharedPreferences sp = mContext.getSharedPreferences("push_device", Context.MODE_PRIVATE);
        mDeviceId = sp.getString("deviceId", null);
        if (mDeviceId == null) {
            mDeviceId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", mDeviceId).apply();
        }
        Beacon beacon = new Beacon();
        beacon.addUpdateListener(new b(this));
        beacon.start(mContext);
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    static void access$2700(a owner, List<Beacon.Config> list) {
        synchronized (owner.mConfig) {
            for (Beacon.Config config : list) {
                owner.mConfig.put(config.key, config.value);
            }
        }
    }
}
