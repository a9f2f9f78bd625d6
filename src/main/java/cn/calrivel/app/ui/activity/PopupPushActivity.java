/*
 * Handles the opening of a push notification that arrived through the push SDK's auxiliary
 * channel, reading the notification's extra map to choose a screen. A "path" key opens
 * MainActivity with a numeric type and a string value. A "video" key opens MainActivity with type
 * 4 and the video id. With neither key, LaunchActivity is started.
 */
package cn.calrivel.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.calrivel.app.R;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import java.util.Map;

public class PopupPushActivity extends AndroidPopupActivity {
    static final String TAG = "PopupPushActivity";
    /**
     * Filled from the "video" entry of the extra map.
     */
    private String videoId = null;
    private String url = null;
    public String path = null;
    public String value = null;
    /**
     * Starts at 0 and keeps its last value between callbacks.
     */
    private int type;
    private Handler handler = new Handler();
    private long delayMillis = 1200;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popuppush);
    }

    @Override
    protected void onSysNoticeOpened(String s, String s1, Map<String, String> map) {

        // Logs the title, content and extra map that the SDK delivered.
        Log.e("MyMessageReceiver","辅助通道配置："+"--title: " + s + ", content: " + s1 + ", extMap: "
                + map +"--字符数"+ map.toString());
        //辅助通道回调

        if (map.containsKey("path")) {
            path = map.get("path");
            Log.e(TAG, "path是" + path);
            Intent intent_action = new Intent(this, MainActivity.class);
            // Starts MainActivity as a new task.
            intent_action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Message maps to 1, Moment to 2 and MyWallet to 3. Any other path leaves type and
            // value as they were, which is 0 and null on the first call.
            if (path.equals("Message")) {
                type = 1;
                value = "Message";
            } else if (path.equals("Moment")) {
                type = 2;
                value = "Moment";
            } else if (path.equals("MyWallet")) {
                type = 3;
                value = "MyWallet";
            }
            intent_action.putExtra("type", type);
            intent_action.putExtra("value", value);
            startActivity(intent_action);
        } else if (map.containsKey("video")){
            Log.e(TAG, "包含video");
            videoId = map.get("video");
            Intent intent_action = new Intent(this, MainActivity.class);
            intent_action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_action.putExtra("type", 4);
            intent_action.putExtra("value", videoId);
            startActivity(intent_action);

        }else {
            // Fallback when the map has neither key.
            Intent intent = new Intent(this, LaunchActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
