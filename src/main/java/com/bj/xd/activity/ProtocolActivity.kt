/*
 * Shows the user protocol screen, setting its title from the user_protocol string and closing the
 * activity when the back area is tapped.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bj.xd.R

class ProtocolActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_protocol_layout)
        findViewById<TextView>(R.id.tv_title).text  = getString(R.string.user_protocol)

        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()

            }
        })


    }
}
