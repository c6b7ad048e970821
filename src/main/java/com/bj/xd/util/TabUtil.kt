/*
 * Links a MagicIndicator to a ViewPager. A CommonNavigator builds one colour-changing title for
 * each entry in titles, plus a line indicator under the selected one. ViewPagerHelper then passes
 * the pager's scrolling and selection to the indicator, so the titles and the line follow swipes.
 */
package com.bj.xd.util

import android.content.Context
import android.graphics.Color
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

object TabUtil {

    /**
     * Title tabs over the pager, as on the search and activity screens: the selected title orange
     * with a line under it, a tap switches the page.
     */
    fun bind(indicator: MagicIndicator, pager: ViewPager, titles: List<String>) {
        val commonNavigator = CommonNavigator(indicator.context)
        // titles.size sets the tab count, and a tap sets currentItem to the tab's index, so each
        // index should be a page of pager.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val title = ColorTransitionPagerTitleView(context)
                // ColorTransitionPagerTitleView blends from normalColor to selectedColor as the
                // page scrolls, so titles show shades in between during a swipe.
                title.normalColor = Color.parseColor("#191919")
                title.selectedColor = Color.parseColor("#ff5a00")
                title.textSize = 14f
                title.text = titles[index]
                title.setOnClickListener { pager.currentItem = index }
                return title
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val line = LinePagerIndicator(context)
                // MODE_WRAP_CONTENT makes the line as wide as the title's text, not the whole tab.
                line.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                line.setColors(Color.parseColor("#ff5a00"))
                return line
            }
        }
        // Adjust mode spreads the tabs evenly across the indicator's width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        indicator.navigator = commonNavigator
        // Without this binding the tabs would not follow pages changed by swiping.
        ViewPagerHelper.bind(indicator, pager)
    }
}
