/*
 * Handles the one-time OpenInstall install callback for LaunchActivity. It parses the install
 * parameters as JSON and stores their "chid" value on the activity. It then reports the device to
 * the server through UserServices.addDevice, together with the activity's ANDROID_ID.
 * LaunchActivity registers it only while its "needInstall" preference is still true.
 */
package cn.calrivel.app.ui.activity;

import android.util.Log;

import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.http.IoMainTransformer;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

import org.json.JSONException;
import org.json.JSONObject;

class InstallListener extends AppInstallAdapter {
    /**
     * The callback writes instalchid back into this activity. It also reads ANDROID_ID from it,
     * which init assigns before registering this listener.
     */
    final LaunchActivity launchActivity;

    InstallListener(LaunchActivity launchActivity) {
        this.launchActivity = launchActivity;
    }

    @Override
    public void onInstall(AppData appData) {
        //获取数据
        try {
            String channelCode = appData.getChannel();
            String bindData = appData.getData();
            JSONObject jsonObject = new JSONObject(bindData);
            // getString throws JSONException when "chid" is absent. The addDevice call below is
            // then skipped and only the stack trace is printed.
            launchActivity.instalchid = jsonObject.getString("chid");
            Log.e("onInstall: ","chid"+launchActivity.instalchid );

            //增加设备（安装）
            launchActivity.doHttp(UserServices.class).addDevice(1, launchActivity.ANDROID_ID, launchActivity.instalchid)
                    .compose(IoMainTransformer.create())
                    .subscribe(
                            devices -> {
                                if (devices.isSuccess() && devices.getData() != null) {
                                    Log.e("onWakeUp11", "成功增加设备，chid=" + launchActivity.instalchid + "，ANDROID_ID=" + launchActivity.ANDROID_ID);
                                }
                            },
                            throwable -> Log.e("onInstall", "addDevice failed", throwable));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
