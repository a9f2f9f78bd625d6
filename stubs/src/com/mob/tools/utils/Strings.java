// Stand-in for MobTools' Strings helper (not served by any registry): reads a string resource
// through the context kept by MobSDK.
package com.mob.tools.utils;

import com.mob.MobSDK;

public class Strings {
    public static String getString(int resId) {
        return MobSDK.getContext().getString(resId);
    }
}
