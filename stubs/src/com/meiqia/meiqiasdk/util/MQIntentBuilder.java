// Stand-in for the Meiqia chat SDK's MQIntentBuilder (not served by any registry): the chat
// service can't be had, so the built intent opens the leave-a-message screen.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQMessageFormActivity;

public class MQIntentBuilder {
    private final Context mContext;

    public MQIntentBuilder(Context context) {
        mContext = context;
    }

    public Intent build() {
        Intent intent = new Intent(mContext, MQMessageFormActivity.class);
        if (!(mContext instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
