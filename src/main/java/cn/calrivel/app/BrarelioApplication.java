/*
 * Sets up app-wide services once at startup: it records itself as the singleton, creates the
 * internal-file helper, initialises the third-party SDKs, the preview image loader and the
 * download config with its SQLite actor, then starts the device-id lookup. A lifecycle callback
 * keeps a static list of live activities, which exitAllActivity uses to finish every page. The
 * same callback counts started activities, so the started flag flips once the last one stops.
 * Static getters and setters share the OAID support flag, its error code and the OAID value with
 * other code.
 */
package cn.calrivel.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.brarelio.eyes3dlibrary.Display3dApplication;
import com.fm.openinstall.OpenInstall;
import com.mob.MobSDK;
import com.previewlibrary.ZoomMediaLoader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.calrivel.app.http.EyesSQLiteActor;
import cn.calrivel.app.utils.EyesImageLoader;
import cn.calrivel.app.utils.MiitHelper;
import zlc.season.rxdownload3.core.DownloadConfig;

public class BrarelioApplication extends Display3dApplication {

    /**
     * Assigned in onCreate, so get() returns null if it is called before the application has been
     * created.
     */
    private static BrarelioApplication instance;
    /**
     * Static and shared by all pages: an activity is added in onActivityCreated and removed in
     * onActivityDestroyed.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private static StorageOperator storageOperator;
    /**
     * Stays true until some caller reports otherwise through setIsSupportOaid.
     */
    private static boolean supportOaid = true;
    private static int errorCode;
    /**
     * Only replaced when the MiitHelper callback in onCreate delivers ids.
     */
    private static String oaid = "";

    /** 应用是否从后台回来（所有页面都退到后台时置为 true） */
    private boolean started;
    /**
     * Number of activities that have been started but not yet stopped.
     */
    private int startedCount;

    public static BrarelioApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so any code that runs inside the superclass's onCreate still
        // sees a null instance.
        instance = this;
        storageOperator = new StorageOperator(this);
        MobSDK.init(this);
        OpenInstall.init(this);
        ZoomMediaLoader.getInstance().init(new EyesImageLoader());
        DownloadConfig.init(DownloadConfig.Builder.create(this).setDbActor(new EyesSQLiteActor(this)));
        // The lambda writes whatever ids it receives into the static oaid, so getOaid only shows
        // them after the callback has run.
        new MiitHelper(ids -> oaid = ids).getDeviceIds(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Paired with the decrement in onActivityStopped; both must stay balanced for the
                // count to reach zero.
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Decrement happens before the compare. For example, with two pages started,
                // stopping one leaves 1 and stopping the second leaves 0, which sets started.
                // Nothing here resets it, so setStarted(false) is up to the caller.
                if (--startedCount == 0) {
                    started = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    /** 关闭所有页面 */
    public static void exitAllActivity() {
        // Loops over a copy, so any removal made by onActivityDestroyed cannot change the list
        // while it is being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public static StorageOperator storageOperator() {
        return storageOperator;
    }

    public static boolean isSupportOaid() {
        return supportOaid;
    }

    public static void setIsSupportOaid(boolean isSupport) {
        supportOaid = isSupport;
    }

    /**
     * Same as the one-argument overload, but it also stores the code that getErrorCode returns.
     */
    public static void setIsSupportOaid(boolean isSupport, int code) {
        supportOaid = isSupport;
        errorCode = code;
    }

    public static String getOaid() {
        return oaid;
    }

    public static int getErrorCode() {
        return errorCode;
    }

    /** 应用内部文件的读写 */
    public static class StorageOperator {
        private final Context context;

        StorageOperator(Context context) {
            this.context = context;
        }

        /**
         * mode is handed straight to Context.openFileOutput. A FileNotFoundException becomes a
         * null return, so callers must null-check before writing.
         */
        public FileOutputStream internalFilesDirFileOutput(String name, int mode) {
            try {
                return context.openFileOutput(name, mode);
            } catch (FileNotFoundException e) {
                return null;
            }
        }

        /**
         * Returns null instead of throwing when the named file does not exist in the app's files
         * directory.
         */
        public FileInputStream internalFilesDirFileInput(String name) {
            try {
                return context.openFileInput(name);
            } catch (FileNotFoundException e) {
                return null;
            }
        }
    }
}
