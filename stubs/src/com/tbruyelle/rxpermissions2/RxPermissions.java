// Stand-in for RxPermissions 2 (RxJava 2, not served by any registry): checks each permission
// with ContextCompat, asks Android for the missing ones through a headless support fragment, and
// emits whether all were granted as io.reactivex.Observable.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Context mContext;
    private final FragmentManager mFragmentManager;

    public RxPermissions(FragmentActivity activity) {
        mContext = activity;
        mFragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        mContext = fragment.getContext();
        mFragmentManager = fragment.getChildFragmentManager();
    }

    /**
     * 全部授予时发 true，否则发 false（只发一次）
     */
    public Observable<Boolean> request(final String... permissions) {
        Observable<Boolean> request = Observable.defer(() -> requestNow(permissions));
        // 碎片事务和权限请求要在主线程：在别的线程订阅时切到主线程
        return Observable.defer(() -> Looper.myLooper() == Looper.getMainLooper()
                ? request : request.subscribeOn(AndroidSchedulers.mainThread()));
    }

    private Observable<Boolean> requestNow(String[] permissions) {
        List<Observable<Boolean>> list = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        RxPermissionsFragment fragment = null;
        for (String permission : permissions) {
            // ContextCompat asks the system even below Android 6, so there a permission not
            // declared in the manifest counts as missing, while RxPermissions treats every
            // permission as granted below Android 6.
            if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED) {
                list.add(Observable.just(true));
                continue;
            }
            if (fragment == null) {
                fragment = getFragment();
            }
            AsyncSubject<Boolean> subject = fragment.getSubject(permission);
            if (subject == null) {
                unrequested.add(permission);
                subject = AsyncSubject.create();
                fragment.setSubject(permission, subject);
            }
            list.add(subject);
        }
        if (!unrequested.isEmpty()) {
            fragment.requestPermissions(unrequested.toArray(new String[0]));
        }
        // With no permissions the concat is empty and all() emits true, while RxPermissions throws
        // IllegalArgumentException.
        return Observable.concat(list).all(granted -> granted).toObservable();
    }

    private RxPermissionsFragment getFragment() {
        RxPermissionsFragment fragment = (RxPermissionsFragment) mFragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            mFragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
