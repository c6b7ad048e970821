/*
 * Full-width, content-height popup offering man, woman and cancel choices, each reported through
 * the GenderSelector passed to the constructor.
 */
package com.bj.xd.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.bj.xd.R

class GenderPopup(context: Context?, selector: GenderSelector) : PopupWindow(context) {
    interface GenderSelector {
        fun selectGender(gender: String)
        fun selectCancel()
    }

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        val view = LayoutInflater.from(context).inflate(R.layout.popup_gender_layout, null)
        setContentView(view)
        val tvWoman = view.findViewById<TextView>(R.id.tv_woman)
        val tvMan = view.findViewById<TextView>(R.id.tv_man)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The window takes focus and accepts touches inside and outside its bounds.
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        tvMan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Man maps to the code "1" and woman to "2"; the string goes straight to the
                // selector.
                selector.selectGender("1")
            }
        })
        tvWoman.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                selector.selectGender("2")
            }
        })
        // None of the three handlers calls dismiss, so the window stays open unless the caller
        // closes it.
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                selector.selectCancel()
            }
        })
    }
}
