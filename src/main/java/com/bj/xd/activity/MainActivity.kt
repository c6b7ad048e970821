package com.bj.xd.activity

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bj.xd.R
import com.bj.xd.fragment.FlexibleFragment
import com.bj.xd.fragment.HomeFragment
import com.bj.xd.fragment.MessageFragment
import com.bj.xd.fragment.MyFragment
import com.bj.xd.util.ActivityManager
import com.bj.xd.util.ToastUtil
import com.example.zywedgitlibrary.viewpager.CustomViewPagerAdapter

/**
 * The main screen, where login and automatic sign-in land: four pages (Home, Activities, Messages,
 * My), each loading when it is shown.
 */
class MainActivity : BaseActivity() {
    var lastTime: Long = 0
    private val myFragment = MyFragment()
    private val fragments = arrayListOf<Fragment>(HomeFragment(), FlexibleFragment(), MessageFragment(), myFragment)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_layout)
        val tabs = listOf<TextView>(findViewById(R.id.tv_home), findViewById(R.id.tv_activity),
                findViewById(R.id.tv_message), findViewById(R.id.tv_my))
        val pager = findViewById<ViewPager>(R.id.view_pager)
        pager.offscreenPageLimit = fragments.size
        pager.adapter = CustomViewPagerAdapter(supportFragmentManager, fragments)
        tabs.forEachIndexed { i, tab -> tab.setOnClickListener { pager.setCurrentItem(i, false) } }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabs.forEachIndexed { i, tab -> tab.setTextColor(if (i == position) Color.parseColor("#ff5a00") else Color.parseColor("#191919")) }
            }
        })
        tabs[0].setTextColor(Color.parseColor("#ff5a00"))
    }

    override fun onRestart() {
        super.onRestart()
        // Counts and details shown on the My page may have changed on the screens it opened.
        myFragment.refresh()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // As on the login screen: a second Back within 3 s closes the app.
            if (lastTime != 0L && (System.currentTimeMillis() - lastTime) <= 3000) {
                ActivityManager.getInstance().finishAllActivity()
            } else {
                lastTime = System.currentTimeMillis()
                ToastUtil.showToast(this, R.string.click_again_and_logout)
            }
        }
        return true
    }
}
