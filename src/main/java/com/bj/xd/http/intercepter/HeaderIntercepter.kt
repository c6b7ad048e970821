/*
 * Adds an Accept-Encoding: identity header to every outgoing OkHttp request, asking for an
 * uncompressed body, then passes the request on down the chain.
 */
package com.bj.xd.http.intercepter

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

class HeaderIntercepter(private val context: Context) : Interceptor {
    private var imei: String? = null
    private var phoneVersion: String? = null
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        builder.addHeader("Accept-Encoding", "identity")
        return chain.proceed(builder.build())
    }
}
