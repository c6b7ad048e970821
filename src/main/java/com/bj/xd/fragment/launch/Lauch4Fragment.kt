/*
 * Inflates the last guide page; a tap on its enter button opens LoginActivity and finishes the
 * host activity.
 */
package com.bj.xd.fragment.launch

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bj.xd.R
import com.bj.xd.activity.LoginActivity
import com.bj.xd.fragment.BaseFragment

/**
 * The last guide page: its button leads on to login.
 */
class Lauch4Fragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_lauch4_layout, container, false)
        view.findViewById<TextView>(R.id.tv_enter).setOnClickListener {
            startActivity(Intent(activity, LoginActivity::class.java))
            // The safe call skips finishing when the fragment has no activity, so Back from login
            // cannot reach this page otherwise.
            activity?.finish()
        }
        return view
    }
}
