// Stand-in for the MobSDK core (not served by any registry): keeps the application context
// that the share/sign-in stand-ins and the app's own code read through getContext().
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
