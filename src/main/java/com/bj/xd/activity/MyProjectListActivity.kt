package com.bj.xd.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.bj.xd.R
import com.bj.xd.fragment.AllProjectFragment
import com.bj.xd.fragment.MatchProjectFragment
import com.bj.xd.fragment.adapter.SearchPagerAdapter

import kotlinx.android.synthetic.main.activity_my_project_list_layout.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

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

        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val title = ColorTransitionPagerTitleView(context)
                title.normalColor = Color.parseColor("#191919")
                title.selectedColor = Color.parseColor("#ff5a00")
                title.textSize = 14f
                title.text = titleList[index]
                title.setOnClickListener { view_pager.currentItem = index }
                return title
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 1
                indicator.setColors(Color.parseColor("#ff5a00"))
                return indicator
            }
        }
        commonNavigator.isAdjustMode = true
        magic_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }
}
