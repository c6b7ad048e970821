package com.bj.xd.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import cn.jpush.android.api.JPushInterface

import com.bj.xd.db.SystemMsg
import com.bj.xd.util.TimeUtil

/**
 * Stores each custom message JPush delivers (JPushInterface.ACTION_MESSAGE_RECEIVED) as a SystemMsg
 * row, stamped with the time it arrived; SystemMessageActivity lists these rows.
 */
class PushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val systemMsg = SystemMsg()
        systemMsg.time = TimeUtil.getMsgTime(System.currentTimeMillis().toString())
        systemMsg.msg = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE)
        systemMsg.save()
    }
}
