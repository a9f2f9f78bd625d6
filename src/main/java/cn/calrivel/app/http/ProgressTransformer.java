/*
 * Transformer that shows a ProgressDialog while a stream is subscribed and closes it when the
 * stream completes, fails, is disposed or finishes. The activity is held through a WeakReference,
 * and the factories fill in a default wait message and turn the dialog on unless told otherwise;
 * fragment factories use the host activity. With isShow false the stream passes through untouched.
 */
package cn.calrivel.app.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import cn.calrivel.app.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.lang.ref.WeakReference;

/**
 * 在订阅期间显示等待进度框，结束、出错或取消时关闭
 */
public class ProgressTransformer<T> implements ObservableTransformer<T, T> {

    private WeakReference<Activity> reference;

    private String message;

    /**是否显示等待进度框*/
    private boolean isShow = false;

    /**
     * Set by showDialog and cleared by dismissDialog, which lets several end callbacks call
     * dismiss without harm.
     */
    private ProgressDialog progressDialog;

    public static <T> ProgressTransformer<T> create(Activity activity) {
        return create(activity, activity.getString(R.string.please_wait));
    }

    public static <T> ProgressTransformer<T> create(Fragment fragment) {
        return create(fragment, fragment.getString(R.string.please_wait));
    }

    public static <T> ProgressTransformer<T> create(Fragment fragment, String message) {
        return create(fragment, message, true);
    }

    public static <T> ProgressTransformer<T> create(Fragment fragment, String message, boolean isShow) {

        // requireActivity throws IllegalStateException when the fragment is not attached.
        return create(fragment.requireActivity(), message,isShow);
    }

    public static <T> ProgressTransformer<T> create(Activity activity, String message) {

        return create(activity, message, true);

    }

    public static <T> ProgressTransformer<T> create(Activity activity,boolean isShow) {

        return create(activity,activity.getString(R.string.please_wait), isShow);

    }

    /**isShow 为是否显示等待进度框*/
    public static <T> ProgressTransformer<T> create(Activity activity, String message, boolean isShow) {

        return new ProgressTransformer<T>(activity, message, isShow);

    }

    private ProgressTransformer(Activity activity, String message, boolean isShow) {
        this.reference = new WeakReference<>(activity);
        this.message = message;
        this.isShow = isShow;
    }

    private void dismissDialog() {
        try {
            // Closing twice does nothing extra: after the first call the field is null, so
            // doFinally after doOnComplete finds no dialog.
            if(progressDialog!=null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    private  void showDialog(Context context) {
        progressDialog = new ProgressDialog(context);

        progressDialog.setMessage(message);
        // The back key can cancel the dialog, but no cancel listener is set, so cancelling only
        // hides it and the stream keeps running.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        // Skips showing once the activity is finishing.
        if(!progressDialog.isShowing()&& reference.get().isFinishing()==false) {
            progressDialog.show();
        }

    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {

        if (isShow) {
           return upstream.doOnSubscribe(
                   disposable -> showDialog(reference.get()))
                   .doOnComplete(()-> dismissDialog())
                   .doOnError((e)->dismissDialog())
                   .doFinally(()->brarelioDoFinally())
                   .doOnDispose(()-> dismissDialog());
        }
        return upstream;
    }

    private void brarelioDoFinally() {
        Log.i("ProgressTransformer", "dofinally");
        dismissDialog();
    }
}
