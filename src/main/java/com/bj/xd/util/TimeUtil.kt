/*
 * Formats Unix timestamps given as decimal strings into date text, using a new SimpleDateFormat on
 * each call in the device's default time zone and locale.
 */
package com.bj.xd.util

import android.text.TextUtils

import java.text.SimpleDateFormat
import java.util.Date

object TimeUtil {

    /**
     * 由秒转换
     *
     * @return yyyy-MM-dd
     */
    fun getTime(seconds: String): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        // Seconds are scaled to milliseconds for Date, so "60" becomes 60000. An empty or
        // non-numeric string makes toLong throw NumberFormatException.
        val date = Date(seconds.toLong() * 1000)
        return simpleDateFormat.format(date)
    }


    /**
     * 由秒转换
     *
     * @return yyyy-MM-dd HH:mm
     */
    fun getDetailTime(seconds: String): String {
        // Only this function turns empty input into an empty result instead of throwing.
        if (TextUtils.isEmpty(seconds)) {
            return ""
        }
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val date = Date(seconds.toLong() * 1000)
        return simpleDateFormat.format(date)
    }


    /**
     * 由秒转换
     * yyyy.MM.dd
     */
    fun getPointTime(seconds: String): String {
        val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd")
        val date = Date(seconds.toLong() * 1000)
        return simpleDateFormat.format(date)
    }

    /**
     * 由毫秒转换
     */
    fun getMsgTime(millis: String): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // This input is already in milliseconds, so it is not scaled.
        val date = Date(millis.toLong())

        return simpleDateFormat.format(date)
    }
}
