/*
 * Activity whose PersistableBundle variant of onCreate builds a LinearLayoutManager subclass that
 * just defers to the default vertical scrolling, and then neither keeps it nor attaches it.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.os.PersistableBundle
import androidx.recyclerview.widget.LinearLayoutManager

class Test1 : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return super.canScrollVertically()
            }
        }
    }
}
