/*
 * Keeps one lazily created NetWork whose XDApi every getInstance caller reuses. Only the context
 * from the first getInstance call builds it, and calling the public constructor again replaces the
 * static api.
 */
package com.bj.xd.http;

import android.content.Context;

import com.bj.xd.http.api.XDApi;

/**
 * 网络连接的实例化类
 */

public class NetWork {
    private static XDApi api;
    private static NetWork instance;

    public NetWork(Context context) {
        api = new XDApi(context);
    }

    public static NetWork getInstance(Context context) {
        if (instance == null) {
            instance = new NetWork(context);
        }
        return instance;
    }

    public XDApi getApi() {
        return api;
    }

}
