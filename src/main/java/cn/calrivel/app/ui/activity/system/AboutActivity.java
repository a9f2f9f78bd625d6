/*
 * Shows the app's version on the about screen: init sets the title, asks PackageManager for the
 * versionName of package cn.calrivel.app, and writes it with a "V" prefix into the bound TextView.
 */
package cn.calrivel.app.ui.activity.system;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.ui.activity.BaseActivity;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.aboutus_appversionname)
    TextView aboutus_appversionname;
String versionName;
    @Override
    protected int provideRootLayout () {
        return R.layout.activity_about;
    }

    @Override
    protected void init () {
        setTitle(R.string.about_us);
        try {
            PackageInfo info = getPackageManager().getPackageInfo("cn.calrivel.app",0);
            //获取版本号,再在下面找一个textview 将组件显示出来.
             versionName = info.versionName;
            Log.e("init", "版本号"+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This runs after the try block, so it executes whether or not the lookup threw;
        // versionName is assigned only when the lookup succeeds.
        aboutus_appversionname.setText("V" + versionName);
    }
}
