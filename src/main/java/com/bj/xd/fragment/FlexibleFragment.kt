/*
 * Hosts two child pages in a ViewPager under two tab labels and keeps each child told whether it
 * is the page on screen. Tab taps move the pager, page changes recolour the tabs and notify the
 * children, and this fragment's own visibility changes notify them too. tellChild is the one
 * notify path, and it needs pager set and child views created.
 */
package com.bj.xd.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bj.xd.R
import com.bj.xd.fragment.activity.AllFlexibleFragment
import com.bj.xd.fragment.activity.MyFlexibleFragment
import com.example.zywedgitlibrary.viewpager.CustomViewPagerAdapter

/**
 * The Activities page: all activities and mine, telling the shown child through ChildFragmentInf.
 */
class FlexibleFragment : BaseFragment() {
    /**
     * Created once with this fragment; list order fixes the tab index, so index 0 is
     * AllFlexibleFragment and 1 is MyFlexibleFragment.
     */
    private val fragments = arrayListOf<Fragment>(AllFlexibleFragment(), MyFlexibleFragment())
    private var pager: ViewPager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_flexible_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tabs = listOf(view.findViewById<TextView>(R.id.tv_all_flexible), view.findViewById(R.id.tv_my_flexible))
        val viewPager = view.findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = CustomViewPagerAdapter(childFragmentManager, fragments)
        tabs.forEachIndexed { i, tab -> tab.setOnClickListener { viewPager.currentItem = i } }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The selected tab turns #ff5a00 and the other #191919; selecting page 1 colours
                // tv_my_flexible orange and tv_all_flexible dark.
                tabs.forEachIndexed { i, tab -> tab.setTextColor(if (i == position) Color.parseColor("#ff5a00") else Color.parseColor("#191919")) }
                tellChild()
            }
        })
        pager = viewPager
        // Deferred by post so the pager can create its children first; tellChild skips any child
        // whose view is still null.
        if (userVisibleHint) viewPager.post { tellChild() }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) tellChild()
    }

    private fun tellChild() {
        // pager is null until onViewCreated, so a visibility change that arrives earlier does
        // nothing here and the posted call covers it.
        val current = pager?.currentItem ?: return
        // Each child must implement ChildFragmentInf or this cast throws ClassCastException; only
        // the child at the current index gets true.
        fragments.forEachIndexed { i, child ->
            if (child.view != null) (child as ChildFragmentInf).setChildVisibleHint(i == current)
        }
    }
}
