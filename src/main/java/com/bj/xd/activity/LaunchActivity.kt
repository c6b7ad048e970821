/*
 * Runs the first-launch guide: four guide fragments in a ViewPager, with a horizontal RecyclerView
 * row driven by LauchAdapter beneath it. Opening the screen at once stores isFirst as false. Each
 * page the user lands on is passed to the adapter's setSelect.
 */
package com.bj.xd.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bj.xd.R
import com.bj.xd.activity.adapter.LauchAdapter
import com.bj.xd.fragment.launch.Lauch1Fragment
import com.bj.xd.fragment.launch.Lauch2Fragment
import com.bj.xd.fragment.launch.Lauch3Fragment
import com.bj.xd.fragment.launch.Lauch4Fragment
import com.bj.xd.util.SharePreferenceHelper
import com.example.zywedgitlibrary.viewpager.CustomViewPagerAdapter

class LaunchActivity():BaseActivity(){
    var launchAdapter:LauchAdapter?=null
    var fragments=ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lauch_layout)
        // Stored before any page is shown, so the flag is cleared even if the user leaves the
        // guide early.
        SharePreferenceHelper.getInstance(this).put("isFirst",false)
        // Pages are added only while the list is empty, so running this again on the same instance
        // cannot duplicate the four fragments.
        if (fragments.size==0){
            fragments.add(Lauch1Fragment())
            fragments.add(Lauch2Fragment())
            fragments.add(Lauch3Fragment())
            fragments.add(Lauch4Fragment())
        }
        findViewById<ViewPager>(R.id.view_pager).adapter=CustomViewPagerAdapter(supportFragmentManager,fragments)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
        // Given fragments.size, which is 4 here, so the adapter's count matches the pager's pages.
        launchAdapter=LauchAdapter(this,fragments.size,0)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=launchAdapter
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only selection is handled; the scroll callbacks stay empty. Positions are
            // zero-based, 0 to 3 for the four guide pages.
            override fun onPageSelected(position: Int) {
                if (launchAdapter==null){
                    throw NullPointerException()
                }
                launchAdapter!!.setSelect(position)
            }

        })

    }
}
