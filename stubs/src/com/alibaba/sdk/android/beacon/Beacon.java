// Stand-in for Alibaba's Beacon remote-config client (not served by any registry): the config
// service can't be had, so start() hands its listeners an empty update.
package com.alibaba.sdk.android.beacon;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Beacon {
    private final List<OnUpdateListener> listeners = new ArrayList<>();

    public void addUpdateListener(OnUpdateListener listener) {
        listeners.add(listener);
    }

    public void start(Context context) {
        List<Config> configs = new ArrayList<>();
        for (OnUpdateListener listener : listeners) {
            listener.onUpdate(configs);
        }
    }

    public interface OnUpdateListener {
        void onUpdate(List<Config> list);
    }

    public static final class Config {
        public final String key;
        public final String value;

        public Config(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
