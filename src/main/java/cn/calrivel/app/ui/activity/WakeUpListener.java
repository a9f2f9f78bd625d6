/*
 * Receives OpenInstall wake-up data for LaunchActivity each time init or onNewIntent passes it an
 * intent. It parses the data as JSON and stores its "chid" on the activity. It then reports the
 * device with that chid and the activity's ANDROID_ID through UserServices.addDevice.
 */
package cn.calrivel.app.ui.activity;

import android.util.Log;

import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.http.IoMainTransformer;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import org.json.JSONException;
import org.json.JSONObject;

class WakeUpListener extends AppWakeUpAdapter {
    final LaunchActivity launchActivity;

    WakeUpListener(LaunchActivity launchActivity) {
        this.launchActivity = launchActivity;
    }





    @Override
    public void onWakeUp(AppData appData) {
        String channelCode = appData.getChannel();
        String bindData = appData.getData();
        try {
            JSONObject jsonObject = new JSONObject(bindData);
            // A missing "chid" key throws JSONException, so no addDevice call is made and only the
            // stack trace is printed. This chid is kept apart from the install listener's
            // instalchid.
            launchActivity.chid = jsonObject.getString("chid");


            //增加设备（唤醒）

            launchActivity.doHttp(UserServices.class).addDevice(1, launchActivity.ANDROID_ID, launchActivity.chid)
                    .compose(IoMainTransformer.create())
                    .subscribe(
                            devices -> {
                                if (devices.isSuccess() && devices.getData() != null) {
                                    Log.e("onWakeUp22", "成功唤醒设备---chid是" + launchActivity.chid);
                                }
                            },
                            throwable -> Log.e("onWakeUp22", "addDevice request failed", throwable));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
