/*
 * Screen titled with the net variety string: it wires the back button, gives the RecyclerView a
 * vertical linear layout and turns on pull-to-refresh and load-more on refreshLayout, whose
 * listeners carry empty bodies.
 */
package com.bj.xd.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.bj.xd.R

import kotlinx.android.synthetic.main.activity_reality_show_layout.*

class VarietyListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reality_show_layout)
        tv_title.text = getString(R.string.net_variety)
        ll_back.setOnClickListener {
            finish()
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener {
        }

        refreshLayout.setOnLoadMoreListener {
        }
    }
}
