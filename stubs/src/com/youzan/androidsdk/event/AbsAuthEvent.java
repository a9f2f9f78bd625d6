// Stand-in for the Youzan mall SDK's auth event (not served by any registry): the page asks the
// app for a shop login; isPage is true when the page itself needs the user to log in.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent {
    public abstract void call(Context context, boolean isPage);
}
