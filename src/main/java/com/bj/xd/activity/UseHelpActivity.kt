/*
 * Help menu screen with a back button that finishes it and three rows; each row opens its own
 * standard screen, rows 1 to 3 leading to Standard1Activity to Standard3Activity. No extras are
 * passed.
 */
package com.bj.xd.activity

import android.content.Intent
import android.os.Bundle

import com.bj.xd.R
import com.bj.xd.activity.protocol.Standard1Activity
import com.bj.xd.activity.protocol.Standard2Activity
import com.bj.xd.activity.protocol.Standard3Activity

import kotlinx.android.synthetic.main.activity_use_help_layout.*

class UseHelpActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_use_help_layout)
        ll_back.setOnClickListener {
            finish()
        }
        tv_title.text = getString(R.string.use_help)
        // Each row starts a new activity on top, so back returns to this menu.
        rl_standard1.setOnClickListener {
            startActivity(Intent(this,Standard1Activity::class.java))
        }
        rl_standard2.setOnClickListener {
            startActivity(Intent(this,Standard2Activity::class.java))
        }

        rl_standard3.setOnClickListener {
            startActivity(Intent(this,Standard3Activity::class.java))
        }

    }
}
