/*
 * Shows a full-width sheet of share targets inflated from popup_share_layout. Only the close row
 * gets a click handler, and it dismisses the popup; the other rows are looked up and left without
 * handlers.
 */
package com.bj.xd.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.bj.xd.R

class SharePopup(context: Context?) : PopupWindow(context) {
    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        val view = LayoutInflater.from(context).inflate(R.layout.popup_share_layout, null)
        contentView = view
        val ll_cross = view.findViewById<LinearLayout>(R.id.ll_cross)
        val ll_wechat = view.findViewById<LinearLayout>(R.id.ll_wechat)
        val ll_friend_circle = view.findViewById<LinearLayout>(R.id.ll_friend_circle)
        val ll_qq = view.findViewById<LinearLayout>(R.id.ll_qq)
        val ll_qzone = view.findViewById<LinearLayout>(R.id.ll_qzone)
        val ll_sina = view.findViewById<LinearLayout>(R.id.ll_sina)
        ll_cross.setOnClickListener { dismiss() }
    }
}
