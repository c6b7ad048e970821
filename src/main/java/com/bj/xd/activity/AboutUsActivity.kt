/*
 * Shows a static about-us screen: inflates its layout, sets the title from a string resource, and
 * closes itself when the back row is tapped.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.bj.xd.R

class AboutUsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us_layout)
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.about_us)
    }
}
