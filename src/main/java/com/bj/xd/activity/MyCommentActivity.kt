package com.bj.xd.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.bj.xd.R
import com.bj.xd.fragment.TopicCommentFragment
import com.bj.xd.fragment.VedioCommentFragment
import com.bj.xd.fragment.adapter.SearchPagerAdapter
import com.bj.xd.util.TabUtil

import kotlinx.android.synthetic.main.activity_my_comment_layout.*

/**
 * The signed-in user's comments in two tabs: on videos and on topics.
 */
class MyCommentActivity : BaseActivity() {

    private lateinit var titleList: ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_comment_layout)
        ll_back.setOnClickListener { finish() }
        tv_title.text = "我的评论"
        titleList = arrayListOf(getString(R.string.video), getString(R.string.topic))

        // Page order matches titleList. Both pages read the signed-in user's id themselves.
        val fragments = arrayListOf<Fragment>(VedioCommentFragment(), TopicCommentFragment())
        view_pager.adapter = SearchPagerAdapter(supportFragmentManager, titleList, fragments)

        TabUtil.bind(magic_indicator, view_pager, titleList)
    }
}
