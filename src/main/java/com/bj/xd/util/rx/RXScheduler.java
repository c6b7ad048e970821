package com.bj.xd.util.rx;

import android.util.Log;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs a task once on RxJava's io threads or on the Android main thread, without waiting for it.
 */
public class RXScheduler {

    /**
     * A failing io task is logged; it does not bring the app down.
     */
    public static <T> void doOnIOThread(IOTask<T> task) {
        Observable.just(task)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<IOTask<T>>() {
                    @Override
                    public void call(IOTask<T> t) {
                        t.doOnIOThread();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.e("RXScheduler", "io task failed", e);
                    }
                });
    }

    public static <T> void doOnUiThread(UITask<T> task) {
        Observable.just(task)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UITask<T>>() {
                    @Override
                    public void call(UITask<T> t) {
                        t.doOnUIThread();
                    }
                });
    }
}
