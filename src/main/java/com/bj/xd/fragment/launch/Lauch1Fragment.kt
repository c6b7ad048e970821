/*
 * Inflates fragment_lauch1_layout and overrides nothing else here: no state, listeners or data, so
 * changing this page means editing that layout.
 */
package com.bj.xd.fragment.launch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bj.xd.R
import com.bj.xd.fragment.BaseFragment

/**
 * Guide page 1 of 4.
 */
class Lauch1Fragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_lauch1_layout, container, false)
    }
}
