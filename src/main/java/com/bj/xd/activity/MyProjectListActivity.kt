package com.bj.xd.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.bj.xd.R
import com.bj.xd.fragment.AllProjectFragment
import com.bj.xd.fragment.MatchProjectFragment
import com.bj.xd.fragment.adapter.SearchPagerAdapter
import com.bj.xd.util.TabUtil

import kotlinx.android.synthetic.main.activity_my_project_list_layout.*

/**
 * A user's works in two tabs: all of them and the contest ones. The "userId" extra (a String) is
 * handed to both pages as their "userId" argument.
 */
class MyProjectListActivity : BaseActivity() {

    private val titleList = arrayListOf("全部作品", "参赛作品")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_project_list_layout)
        ll_back.setOnClickListener { finish() }
        tv_title.text = "我的作品"

        val userId = intent.getStringExtra("userId")
        // Page order matches titleList.
        val fragments = arrayListOf<Fragment>(AllProjectFragment(), MatchProjectFragment())
        for (fragment in fragments) {
            val bundle = Bundle()
            bundle.putString("userId", userId)
            fragment.arguments = bundle
        }
        view_pager.adapter = SearchPagerAdapter(supportFragmentManager, titleList, fragments)

        TabUtil.bind(magic_indicator, view_pager, titleList)
    }
}
