/*
 * Shows the standard3 title over static text from the standard1_content string in the
 * activity_standard1_layout screen, with no network request; the back row finishes the activity.
 */
package com.bj.xd.activity.protocol

import android.os.Bundle

import com.bj.xd.R
import com.bj.xd.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_standard1_layout.*

class Standard3Activity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_standard1_layout)
        ll_back.setOnClickListener { finish() }
        tv_title.text = getString(R.string.standard3)
        tv_standard.text = getString(R.string.standard1_content)
    }
}
