/*
 * Takes OkHttp's HTTP log lines and drops each one unprinted.
 */
package com.bj.xd.http;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
    }
}
