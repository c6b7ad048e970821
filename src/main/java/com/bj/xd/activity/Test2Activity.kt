/*
 * Tapping img_add_pause shows a SharePopup and then a CommentPopupWindow, both anchored to the
 * window's decor view with BOTTOM gravity and no offset.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bj.xd.R
import com.bj.xd.popup.CommentPopupWindow
import com.bj.xd.popup.SharePopup

class Test2Activity : AppCompatActivity() {
    private var sharePopup: SharePopup? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vedio_layout)
        findViewById<View>(R.id.img_add_pause).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The share popup is created on the first tap and reused on every later tap.
                if (sharePopup == null) {
                    sharePopup = SharePopup(this@Test2Activity)
                }
                sharePopup!!.showAsDropDown(window.decorView, Gravity.BOTTOM, 0, 0)
                // A new comment popup is built on every tap and no reference to it is kept.
                val commentPopupWindow = CommentPopupWindow(this@Test2Activity)
                commentPopupWindow.showAsDropDown(window.decorView, Gravity.BOTTOM, 0, 0)
            }
        })
    }

    /**
     * Adds nothing beyond the base onResume.
     */
    override fun onResume() {
        super.onResume()
    }
}
