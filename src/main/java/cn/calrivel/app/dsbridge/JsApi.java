/*
 * Annotated methods are exposed to page script: synchronous ones return a string directly, and
 * asynchronous ones reply through a CompletionHandler. Several just tag their argument or return
 * fixed text; watchVideoSyn also opens the video player activity, and callProgress streams
 * countdown values before it completes.
 */
package cn.calrivel.app.dsbridge;

import android.content.Intent;
import android.os.CountDownTimer;
import android.webkit.JavascriptInterface;

import cn.calrivel.app.BrarelioApplication;

import com.brarelio.eyes3dlibrary.PlayVideoBrarelioActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsApi {

    @JavascriptInterface
    public String testSyn(Object msg)  {
        return msg + "［syn call］";
    }

    @JavascriptInterface
    public String downloadAsyn(Object msg)  {
        return msg + "［downloadAsyn］";
    }

    /**
     * Expects msg to be a JSONObject; the title comes from its "videoTitle" key, while the video
     * address is fixed.
     */
    @JavascriptInterface
    public String watchVideoSyn(Object msg)  {
        JSONObject jsonObject = (JSONObject) msg;

        try {
            // The intent is started from the application context, so it needs FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(BrarelioApplication.get(), PlayVideoBrarelioActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("urlOrPath", "http://media.example/video/1556437855838-945074.mp4");
            // A missing "videoTitle" key throws JSONException, which skips the activity start.
            intent.putExtra("playName", jsonObject.getString("videoTitle"));
            BrarelioApplication.get().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returned whether or not the activity started, with the same suffix pattern as testSyn.
        return msg + "［watchVideoSyn］";
    }

    @JavascriptInterface
    public void testAsyn(Object msg, CompletionHandler<String> handler)  {
        // Completes before returning, with msg plus a suffix.
        handler.complete(msg + " [ asyn call]");
    }

    @JavascriptInterface
    public void testNoArgAsyn(Object msg, final CompletionHandler<String> handler)  {
        // Ignores msg and always completes with the same fixed text.
        handler.complete("testNoArgAsyn   called [ asyn call]");
    }

    @JavascriptInterface
    public String testNoArgSyn(Object msg) throws JSONException {
        return "testNoArgSyn called [ syn call]";
    }

    public String testNever(Object msg) throws JSONException {
        return ((JSONObject)msg).getString("msg") + "[ never call]";
    }

    @JavascriptInterface
    public void callProgress(Object msg,
                             final CompletionHandler<Integer> handler)  {
        // Runs for 11 seconds with a tick each second.
        new CountDownTimer(11000, 1000) {
            int i = 10;

            @Override
            public void onTick(long millisUntilFinished) {
                // Sends the current i and then lowers it, so the page sees 10, 9, 8 and onward.
                handler.setProgressData(i--);
            }

            @Override
            public void onFinish() {
                //last call with complete(retValue) , not  setProgressData(retValue)
                handler.complete(0);
            }
        }.start();
    }
}
