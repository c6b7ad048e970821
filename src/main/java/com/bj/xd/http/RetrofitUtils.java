/*
 * Gives subclasses a configured Retrofit instance and a helper that subscribes to its Observables.
 * getRetrofit builds an OkHttp client with header and logging interceptors and 15 s connect and 30
 * s read timeouts. Retrofit points it at the resolved host, converts bodies with Gson and returns
 * calls as RxJava Observables, which setSubscribe then runs.
 */
package com.bj.xd.http;

import android.content.Context;

import com.bj.xd.http.intercepter.HeaderIntercepter;
import com.bj.xd.http.service.XDService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Builds Retrofit on XDService.BASEURL (or the host the "xd.server" setting names) and runs each
 * request on the io scheduler, answering on the main thread.
 */
public class RetrofitUtils {

    protected Retrofit getRetrofit(Context context) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
        // BODY logs the headers and full bodies of each request and response made through this
        // client.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderIntercepter(context))
                .addInterceptor(logging)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(ConstantUrl.host(XDService.BASEURL) + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    protected <T> void setSubscribe(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
