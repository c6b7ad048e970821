package com.bj.xd.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.bj.xd.R
import com.bj.xd.fragment.TopicCommentFragment
import com.bj.xd.fragment.VedioCommentFragment
import com.bj.xd.fragment.adapter.SearchPagerAdapter

import kotlinx.android.synthetic.main.activity_my_comment_layout.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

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
