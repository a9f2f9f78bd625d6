/*
 * Echo endpoints for page script: syn returns its argument unchanged, and asyn passes the same
 * argument straight to complete.
 */
package cn.calrivel.app.dsbridge;

import android.webkit.JavascriptInterface;

import org.json.JSONException;

public class JsEchoApi {

    @JavascriptInterface
    public void asyn(Object msg, CompletionHandler handler) {
        handler.complete(msg);
    }

    @JavascriptInterface
    public Object syn(Object args) throws JSONException {
        return args;
    }
}
