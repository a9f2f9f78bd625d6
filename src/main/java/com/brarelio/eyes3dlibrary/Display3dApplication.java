/*
 * Initialises PreferenceUtils with the Application when the process starts, before any activity is
 * created.
 */
package com.brarelio.eyes3dlibrary;

import android.app.Application;

import cn.calrivel.app.utils.PreferenceUtils;

public class Display3dApplication extends Application {

    @Override
    public void onCreate(){
        super.onCreate();
        PreferenceUtils.init(this);
    }
}
