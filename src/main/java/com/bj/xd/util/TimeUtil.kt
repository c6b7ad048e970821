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
    fun getTime(str: String): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        // Input is seconds; Date takes milliseconds, so "2" becomes 2000. Non-numeric input throws
        // NumberFormatException.
        val date = Date(str.toLong() * 1000)
        return simpleDateFormat.format(date)
    }


    /**
     * 由秒转换
     *
     * @return yyyy-MM-dd HH:mm
     */
    fun getDetailTime(str: String): String {
        // Only this method maps empty input to ""; the others throw.
        if (TextUtils.isEmpty(str)) {
            return ""
        }
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val date = Date(str.toLong() * 1000)
        return simpleDateFormat.format(date)
    }


    /**
     * 由秒转换
     * yyyy.MM.dd
     */
    fun getPointTime(str: String): String {
        val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd")
        val date = Date(str.toLong() * 1000)
        return simpleDateFormat.format(date)
    }

    /**
     * 由毫秒转换
     */
    fun getMsgTime(str: String): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // Input is already milliseconds, so it is not multiplied.
        val date = Date(str.toLong())

        return simpleDateFormat.format(date)
    }
}
