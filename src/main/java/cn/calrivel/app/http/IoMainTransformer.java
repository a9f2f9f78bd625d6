/*
 * Transformer that subscribes on the io scheduler, delivers items on the main thread and, when
 * built with a lifecycle provider, lets that provider cut the stream off. Any item that is an
 * ApiModel and not successful has its message shown as a toast unless its code is -2; the item
 * still reaches the subscriber. Instances come only from the two create methods.
 */
package cn.calrivel.app.http;

import cn.calrivel.app.BrarelioApplication;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.utils.ToastUtils;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 实现对网络返回数据转换的封装
 * <p>
 * 主要功能是 ：
 * <p>
 * 操作符：
 * @see #apply(Observable)里面返回的  observable # subscribeOn(Schedulers.io()) 指定被观察者在 I/O 线程中启动
 * <p>
 * @see # observeOn (AndroidSchedulers.mainThread()) 指定观察者的响应事件发生在 "Android主线程"
 * <p>
 * @see #compose：可以 减少冗余代码，目前 compose 用于绑定生命周期
 * <p>
 * 对返回来的网络结构（ApiModel）进行判断处理，请求失败时提示错误信息
 * <p>
 */
public class IoMainTransformer<T> implements ObservableTransformer<T, T> {

    /**
     * 生命周期转换
     */
    private LifecycleTransformer<T> bindToLifecycle;


    /**
     * 构造函数，可指定 lifecycleProvider，借此实现当前 页面和网络连接生命周期绑定， 一旦页面销毁，网络连接也停止
     *
     * @param bindToLifecycle {@link LifecycleTransformer}
     */
    private IoMainTransformer(LifecycleTransformer<T> bindToLifecycle) {
        // Null when built by create() without a provider, which selects the unbound branch in
        // apply.
        this.bindToLifecycle = bindToLifecycle;
    }

    private IoMainTransformer() {

    }

    /**
     * 包含了网络页面结束时候停止网络的创建方法
     *
     * @param lifecycleProvider  {@link LifecycleProvider}
     * @param <T> 任意类型
     * @return
     */
    public static <T, R> IoMainTransformer<T> create(LifecycleProvider<R> lifecycleProvider) {
        // bindToLifecycle comes from the provider, so the provider decides when the stream is cut
        // off.
        return new IoMainTransformer<T>(lifecycleProvider.bindToLifecycle());
    }

    /**
     * 不绑定页面生命周期的创建方法
     *
     * @param <T> 任意类型
     * @return
     */
    public static <T> IoMainTransformer<T> create() {
        return new IoMainTransformer<T>();
    }


    @Override
    public ObservableSource<T> apply(Observable<T> observable) {

        if (bindToLifecycle == null) {
            return observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(t -> {
                        // The check runs after observeOn, so the toast is always shown from the
                        // main thread.
                        if (t instanceof ApiModel) {
                            ApiModel resultModel = ((ApiModel) t);
                            int code = resultModel.getCode();
                            // A failed response with code -2 passes silently, while a failure with
                            // any other code shows getMsg().
                            if (!resultModel.isSuccess() && code != -2) {
                                ToastUtils.showT(BrarelioApplication.get(), resultModel.getMsg());
                            }
                        }
                    });
        }

        // compose comes before doOnNext, so items cut off by the lifecycle never reach the toast
        // check.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle)
                .doOnNext(t -> {
                    if (t instanceof ApiModel) {
                        ApiModel resultModel = ((ApiModel) t);
                        int code = resultModel.getCode();
                        if (!resultModel.isSuccess() && code != -2) {
                            ToastUtils.showT(BrarelioApplication.get(), resultModel.getMsg());
                        }
                    }
                });
    }

}
